/* Stand-in for Baidu Frontia's FrontiaApplication (a cloud-service host, not served by any
 * registry): initialisation is only written to the log. */
package com.baidu.frontia;

import android.content.Context;
import android.util.Log;

public class FrontiaApplication {
    private FrontiaApplication() {
    }

    public static void initFrontiaApplication(Context context) {
        Log.d("FrontiaApplication", "initFrontiaApplication " + (context == null ? null : context.getPackageName()));
    }
}
