/*
 * Submits one piece of feedback text on a background thread and reports the outcome on the
 * activity. onPreExecute creates the activity's progress dialog if needed and shows it.
 * doInBackground posts the text with the device ID and returns true only when the reply parses and
 * its success flag is true. onPostExecute hides the dialog, shows a toast and clears
 * activity.feedbackTask. Dismissing the dialog cancels the task through FeedbackDismissListener.
 */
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

  /**
   * contents[0] is the feedback text; any exception yields false, including a missing element, an
   * unparseable reply or a reply without success, and an empty reply also yields false.
   */
  protected Boolean doInBackground(String[] contents)
  {
    try
    {
      HashMap params = new HashMap();
      params.put("staffType", "客户");
      params.put("staffCode", AppUtils.getDeviceId(this.activity));
      params.put("companyCode", "");
      params.put("title", "");
      params.put("content", contents[0]);
      params.put("reFeedID", "0");
      String response = HttpUtil.post("http://api.service.example/CustomerAppAPI/Feedback.aspx", params);
      if (!TextUtils.isEmpty(response))
      {
        JSONObject json = new JSONObject(response);
        if (json.getBoolean("success"))
        {
          return Boolean.valueOf(true);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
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
    // On success the input is cleared and the screen is left through onBackPressed; on failure the
    // text stays in place.
    if (resultBoolean)
    {
      this.activity.feedbackInput.setText("");
      Toast.makeText(MainActivity.instance, "反馈信息提交成功,感谢您的宝贵意见!", Toast.LENGTH_SHORT).show();
      this.activity.onBackPressed();
    }
    else
    {
      Toast.makeText(MainActivity.instance, "反馈信息提交失败", Toast.LENGTH_SHORT).show();
    }
    // The field is cleared in both outcomes, so a later dismissal of the dialog finds no task to
    // cancel.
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
