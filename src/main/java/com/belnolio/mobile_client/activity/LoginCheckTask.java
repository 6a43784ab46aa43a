/*
 * Verifies an SMS code for the phone number given at construction and acts on the reply.
 * onPreExecute shows the activity's cancellable progress dialog, doInBackground posts the number
 * and the code, and onPostExecute passes the reply to onCheckResult. A reply with both success and
 * ok set to true stores the number and company ID in the app preferences, sets the map refresh
 * flag and finishes the activity, opening AppraiseActivity first when asked to.
 */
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

protected String checkCode(String[] codes)
{
  HashMap params = new HashMap();
  params.put("token", "YOUR_API_TOKEN");
  params.put("telephone", telephone);
  // codes[0] is the code the user entered; the number comes from the constructor.
  params.put("verCode", codes[0]);
  return HttpUtil.post("http://api.service.example/CustomerAppAPI/CheckSMSCode.aspx", params);
}

protected void onCheckResult(String response)
{
  // onPreExecute always runs first and creates the dialog if it is absent, so progressDialog is
  // non-null here.
  if (this.activity.progressDialog.isShowing())
    this.activity.progressDialog.dismiss();
  // An empty reply skips straight to clearing loginTask, leaving the activity open with no
  // message.
  if (!TextUtils.isEmpty(response))
    try
    {
      JSONObject json = new JSONObject(response);
      if ((json.getBoolean("success")) && (json.getBoolean("ok")))
      {
        SharedPreferences.Editor editor = this.activity.getAppPreferences().edit();
        editor.putString("userMobileNum", this.telephone);
        editor.putString("companyId", this.activity.companyId);
        BelnolioMapActivity.refreshAddressFlag = true;
        editor.commit();
        // AppraiseActivity opens only when appraiseFlag is the string "true"; a null flag skips
        // both toasts but the activity still finishes.
        if (this.activity.appraiseFlag != null)
          if ((this.activity.appraiseFlag.equals("true")) )
          {
            Intent intent = new Intent(this.activity, AppraiseActivity.class);
            intent.putExtra("companyId", this.activity.companyId);
            intent.putExtra("orderID", "");
            intent.putExtra("companyId", this.activity.companyId);
            // The extra is added only when appraiseKey itself equals "true", and that key is also
            // used as the extra's name.
            if (this.activity.appraiseKey.equals("true"))
              intent.putExtra(this.activity.appraiseKey, "true");
            intent.putExtra("orderID", "");
            this.activity.startActivity(intent);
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
        // When success is false the condition short-circuits and the server's detail text is
        // shown; when success is true but ok is false, the same detail text is shown.
        this.activity.showToast(json.getString("detail"));
      }
    }
    catch (Exception e)
    {
      // Any exception, such as a missing field or bad JSON, marks the login as failed for
      // DriverDetailActivity, clears the refresh flag and closes the screen.
      DriverDetailActivity.loginFailed = true;
      BelnolioMapActivity.refreshAddressFlag = false;
      this.activity.finish();
      e.printStackTrace();
    }
  this.activity.loginTask = null;
  super.onPostExecute(response);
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
