/* Stand-in for the Baidu social share SDK's Utility (not served by any registry): showAlert shows
 * the message in an AlertDialog with an OK ("确定") button. */
package com.baidu.sharesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

public class Utility {
    private Utility() {
    }

    /** Needs an Activity that is not finishing; otherwise the message only goes to the log. */
    public static void showAlert(Context context, String message) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Log.w("Utility", "no window for alert: " + message);
            return;
        }
        try {
            new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
        } catch (WindowManager.BadTokenException e) {
            Log.w("Utility", "no window for alert: " + message, e);
        }
    }
}
