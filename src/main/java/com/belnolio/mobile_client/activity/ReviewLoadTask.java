package com.belnolio.mobile_client.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.belnolio.mobile_client.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of company reviews into activity.reviews. The result is an error message, or
 * null on success.
 */
class ReviewLoadTask extends AsyncTask{

    final DriverDetailActivity activity;
 
 /**
  * With clearBeforeLoad true the list is replaced; with false the page is appended.
  */
 public ReviewLoadTask(DriverDetailActivity activity, boolean clearBeforeLoad) {
     super();
     this.activity = activity;
     this.clearBeforeLoad = clearBeforeLoad;
 }
 @Override
 	protected void onPreExecute() {
         super.onPreExecute(); 
     }
	  private boolean clearBeforeLoad;
	  // The page's rows, read on the background thread; updateList puts them into reviews.
	  private ArrayList reviews = new ArrayList();
 	
    @Override
    protected Object doInBackground(Object... params) {

        // keys[0] is sent as pageNum and keys[1] as pageSize.
        return requestReviews((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        updateList((String)result);
        
        
    }


    
    
    /**
     * Returns null on success. An empty response, a malformed JSON body and a server failure with
     * "detail" each give a message.
     */
    private String parseResponse(String response) {
        String errorMessage = null;
        if(TextUtils.isEmpty(response))
            errorMessage = "与服务器通信失败,请稍后再试!";//data is null
        else {
            try {
   
                JSONObject responseObj = new JSONObject(response);   
                if(responseObj.getBoolean("success")) {
                    HashMap<String, String> map;
                    JSONArray array = responseObj.getJSONArray("review");
                    int count = array.length();
                    if(count > 0) {
                        for (int i = 0; i < count; i++) {
                            map = new HashMap<String, String>();
                            JSONObject object  = array.getJSONObject(i);
                            // Every field of a review is stored as a string under its JSON key.
                            for(final Iterator iterator = object.keys(); iterator.hasNext();) {
                                
                               String key = iterator.next().toString();
                               map.put(key, object.getString(key));
                            }
                            reviews.add(map);
                        }
                                                
                    }
                } else {
                    errorMessage = responseObj.getString("detail");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = "数据格式错误!";
            }

        }
        return errorMessage;
    }
    
    protected String requestReviews(String... keys) {

    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("companyID", activity.driverCompanyId);
        params.put("pageNum", keys[0]);
        params.put("pageSize", keys[1]);
        String url = "http://api.service.example/CustomerAppAPI/CompanyReview.aspx";
        String response = HttpUtil.post(url, params);
        return parseResponse(response);

    }
    
    /**
     * Runs on the UI thread. loadTask is cleared first so the next load can start. pageIndex
     * advances only when the load succeeded.
     */
    protected void updateList(String errorMessage) {

        super.onPostExecute(errorMessage);

        activity.loadTask = null;
        if(errorMessage != null) {
        	activity.showToast(errorMessage);
        } else {
        	// The list is changed here, on the UI thread that the adapter reads it from, and is
        	// cleared only after success is confirmed, so a failed load keeps the old rows.
        	if(clearBeforeLoad)
        	    activity.reviews.clear();
        	activity.reviews.addAll(reviews);
        	activity.pageIndex++;
        }
        if (activity.reviews.size() > 0) {
        	// pageSize holds the list size after the previous load. An unchanged size with at
        	// least 10 rows means nothing new arrived, so the footer is hidden.
        	if(activity.pageSize == activity.reviews.size() && activity.reviews.size() >= 10) {
        		activity.footerView.setVisibility(View.GONE);
        	} 
        	activity.lvAppraise.setVisibility(View.VISIBLE);
        	activity.tvAppraiseTag.setVisibility(View.VISIBLE);
        	((DriverDetailReviewAdapter)((HeaderViewListAdapter)activity.lvAppraise.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            // Height is recomputed after the data changes.
            activity.setListViewHeight(activity.lvAppraise);
            activity.pageSize = activity.reviews.size();
        }
    }

	 
}
