/*
 * Posts an order built from OrderActivity's fields on a background thread and reports the outcome
 * on the UI thread. onPreExecute shows a progress dialog, and doInBackground sends the form fields
 * through HttpUtil.post. onPostExecute parses the JSON reply and shows either success or the
 * server's detail message. On success the used coupon is removed from couponList and the activity
 * finishes. Every outcome resets orderTask to null so another submission can start.
 */
package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belnolio.mobile_client.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class OrderSubmitTask extends AsyncTask<String, Void, String>
{
  private ProgressDialog progressDialog;
  final OrderActivity activity;

  public OrderSubmitTask(OrderActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Only couponDetailId[0] is read; an empty string means no coupon was chosen.
   */
  protected String submitOrder(String[] couponDetailId)
  {
    HashMap params = new HashMap();
    params.put("companyID", this.activity.driverCompanyId);
    params.put("driverID", "");
    params.put("orderType", "0");
    // The order time is the activity calendar formatted as year-month-day and 24-hour
    // hours:minutes:seconds.
    params.put("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(this.activity.calendar.getTime()));
    params.put("fromPlace", this.activity.origin);
    params.put("fromLon", this.activity.originLongitude);
    params.put("fromLat", this.activity.originLatitude);
    params.put("toPlace", this.activity.destination);
    params.put("toLon", this.activity.destinationLongitude);
    params.put("toLat", this.activity.destinationLatitude);
    params.put("customID", "");
    params.put("customName", "");
    // The phone number comes from app preferences under userMobileNum, or is empty if it was never
    // saved.
    params.put("customPhone", this.activity.getAppPreferences().getString("userMobileNum", ""));
    params.put("expense", "0");
    params.put("couponDetailId", couponDetailId[0]);
    return HttpUtil.post("http://api.chauffeur-app.example/CustomerAppAPI/OnlineOrder.aspx", params);
  }

  protected void handleOrderResponse(String response)
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    // A null or empty response skips parsing, but the dialog is still dismissed and orderTask
    // still reset.
    if (!TextUtils.isEmpty(response))
    {
      try
      {
        JSONObject json = new JSONObject(response);
        // getBoolean and getString throw when their keys are missing; the catch below only prints
        // the stack trace and shows the user nothing.
        if (json.getBoolean("success"))
        {
          this.activity.showToast("下单成功!");
          // The index check skips the no-coupon case of -1; the removed coupon map gets a useTime
          // stamp.
          if (this.activity.couponIndex >= 0)
            ((HashMap)this.activity.couponList.remove(this.activity.couponIndex)).put("useTime", new SimpleDateFormat("yyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
          this.activity.finish();
        }
        else
        {
          this.activity.showToast(json.getString("detail"));
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // This runs after every outcome, including parse failures, which is what lets
    // OrderSubmitClickListener start a new task.
    this.activity.orderTask = null;
    super.onPostExecute(response);
  }

  @Override
  protected String doInBackground(String[] params)
  {
    return submitOrder(params);
  }

  @Override
  protected void onPostExecute(String result)
  {
    handleOrderResponse(result);
  }

  @Override
  protected void onPreExecute()
  {
    this.progressDialog = new ProgressDialog(this.activity);
    this.progressDialog.setTitle("请稍后...");
    this.progressDialog.setMessage("订单提交中，请稍候..");
    // The user can dismiss the dialog, but nothing cancels the request, which keeps running.
    this.progressDialog.setCancelable(true);
    this.progressDialog.show();
    super.onPreExecute();
  }
}
