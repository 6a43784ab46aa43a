/*
 * Search button handler for the map screen. It hides the keyboard, then stops with a toast when
 * there is no network or the trimmed input is empty. Otherwise it shows a cancelable progress
 * dialog and starts a suggestion search for the typed place.
 */
package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.belnolio.mobile_client.util.AppUtils;

//设置搜索框响应
class NaviSearchClickListener implements View.OnClickListener {

    final NaviMapActivity activity;

    NaviSearchClickListener(NaviMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        //点击搜索按钮就搜索，键盘消失
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        if(!AppUtils.isNetworkConnected()) {
            Toast.makeText(activity,"网络不可用,请检查您的网络!", Toast.LENGTH_SHORT).show();
            return;
        }
        String place = activity.placeInput.getText().toString().trim();
        if(TextUtils.isEmpty(place)) {
            Toast.makeText(activity,"请输入要搜索的地址!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Kept on the activity rather than in a local, so code outside this listener can reach the
        // dialog later.
        activity.progressDialog = ProgressDialog.show(activity, "请稍候", "位置搜索中,请稍候...");
        activity.progressDialog.setCancelable(true);
        // The second argument is null, so no city is passed with the search.
        activity.poiSearch.suggestionSearch(place,null);

    }
}
