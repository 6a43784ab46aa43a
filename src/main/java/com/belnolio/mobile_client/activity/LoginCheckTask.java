package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belnolio.mobile_client.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

class LoginCheckTask extends AsyncTask<String, String, String>
{
  public LoginCheckTask(LoginActivity loginActivity,
		String tel) {
		  this.activity=loginActivity;
		  this.telephone = tel;
}

private String telephone;

protected String checkCode(String[] arg1)
{
  HashMap localHashMap = new HashMap();
  localHashMap.put("token", "YOUR_API_TOKEN");
  localHashMap.put("telephone", telephone);
  localHashMap.put("verCode", arg1[0]);
  return HttpUtil.post("http://api.service.example/CustomerAppAPI/CheckSMSCode.aspx", localHashMap);
}

protected void onCheckResult(String paramString)
{
  if (this.activity.progressDialog.isShowing())
    this.activity.progressDialog.dismiss();
  if (!TextUtils.isEmpty(paramString))
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      if ((localJSONObject.getBoolean("success")) && (localJSONObject.getBoolean("ok")))
      {
        SharedPreferences.Editor localEditor = this.activity.getAppPreferences().edit();
        localEditor.putString("userMobileNum", this.telephone);
        localEditor.putString("companyId", this.activity.companyId);
        BelnolioMapActivity.refreshAddressFlag = true;
        localEditor.commit();
        if (this.activity.appraiseFlag != null)
          if ((this.activity.appraiseFlag.equals("true")) )
          {
            Intent localIntent = new Intent(this.activity, AppraiseActivity.class);
            localIntent.putExtra("companyId", this.activity. companyId);
            localIntent.putExtra("orderID", "");
            localIntent.putExtra("companyId", this.activity.companyId);
            if (this.activity.appraiseKey.equals("true"))
              localIntent.putExtra(this.activity.appraiseKey, "true");
            localIntent.putExtra("orderID", "");
            this.activity.startActivity(localIntent);
            this.activity. showToast("登录成功,请评价...");
          }
          else
          {
            this.activity. showToast("登录成功!");
          }
        this.activity.finish();
      }
      else
      {
        this.activity.showToast(localJSONObject.getString("detail"));
      }
    }
    catch (Exception localException)
    {
      DriverDetailActivity.loginFailed = true;
      BelnolioMapActivity.refreshAddressFlag = false;
      this.activity.finish();
      localException.printStackTrace();
    }
  this.activity.loginTask = null;
  super.onPostExecute(paramString);
}

protected String doInBackground(String... params)
{
  return checkCode(params);
}

protected void onPostExecute(String result)
{
  onCheckResult(result);
}

protected void onPreExecute()
{
  if (this.activity.progressDialog == null)
  {
    this.activity.progressDialog = new ProgressDialog(this.activity);
    this.activity.progressDialog.setTitle("请稍后...");
    this.activity.progressDialog.setMessage("登录中,请稍后...");
    this.activity.progressDialog.setCancelable(true);
    this.activity.progressDialog.setOnCancelListener(new LoginCancelListener(this));
  }
  this.activity.progressDialog.show();
  super.onPreExecute();
}
final LoginActivity activity;

}
