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

  SendSmsTask(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  protected String sendSms(String[] arg1)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("telephone", arg1[0]);
    return HttpUtil.post("http://api.service.example/CustomerAppAPI/SendSMSCode.aspx", localHashMap);
  }

  protected String doInBackground(String... params)
  {
    return sendSms(params);
  }

  protected void onPostExecute(String paramString)
  {
    if (!TextUtils.isEmpty(paramString))
      try
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        if (!localJSONObject.getBoolean("success"))
          this.activity.showToast(localJSONObject.getString("detail"));
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    this.activity.sendSmsTask = null;
    super.onPostExecute(paramString);
  }

  protected void onPreExecute()
  {
    super.onPreExecute();
    this.activity.verifyButton.setClickable(false);
    new VerifyCountDownTimer(this.activity, 60000L, 1000L).start();
  }
}
