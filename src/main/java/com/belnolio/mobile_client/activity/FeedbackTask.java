package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnolio.mobile_client.util.AppUtils;
import com.belnolio.mobile_client.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

class FeedbackTask extends AsyncTask<String, String, Boolean>
{
  final FeedbackActivity activity;

  protected Boolean doInBackground(String[] arg1)
  {
	  String[] paramVarArgs=arg1;
    try
    {
      HashMap localHashMap = new HashMap();
      localHashMap.put("staffType", "客户");
      localHashMap.put("staffCode", AppUtils.getDeviceId2(this.activity));
      localHashMap.put("companyCode", "");
      localHashMap.put("title", "");
      localHashMap.put("content", paramVarArgs[0]);
      localHashMap.put("reFeedID", "0");
      String str = HttpUtil.post("http://api.service.example/CustomerAppAPI/Feedback.aspx", localHashMap);
      if (!TextUtils.isEmpty(str))
      {
        JSONObject localJSONObject = new JSONObject(str);
        if (localJSONObject.getBoolean("success"))
        {
          Boolean localBoolean = Boolean.valueOf(true);
          return localBoolean;
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return Boolean.valueOf(false);
  }

  
  
  FeedbackTask(FeedbackActivity feedbackActivity) {
		this.activity = feedbackActivity;
	}


protected void onPostExecute(Boolean resultBoolean)
  {
    if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
      this.activity.progressDialog.dismiss();
    if (resultBoolean)
    {
      this.activity.feedbackInput.setText("");
      Toast.makeText(MainActivity.instance, "反馈信息提交成功,感谢您的宝贵意见!", 0).show();
      this.activity.onBackPressed();
    }
    else
    {
      Toast.makeText(MainActivity.instance, "反馈信息提交失败", 0).show();
    }
    this.activity.feedbackTask = null;
    super.onPostExecute(resultBoolean);
  }

  protected void onPreExecute()
  {
    if (this.activity.progressDialog == null)
    {
      this.activity.progressDialog = new ProgressDialog(this.activity);
      this.activity.progressDialog.setOnDismissListener(new FeedbackDismissListener(this));
      this.activity.progressDialog.setTitle("请稍后");
      this.activity.progressDialog.setMessage("意见反馈中,请稍后...");
    }
    if (!this.activity.progressDialog.isShowing())
      this.activity.progressDialog.show();
    super.onPreExecute();
  }
}
