/*
 * Share listener that shows the API response text in an alert over MainActivity.instance once a
 * share call completes; authorization results and errors get no handling.
 */
package com.belnolio.mobile_client.activity;

import android.os.Bundle;

import com.baidu.sharesdk.BaiduShareException;
import com.baidu.sharesdk.ShareListener;
import com.baidu.sharesdk.Utility;

class ShareCallback
  implements ShareListener
{
  ShareCallback(MoreActivity activity)
  {
  }

  public void onApiComplete(String response)
  {
    Utility.showAlert(MainActivity.instance, response);
  }

  public void onAuthComplete(Bundle values)
  {
  }

  public void onError(BaiduShareException e)
  {
  }
}
