/*
 * Handles a tap on a search suggestion. When the network is available, it hides and empties the
 * suggestion list and geocodes the chosen suggestion within its city. It also puts the suggestion
 * into the search box and shows a cancelable progress dialog.
 */
package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.belnolio.mobile_client.util.AppUtils;

import java.util.HashMap;

//为列表项添加相应监听器
class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

    final NaviMapActivity activity;

    SuggestionItemClickListener(NaviMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(!AppUtils.isNetworkConnected()) {
            Toast.makeText(activity, "网络不可用,请检查您的网络!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The entry is read before the clear below; clearing first would lose the tapped entry.
        HashMap clickedMap = (HashMap) NaviMapActivity.suggestions.get(position);
        activity.suggestionList.setVisibility(View.GONE);
        // The shared static list is emptied and then its adapter is notified, so the hidden list
        // holds no old suggestions.
        NaviMapActivity.suggestions.clear();
        ((SimpleAdapter) activity.suggestionList.getAdapter()).notifyDataSetChanged();
        activity.poiSearch.geocode((String)clickedMap.get("suggestion"),
                (String)clickedMap.get("city"));
        activity.placeInput.setText((CharSequence)clickedMap.get("suggestion"));
        activity.progressDialog = ProgressDialog.show(activity, "请稍候", "定位中,请稍候...");
        activity.progressDialog.setCancelable(true);

    }
}
