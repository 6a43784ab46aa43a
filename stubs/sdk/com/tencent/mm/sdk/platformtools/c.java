/* Stand-in for the old WeChat SDK's obfuscated logger com.tencent.mm.sdk.platformtools.c (not
 * served by any registry): a(tag, msg) writes a debug line to the log. */
package com.tencent.mm.sdk.platformtools;

import android.util.Log;

public class c {
    private c() {
    }

    public static void a(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
