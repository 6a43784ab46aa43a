/* Stand-in for the old WeChat SDK's IWXAPI (not served by any registry): the app's handle on the
 * WeChat host program. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean isWXAppInstalled();
}
