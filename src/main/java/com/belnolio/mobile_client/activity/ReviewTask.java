/*
 * Posts a review parameter map on a background thread and reports the result through toasts.
 * onPreExecute shows a new cancellable progress dialog owned by this task, and doInBackground
 * sends params[0]. onPostExecute dismisses the dialog, finishes AppraiseActivity with result code
 * 17 only when the reply's success flag is true, and clears activity.submitTask in every case.
 */
package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnolio.mobile_client.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ReviewTask extends AsyncTask<HashMap, String, String>
{
  private ProgressDialog progressDialog;
  JSONObject result;
  final AppraiseActivity activity;

  ReviewTask(AppraiseActivity activity)
  {
    this.activity = activity;
  }

  protected String submitReview(HashMap[] params)
  {
    return HttpUtil.post("http://api.service.example/CustomerAppAPI/Review.aspx", params[0]);
  }

  protected String doInBackground(HashMap... params)
  {
    return submitReview(params);
  }

  protected void onPostExecute(String response)
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    // Failure has three paths: a parsed reply whose success is false, unparseable JSON or a
    // missing success field, and an empty reply. All three show a failure toast, and only the
    // empty reply uses different wording.
    if (!TextUtils.isEmpty(response))
      try
      {
        this.result = new JSONObject(response);
        if (this.result.getBoolean("success"))
        {
          Toast.makeText(MainActivity.instance, "评价提交成功,感谢您的参与!", Toast.LENGTH_SHORT).show();
          this.activity.setResult(17);
          this.activity.finish();
        }
        else
        {
          Toast.makeText(MainActivity.instance, "评价提交失败,请稍后再试", Toast.LENGTH_SHORT).show();
        }
      }
      catch (JSONException e)
      {
        Toast.makeText(MainActivity.instance, "评价提交失败,请稍后再试", Toast.LENGTH_SHORT).show();
      }
    else
      Toast.makeText(MainActivity.instance, "评价失败,请稍后再试", Toast.LENGTH_SHORT).show();
    // The parsed reply is dropped after use, so the task keeps no reference to it.
    this.result = null;
    this.activity.submitTask = null;
    super.onPostExecute(response);
  }

  protected void onPreExecute()
  {
    this.progressDialog = new ProgressDialog(this.activity);
    this.progressDialog.setTitle("请稍候...");
    this.progressDialog.setMessage("评价提交中，请稍候..");
    this.progressDialog.setCancelable(true);
    this.progressDialog.show();
    super.onPreExecute();
  }
}
