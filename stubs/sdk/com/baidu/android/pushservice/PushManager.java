/* Stand-in for Baidu's push service client (a push server's SDK, not served by any registry): no
 * push server is reached; starting the work is written to the log and kept in the app's own
 * preferences, so the app's PushMessageReceiver only acts on broadcasts that something else sends. */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private PushManager() {
    }

    public static void startWork(Context context, String apiKey) {
        Log.d("PushManager", "startWork " + context.getPackageName() + " key " + apiKey);
        context.getSharedPreferences("pushservice", Context.MODE_PRIVATE).edit().putBoolean("working", true).commit();
    }

    public static boolean isPushEnabled(Context context) {
        return context.getSharedPreferences("pushservice", Context.MODE_PRIVATE).getBoolean("working", false);
    }
}
