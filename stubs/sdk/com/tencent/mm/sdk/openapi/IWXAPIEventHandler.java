/* Stand-in for the old WeChat SDK's IWXAPIEventHandler (not served by any registry): receives what
 * IWXAPI.handleIntent finds in an Intent from WeChat. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
