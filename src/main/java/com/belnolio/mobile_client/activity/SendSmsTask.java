/*
 * Requests an SMS verification code for phones[0]. Before the request, onPreExecute disables the
 * verify button and starts a 60 second VerifyCountDownTimer that enables it again, so the button
 * stays locked for the full minute whatever the reply. Afterwards only an explicit failure shows
 * the server's detail message; an empty reply or bad JSON produces no message, and
 * activity.sendSmsTask is cleared either way.
 */
package com.belnolio.mobile_client.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.belnolio.mobile_client.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class SendSmsTask extends AsyncTask<String, String, String>
{
  final LoginActivity activity;

  SendSmsTask(LoginActivity activity)
  {
    this.activity = activity;
  }

  protected String sendSms(String[] phones)
  {
    HashMap params = new HashMap();
    params.put("telephone", phones[0]);
    return HttpUtil.post("http://api.service.example/CustomerAppAPI/SendSMSCode.aspx", params);
  }

  protected String doInBackground(String... params)
  {
    return sendSms(params);
  }

  protected void onPostExecute(String response)
  {
    if (!TextUtils.isEmpty(response))
      try
      {
        JSONObject json = new JSONObject(response);
        if (!json.getBoolean("success"))
          this.activity.showToast(json.getString("detail"));
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    this.activity.sendSmsTask = null;
    super.onPostExecute(response);
  }

  protected void onPreExecute()
  {
    super.onPreExecute();
    this.activity.verifyButton.setClickable(false);
    new VerifyCountDownTimer(this.activity, 60000L, 1000L).start();
  }
}
