/*
 * Tab click handler that selects the history tab, deselects the current tab, hides the update
 * button of the activity's holder if one is set, then refills orderItems with historyOrders and
 * refreshes the list.
 */
package com.belnolio.mobile_client.activity;

import android.view.View;

/**
 * 历史订单tab按钮的监听器
 */
class MyOrderOngoingTabClickListener implements View.OnClickListener {

    final MyOrderActivity activity;

    MyOrderOngoingTabClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.currentTabButton.isSelected()) {
            activity.currentTabButton.setSelected(false);
        }

        if (!activity.historyTabButton.isSelected()) {
            activity.historyTabButton.setSelected(true);
        }

        // The holder can be null, so it is checked first; history rows never show the update
        // button when expanded.
        if (activity.holder != null){
            activity.holder.updateOrderView.setVisibility(View.GONE);
        }

        activity.orderItems.clear();
        activity.orderItems.addAll(activity.historyOrders);

        ((MyOrderAdapter)activity.orderList.getAdapter()).notifyDataSetChanged();
        activity.refreshList();
    }
}
