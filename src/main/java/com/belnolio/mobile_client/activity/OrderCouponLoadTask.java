package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.util.HttpUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderCouponLoadTask extends AsyncTask<String, Void, String>
{
  private ProgressDialog progressDialog;
  final OrderActivity activity;

  OrderCouponLoadTask(OrderActivity paramOrderActivity)
  {
    this.activity = paramOrderActivity;
  }

  private String fetchCoupons(String paramString1, String paramString2, String paramString3)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("customPhone", this.activity.getAppPreferences().getString("userMobileNum", ""));
    localHashMap.put("couponDetailId", paramString1);
    localHashMap.put("pageNum", paramString2);
    localHashMap.put("pageSize", paramString3);
    return parseCouponResponse(HttpUtil.request("http://api.chauffeur-app.example/CustomerAppAPI/MyCouponDetail.aspx", localHashMap));
  }

  // returns null on success, otherwise the message to show
  private String parseCouponResponse(String paramString)
  {
    String str1;
    if (TextUtils.isEmpty(paramString))
    {
      str1 = "获取优惠券失败,请稍后再试";
    }
    else
    {
      try
      {
        JSONObject localJSONObject1 = new JSONObject(paramString);
        if (!localJSONObject1.getBoolean("success"))
        {
          str1 = localJSONObject1.getString("detail");
        }
        else
        {
          BelnolioMobileClientApplication.instance.pendingRequests.clear();
          JSONArray localJSONArray = localJSONObject1.getJSONArray("couponDetail");
          int i = localJSONArray.length();
          if (i != 0)
          {
            for (int j = 0; j < i; j++)
            {
              JSONObject localJSONObject2 = localJSONArray.getJSONObject(j);
              HashMap localHashMap = new HashMap();
              Iterator localIterator = localJSONObject2.keys();
              while (localIterator.hasNext())
              {
                String str2 = localIterator.next().toString();
                localHashMap.put(str2, localJSONObject2.getString(str2));
              }
              BelnolioMobileClientApplication.instance.pendingRequests.add(localHashMap);
            }
            return null;
          }
          str1 = "无可用优惠券";
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        str1 = "获取优惠券失败,请稍后再试";
      }
    }
    return str1;
  }

  protected String requestCoupons(String[] paramArrayOfString)
  {
    return fetchCoupons(paramArrayOfString[0], paramArrayOfString[1], paramArrayOfString[2]);
  }

  protected void handleCouponResult(String paramString)
  {
    super.onPostExecute(paramString);
    this.activity.couponTask = null;
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    if (TextUtils.isEmpty(paramString))
    {
      this.activity.couponLoadDone = true;
      MyCouponActivity.currentPage = 2;
      if (BelnolioMobileClientApplication.instance.pendingRequests.size() > 0)
      {
        this.activity.filterCoupons();
        int j = this.activity.couponList.size();
        if (j > 0)
        {
          this.activity.tvCouponCount.setText(String.valueOf(j));
          this.activity.tvCouponCount.setVisibility(0);
        }
        else
        {
          this.activity.tvCouponCount.setVisibility(8);
        }
      }
    }
    else
    {
      this.activity.showToast(paramString);
    }
  }

  @Override
  protected String doInBackground(String[] paramArrayOfString)
  {
    return requestCoupons(paramArrayOfString);
  }

  @Override
  protected void onPostExecute(String paramString)
  {
    handleCouponResult(paramString);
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
      this.progressDialog.setCancelable(true);
    }
    this.progressDialog.show();
  }
}
