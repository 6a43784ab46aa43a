/* Stand-in for the old WeChat SDK's BaseReq (not served by any registry): a request WeChat sends
 * to the app; the stand-in carries no data. */
package com.tencent.mm.sdk.openapi;

public class BaseReq {
}
