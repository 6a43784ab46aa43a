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

  public OrderSubmitTask(OrderActivity paramOrderActivity)
  {
    this.activity = paramOrderActivity;
  }

  protected String submitOrder(String[] paramArrayOfString)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("companyID", this.activity.driverCompanyId);
    localHashMap.put("driverID", "");
    localHashMap.put("orderType", "0");
    localHashMap.put("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(this.activity.calendar.getTime()));
    localHashMap.put("fromPlace", this.activity.origin);
    localHashMap.put("fromLon", this.activity.originLongitude);
    localHashMap.put("fromLat", this.activity.originLatitude);
    localHashMap.put("toPlace", this.activity.destination);
    localHashMap.put("toLon", this.activity.destinationLongitude);
    localHashMap.put("toLat", this.activity.destinationLatitude);
    localHashMap.put("customID", "");
    localHashMap.put("customName", "");
    localHashMap.put("customPhone", this.activity.getAppPreferences().getString("userMobileNum", ""));
    localHashMap.put("expense", "0");
    localHashMap.put("couponDetailId", paramArrayOfString[0]);
    return HttpUtil.request("http://api.chauffeur-app.example/CustomerAppAPI/OnlineOrder.aspx", localHashMap);
  }

  protected void handleOrderResponse(String paramString)
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    if (!TextUtils.isEmpty(paramString))
    {
      try
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        if (localJSONObject.getBoolean("success"))
        {
          this.activity.showToast("下单成功!");
          if (this.activity.couponIndex >= 0)
            ((HashMap)this.activity.couponList.remove(this.activity.couponIndex)).put("useTime", new SimpleDateFormat("yyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
          this.activity.finish();
        }
        else
        {
          this.activity.showToast(localJSONObject.getString("detail"));
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    this.activity.dateTimeListener = null;
    super.onPostExecute(paramString);
  }

  @Override
  protected String doInBackground(String[] paramArrayOfString)
  {
    return submitOrder(paramArrayOfString);
  }

  @Override
  protected void onPostExecute(String paramString)
  {
    handleOrderResponse(paramString);
  }

  @Override
  protected void onPreExecute()
  {
    this.progressDialog = new ProgressDialog(this.activity);
    this.progressDialog.setTitle("请稍后...");
    this.progressDialog.setMessage("订单提交中，请稍候..");
    this.progressDialog.setCancelable(true);
    this.progressDialog.show();
    super.onPreExecute();
  }
}
