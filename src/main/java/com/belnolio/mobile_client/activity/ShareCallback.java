package com.belnolio.mobile_client.activity;

import android.os.Bundle;

import com.baidu.sharesdk.BaiduShareException;
import com.baidu.sharesdk.ShareListener;
import com.baidu.sharesdk.Utility;

class ShareCallback
  implements ShareListener
{
  ShareCallback(MoreActivity paramMoreActivity)
  {
  }

  public void onApiComplete(String paramString)
  {
    Utility.showAlert(MainActivity.instance, paramString);
  }

  public void onAuthComplete(Bundle paramBundle)
  {
  }

  public void onError(BaiduShareException paramBaiduShareException)
  {
  }
}
