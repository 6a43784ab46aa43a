/*
 * Tab click handler that selects the current tab, deselects the history tab, refills orderItems
 * with currentOrders and refreshes the list. LoadMyOrdersTask checks the selection it leaves when
 * it chooses which list to show.
 */
package com.belnolio.mobile_client.activity;

import android.view.View;

//tab按钮
class MyOrderAllTabClickListener implements View.OnClickListener {

    final MyOrderActivity activity;

    MyOrderAllTabClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.historyTabButton.isSelected()) {
            activity.historyTabButton.setSelected(false);
        }

        if (!activity.currentTabButton.isSelected()) {
            activity.currentTabButton.setSelected(true);
        }
        // Clearing and refilling keeps the same list object, so the adapter that holds it sees the
        // new contents.
        activity.orderItems.clear();
        activity.orderItems.addAll(activity.currentOrders);
        ((MyOrderAdapter)activity.orderList.getAdapter()).notifyDataSetChanged();
        activity.refreshList();
    }
}
