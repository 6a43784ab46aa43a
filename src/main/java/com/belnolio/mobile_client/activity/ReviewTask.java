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

  ReviewTask(AppraiseActivity paramAppraiseActivity)
  {
    this.activity = paramAppraiseActivity;
  }

  protected String submitReview(HashMap[] arg1)
  {
    return HttpUtil.post("http://api.service.example/CustomerAppAPI/Review.aspx", arg1[0]);
  }

  protected String doInBackground(HashMap... params)
  {
    return submitReview(params);
  }

  protected void onPostExecute(String paramString)
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    if (!TextUtils.isEmpty(paramString))
      try
      {
        this.result = new JSONObject(paramString);
        if (this.result.getBoolean("success"))
        {
          Toast.makeText(MainActivity.instance, "评价提交成功,感谢您的参与!", 0).show();
          this.activity.setResult(17);
          this.activity.finish();
        }
        else
        {
          Toast.makeText(MainActivity.instance, "评价提交失败,请稍后再试", 0).show();
        }
      }
      catch (JSONException localJSONException)
      {
        Toast.makeText(MainActivity.instance, "评价提交失败,请稍后再试", 0).show();
      }
    else
      Toast.makeText(MainActivity.instance, "评价失败,请稍后再试", 0).show();
    this.result = null;
    this.activity.submitTask = null;
    super.onPostExecute(paramString);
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
