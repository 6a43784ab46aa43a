/* Stand-in for the old WeChat SDK's BaseResp (not served by any registry): WeChat's answer to a
 * request of the app. */
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    /**
     * Lacks the SDK's other codes, such as ERR_COMM (-1).
     */
    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
}
