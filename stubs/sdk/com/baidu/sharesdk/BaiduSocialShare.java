/* Stand-in for the Baidu social share SDK's BaiduSocialShare (a sign-in/share service, not served
 * by any registry): shares text through the system share sheet instead. */
package com.baidu.sharesdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class BaiduSocialShare {
    private static BaiduSocialShare instance;

    private BaiduSocialShare() {
    }

    public static synchronized BaiduSocialShare getInstance(Context context, String appKey) {
        if (instance == null) {
            instance = new BaiduSocialShare();
        }
        return instance;
    }

    /** Opens the share sheet for text, then reports "分享成功" (or the error) to listener. */
    public void share(Activity activity, String text, ShareListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(Intent.createChooser(send, "分享"));
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(new BaiduShareException("no app can share: " + e.getMessage()));
            }
            return;
        }
        // Success is reported as soon as the chooser opens, even if the user then cancels.
        // onAuthComplete is never called.
        if (listener != null) {
            listener.onApiComplete("分享成功");
        }
    }
}
