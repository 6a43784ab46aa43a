/*
 * Handles messages for the map screen on the looper it was created with. Message 1 closes the
 * loading dialog. Message 2, sent by MapLongPressTask, moves the popup to the long-pressed point
 * and starts a reverse geocode for it.
 */
package com.belnolio.mobile_client.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.baidu.mapapi.map.MapView;

//消息处理器
class NaviMapHandler extends Handler {

    final NaviMapActivity activity;

    NaviMapHandler(NaviMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                activity.loadingDialog.cancel();
                break;
            case 2:
                // MapTouchListener set startPoint on the press, so the popup sits where the finger
                // went down.
                activity.endPoint = activity.startPoint;
                activity.mapView.updateViewLayout(activity.popupView, new MapView.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        activity.endPoint, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                // Placeholder title that stays until the reverse-geocode result arrives.
                activity.popupTitle.setText("位置加载中...");
                activity.poiSearch.reverseGeocode(activity.startPoint);
                break;
            default:
                break;
        }
        super.handleMessage(msg);

    }
}
