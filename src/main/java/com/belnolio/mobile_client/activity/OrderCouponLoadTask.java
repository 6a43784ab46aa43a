/*
 * Loads the user's coupons for OrderActivity in the background. doInBackground posts the request
 * through fetchCoupons, and parseCouponResponse refills
 * BelnolioMobileClientApplication.instance.myCoupons. On the UI thread, onPostExecute then updates
 * OrderActivity's flags, filtered list and count badge. A null result means success; any other
 * value is the message to toast.
 */
package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.util.HttpUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderCouponLoadTask extends AsyncTask<String, Void, String>
{
  /**
   * Created in the first onPreExecute and dismissed in handleCouponResult.
   */
  private ProgressDialog progressDialog;
  final OrderActivity activity;

  OrderCouponLoadTask(OrderActivity activity)
  {
    this.activity = activity;
  }

  private String fetchCoupons(String couponDetailId, String pageNum, String pageSize)
  {
    HashMap params = new HashMap();
    params.put("customPhone", this.activity.getAppPreferences().getString("userMobileNum", ""));
    params.put("couponDetailId", couponDetailId);
    params.put("pageNum", pageNum);
    params.put("pageSize", pageSize);
    return parseCouponResponse(HttpUtil.post("http://api.chauffeur-app.example/CustomerAppAPI/MyCouponDetail.aspx", params));
  }

  // returns null on success, otherwise the message to show
  private String parseCouponResponse(String response)
  {
    String message;
    if (TextUtils.isEmpty(response))
    {
      message = "获取优惠券失败,请稍后再试";
    }
    else
    {
      try
      {
        JSONObject json = new JSONObject(response);
        if (!json.getBoolean("success"))
        {
          message = json.getString("detail");
        }
        else
        {
          // The shared list is emptied before parsing, so a success with an empty array also
          // leaves it empty.
          BelnolioMobileClientApplication.instance.myCoupons.clear();
          JSONArray coupons = json.getJSONArray("couponDetail");
          int i = coupons.length();
          if (i != 0)
          {
            for (int j = 0; j < i; j++)
            {
              JSONObject couponJson = coupons.getJSONObject(j);
              HashMap coupon = new HashMap();
              // Every field is copied with getString, so numbers and booleans arrive as strings;
              // for example, 5 becomes "5".
              Iterator keys = couponJson.keys();
              while (keys.hasNext())
              {
                String key = keys.next().toString();
                coupon.put(key, couponJson.getString(key));
              }
              BelnolioMobileClientApplication.instance.myCoupons.add(coupon);
            }
            return null;
          }
          // An empty array is reported as a message rather than a success, so couponLoadDone stays
          // false.
          message = "无可用优惠券";
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        message = "获取优惠券失败,请稍后再试";
      }
    }
    return message;
  }

  protected String requestCoupons(String[] params)
  {
    // The execute arguments map, in order, to couponDetailId, pageNum and pageSize.
    return fetchCoupons(params[0], params[1], params[2]);
  }

  protected void handleCouponResult(String result)
  {
    super.onPostExecute(result);
    // Cleared first, so OrderActivity.onResume can start a new task after this one, even when this
    // one failed.
    this.activity.couponTask = null;
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    if (TextUtils.isEmpty(result))
    {
      this.activity.couponLoadDone = true;
      // Shares the paging position with MyCouponActivity, whose onCreate resets it to 1.
      MyCouponActivity.currentPage = 2;
      // With an empty shared list the badge is left as it was.
      if (BelnolioMobileClientApplication.instance.myCoupons.size() > 0)
      {
        this.activity.filterCoupons();
        int count = this.activity.couponList.size();
        // Filtering can leave no coupons even when some came back, and then the badge is hidden.
        if (count > 0)
        {
          this.activity.tvCouponCount.setText(String.valueOf(count));
          this.activity.tvCouponCount.setVisibility(View.VISIBLE);
        }
        else
        {
          this.activity.tvCouponCount.setVisibility(View.GONE);
        }
      }
    }
    else
    {
      this.activity.showToast(result);
    }
  }

  @Override
  protected String doInBackground(String[] params)
  {
    return requestCoupons(params);
  }

  @Override
  protected void onPostExecute(String result)
  {
    handleCouponResult(result);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    if (this.progressDialog == null)
    {
      this.progressDialog = new ProgressDialog(this.activity);
      this.progressDialog.setTitle("请稍后...");
      this.progressDialog.setMessage("正在获取优惠券信息，请稍候..");
      // Cancelling only hides the dialog; the request keeps running and onPostExecute still runs.
      this.progressDialog.setCancelable(true);
    }
    this.progressDialog.show();
  }
}
