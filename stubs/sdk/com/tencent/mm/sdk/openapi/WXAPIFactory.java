/* Stand-in for the old WeChat SDK's WXAPIFactory (not served by any registry; WeChat is a host
 * program). The IWXAPI it makes registers nothing, checks the package manager for WeChat, and turns
 * an Intent carrying the int extra "_wxapi_baseresp_errcode" (and the String extra
 * "_wxapi_baseresp_errstr") into a BaseResp for IWXAPIEventHandler.onResp. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    /**
     * checkSignature is ignored, and registerApp only stores the id. The SDK checks WeChat's
     * signature and registers the app with WeChat. onReq is never called.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredId = id;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
