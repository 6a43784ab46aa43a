/*
 * Detects a long press on the map. On every touch it hides the soft keyboard. On a press it
 * records the map point and screen position and schedules a MapLongPressTask one second ahead.
 * Lifting, cancelling or dragging past the touch slop cancels that timer, so the task fires only
 * if the finger stays put for the full second.
 */
package com.belnolio.mobile_client.activity;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import com.baidu.platform.comapi.map.Projection;

import java.util.Timer;

class MapTouchListener implements View.OnTouchListener {

    final NaviMapActivity activity;
    private float downX;
    private float downY;

    MapTouchListener(NaviMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        //点击地图，键盘消失
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            Log.d("NaviMapActivity","onTouch ACTION_DOWN");

            Projection projection = activity.mapView.getProjection();
            // Stored on the activity because NaviMapHandler later uses it as the popup position
            // and the reverse-geocode target.
            activity.startPoint = projection.fromPixels((int) event.getX(), (int) event.getY());
            downX = event.getX();
            downY = event.getY();
            // 按下开始时计时
            activity.timer = new Timer();
            activity.timerTask = new MapLongPressTask(this);
            // 1秒后执行TimerTask的run方法
            activity.timer.schedule(activity.timerTask, 1000);
        }
        // 抬起、取消或拖动地图时不算长按
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_MOVE && Math.hypot(event.getX() - downX,
                        event.getY() - downY) > ViewConfiguration.get(activity).getScaledTouchSlop()) {
            // A move counts as a drag by straight-line distance from the down point, e.g. 3 px
            // across and 4 px down is 5 px, compared with the system touch slop.
            activity.timer.cancel();
        }

        // Returning false leaves the event unconsumed, so the map view still receives it for
        // panning and zooming.
        return false;
    }
}
