/*
 * Holds one process-wide WeChat API handle, which getInstance creates and registers lazily under a
 * lock, plus a separately set app key; getIWXAPI returns null until getInstance has succeeded
 * once.
 */
package com.baidu.sharesdk.weixin;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXAPIWrapper
{
  private static String appKey;
  private static IWXAPI singleton = null;
  private static final Object syncObject = new Object();

  static
  {
    appKey = null;
  }

  static String getAppKey()
  {
    // An unset key reads as an empty string, so callers never get null.
    return appKey == null ? "" : appKey;
  }

  static IWXAPI getIWXAPI()
  {
    return singleton;
  }

  public static IWXAPI getInstance(Context context, String appId)
  {
    if ((context == null) || (TextUtils.isEmpty(appId)))
      throw new IllegalArgumentException("the argument context can not be null!");
    synchronized (syncObject)
    {
      // Only the first successful call creates and registers the handle; later calls return it
      // even when given another appId.
      if (singleton == null)
      {
        singleton = WXAPIFactory.createWXAPI(context, appId, true);
        singleton.registerApp(appId);
      }
      return singleton;
    }
  }

  public static void setAppKey(String key)
  {
    appKey = key;
  }
}
