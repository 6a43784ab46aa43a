/*
 * Loads the user's orders from the server on a background thread and fills the order activity's
 * lists with the result. onPreExecute shows a progress dialog, doInBackground sends the request
 * through loadOrders, and onPostExecute hands the response text to parseOrders on the UI thread.
 * parseOrders turns each JSON order into a string map and sorts it into historyOrders or
 * currentOrders. It then copies whichever list matches the selected tab into orderItems and asks
 * the activity to redraw. All three lists belong to the activity and are changed here directly.
 */
package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belnolio.mobile_client.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取我的订单，并解析处理
 */
class LoadMyOrdersTask extends AsyncTask{

    /**
     * Owning screen; parseOrders reads and writes its lists, tab button and preferences directly.
     */
    final MyOrderActivity activity;
    /**
     * Created in onPreExecute and dismissed in parseOrders; nothing links it to the request, so
     * dismissing it does not stop the load.
     */
    private ProgressDialog progressDialog;
    /**
     * Scratch values for the destination coordinates of the order being parsed; they are set again
     * for every order, so one order's coordinates never carry over to the next.
     */
    private String toLon;
    private String toLat;

    LoadMyOrdersTask(MyOrderActivity activity) {
        this.activity = activity;
    }


    /**
     * Runs on the worker thread. params[0] is sent as the status filter and params[1] as pageSize;
     * the phone number saved under userMobileNum, or "" when none is saved, identifies the
     * customer. Returns the raw response body from HttpUtil.post.
     */
    protected String loadOrders(String... params) {
        HashMap<String,String> reqArgs = new HashMap<String,String>();
        reqArgs.put("customPhone",activity.getAppPreferences().getString("userMobileNum",""));
        reqArgs.put("status",params[0]);
        reqArgs.put("pageNum","10");
        reqArgs.put("pageSize",params[1]);
        return HttpUtil.post("http://api.service.example/CustomerAppAPI/CustomOrder.aspx",reqArgs);
    }

    /**
     * Runs on the UI thread. A missing key or an unparsable value makes the JSON calls throw,
     * which ends in the catch below.
     */
    protected void parseOrders(String response) {
        // Done first, so the activity's handle on this task is cleared whether parsing succeeds or
        // fails.
        activity.loadTask = null;
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        if(!TextUtils.isEmpty(response)){
            try {
                JSONObject jsonObj = new JSONObject(response);
                boolean success = jsonObj.getBoolean("success");
                if(success){
                    activity.orderItems.clear();
                    JSONArray orderArray = jsonObj.getJSONArray("order");

                    int length = orderArray.length();
                    // With zero orders this block is skipped: orderItems was just emptied, but
                    // currentOrders and historyOrders keep their earlier contents.
                    if(length > 0) {
                        activity.currentOrders.clear();
                        activity.historyOrders.clear();

                        for(int i=0;i<length;i++){
                            JSONObject orderObj = orderArray.getJSONObject(i);
                            HashMap<String, String> order = new HashMap<String, String>();
                            order.put("orderCode", orderObj.getString("orderCode"));
                            if (orderObj.has("driverName")){
                            	String driverName = orderObj.getString("driverName");
                            	if (driverName.length() != 0){
                            		// Keeps only the first character and adds the suffix, so a
                            		// three-character name becomes one character plus the suffix;
                            		// an empty name stores no driverName key.
                            		String c = driverName.substring(0, 1);
	                            	order.put("driverName",c+"师傅");	
                            	}
                            	
                            }
                            
                            if (orderObj.has("driverTel")){
                            	order.put("driverTel", orderObj.getString("driverTel"));
                            }
                            
                            order.put("addr",orderObj.getString("fromPlace"));
                            String toPlace = orderObj.getString("toPlace");
                            String fromLon = orderObj.getString("fromLon");
                            String fromLat = orderObj.getString("fromLat");
                            
                            // Both coordinates must be present; if either is missing, both are
                            // stored as "".
                            if (orderObj.has("toLon")&&orderObj.has("toLat")){
                            	 toLon = orderObj.getString("toLon");
                            	 toLat = orderObj.getString("toLat");
                            }else {
                            	 toLon = "";
                            	 toLat = "";
                            }
                            
                            order.put("fromLon",fromLon);
                            order.put("fromLat",fromLat);
                            order.put("toLon",toLon);
                            order.put("toLat",toLat);
                            
                            if(TextUtils.isEmpty(toPlace)){
                                toPlace="";
                            }
                            order.put("toPlace",toPlace);
                            order.put("customName",orderObj.getString("customName"));
                            order.put("tel", orderObj.getString("customPhone"));

                            String opOrderTime=orderObj.getString("orderTime");
                            if(TextUtils.isEmpty(opOrderTime)){
                                opOrderTime="";
                            }else{
                                // Cuts at the last colon to drop the seconds, e.g. "12:30:45"
                                // becomes "12:30"; a value with no colon makes substring throw,
                                // which abandons the whole parse through the catch.
                                opOrderTime = opOrderTime.substring(0, opOrderTime.lastIndexOf(":"));
                            }

                            order.put("orderTime", opOrderTime);

                            String opStartTime=orderObj.getString("startTime");
                            if(TextUtils.isEmpty(opStartTime)){
                                opStartTime="";
                            }
                            else {
                                opStartTime = opStartTime.substring(0, opStartTime.lastIndexOf(":"));
                            }
                            order.put("startTime",opStartTime);
                            
                            String opEndTime=orderObj.getString("endTime");
                            if(TextUtils.isEmpty(opEndTime)){
                                opEndTime="";
                            }	
                            else{
                                opEndTime = opEndTime.substring(0, opEndTime.lastIndexOf(":"));
                            }
                            order.put("endTime",opEndTime);
                            order.put("expense",orderObj.getString("expense"));							// 订单费用
                            
                            // Status "4" sends the order to historyOrders; every other status goes
                            // to currentOrders.
                            String status=orderObj.getString("status");

                            order.put("status",status);
                            order.put("cancelStatus", orderObj.getString("cancelStatus"));
                            order.put("cancelReason", orderObj.getString("cancelReason"));
                            order.put("updateTime",orderObj.getString("updateTime"));
                        	order.put("ID",orderObj.getString("ID"));
                        	order.put("companyID", orderObj.getString("companyID"));
                        	order.put("companyShortName",orderObj.getString("shortName"));
                        	order.put("serviceHotline",orderObj.getString("serviceHotline"));
                        	order.put("prefAmount", orderObj.getString("prefAmount"));
                            // add to history group, status为4的订单放到history列表
                            if(status.equals("4")){
                                activity.historyOrders.add(order);
                            }else{
                                activity.currentOrders.add(order);
                            }
                        }

                        activity.orderItems.clear();
                        // The selected tab decides what is shown: with currentTabButton selected
                        // the current orders, otherwise the history orders.
                        if (activity.currentTabButton.isSelected()){
                            activity.orderItems.addAll(activity.currentOrders);
                        } else {
                            activity.orderItems.addAll(activity.historyOrders);
                        }
                    }

                    // refresh
                    activity.refreshList();
                }
                else{
                    // When success is false, the server's detail text becomes the toast and the
                    // lists are left as they were.
                    String errMsg = jsonObj.getString("detail");
                    activity.showToast(errMsg);
                }
            }catch (Exception e) {
                e.printStackTrace();
                // the list may already be cleared: show what is left, and that the load failed
                activity.refreshList();
                activity.showToast("我的订单获取信息失败");
            }
        }else{
            // Reached when the request produced a null or empty body.
            activity.showToast("我的订单获取信息失败");
        }

        super.onPostExecute(response);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Expects the execute arguments to arrive as a String[]; loadOrders reads its first two
        // entries.
        return loadOrders((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        parseOrders((String)result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("请稍后...");
        progressDialog.setMessage("获取订单中，请稍候..");
        // Cancelable, so the back key can close the dialog while the request keeps running.
        progressDialog.setCancelable(true);
        progressDialog.show();
        super.onPreExecute();
    }
}
