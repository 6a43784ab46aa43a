/*
 * Posted by the location listener so that the activity's company load starts after a short delay.
 */
package com.belnolio.mobile_client.activity;

class DelayedRefreshRunnable implements Runnable {
    final LocationReceiverListener listener;

    DelayedRefreshRunnable(LocationReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.startCorpLoad();
    }
}
