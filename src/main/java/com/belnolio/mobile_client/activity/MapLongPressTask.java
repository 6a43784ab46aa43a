/*
 * Timer task that fires one second after a map press. It runs on the Timer's own thread, so it
 * only sends message 2 to the activity's handler, and the handler does the UI work.
 */
package com.belnolio.mobile_client.activity;

import android.os.Message;

import java.util.TimerTask;

//利用TimerTask类完成长按响应事件，按下开始时计时并启动TimerTask，若中途抬起则计时结束，方法void onTouch中实现
class MapLongPressTask extends TimerTask{
    final MapTouchListener touchListener;

    MapLongPressTask(MapTouchListener touchListener) {
        super();
        this.touchListener = touchListener;
    }


    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 2;
        touchListener.activity.handler.sendMessage(msg);
    }
}
