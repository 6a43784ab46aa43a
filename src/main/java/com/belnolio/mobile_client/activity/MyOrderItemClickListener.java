/*
 * Expands or collapses an order row when it is tapped. Expanding shows the destination, date,
 * divider and operate button, then reveals more views according to the order status. Collapsing
 * hides them all again. Each tap also attaches a new OrderUpdateClickListener, which captures the
 * order tapped at that moment.
 */
package com.belnolio.mobile_client.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * @Description 这个监听器触发订单信息展开和收缩
 */
class MyOrderItemClickListener implements AdapterView.OnItemClickListener {

    final MyOrderActivity activity;
    /**
     * Order of the last tapped row; package-visible so OrderUpdateClickListener can read it when
     * created and set it again when clicked.
     */
    HashMap selectedOrder;
    private OrderViewHolder selectedHolder;

    MyOrderItemClickListener (MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(activity.tag, "onItemClick,position = " + position);
        // The position indexes orderItems, which must be the same list the adapter shows, or the
        // wrong order is picked.
        selectedOrder = (HashMap)activity.orderItems.get(position);
        // A row counts as collapsed only when both the update button and the divider are hidden;
        // an expanded status "4" row hides the update button but shows the divider, so it still
        // counts as open.
        selectedHolder = (OrderViewHolder) view.getTag();

        //open item
        if(selectedHolder.updateOrderView.getVisibility() == View.GONE && selectedHolder.dividerView.getVisibility() == View.GONE) {
            selectedHolder.destView.setVisibility(View.VISIBLE);
            selectedHolder.dateView.setVisibility(View.VISIBLE);
            if (((String)selectedOrder.get("companyShortName")).equals("")) {
                selectedHolder.companyName.setVisibility(View.GONE);
            } else {
                selectedHolder.companyName.setVisibility(View.VISIBLE);
            }
            // Status "4" shows start and end times, "3" only the start time, "2" neither, and any
            // other status shows the update button that opens the edit screen.
            if(((String)selectedOrder.get("status")).equals("4")) {
                selectedHolder.updateOrderView.setVisibility(View.GONE);
                selectedHolder.startDateView.setVisibility(View.VISIBLE);
                selectedHolder.endDateView.setVisibility(View.VISIBLE);
            } else if (((String)selectedOrder.get("status")).equals("3")) {
                selectedHolder.updateOrderView.setVisibility(View.GONE);
                selectedHolder.updateOrderView.setVisibility(View.GONE);
                selectedHolder.startDateView.setVisibility(View.VISIBLE);
            } else if (((String)selectedOrder.get("status")).equals("2")) {
                selectedHolder.updateOrderView.setVisibility(View.GONE);
            } else {
                selectedHolder.updateOrderView.setVisibility(View.VISIBLE);
            }
            selectedHolder.operateButton.setVisibility(View.VISIBLE);
            selectedHolder.dividerView.setVisibility(View.VISIBLE);

            // The coupon text appears only when the row's coupon image is already visible.
            if(selectedHolder.couponImage.getVisibility() == View.VISIBLE) {
                selectedHolder.couponView.setVisibility(View.VISIBLE);
            }
        } else { //close item

            selectedHolder.operateButton.setVisibility(View.GONE);
            selectedHolder.dateView.setVisibility(View.GONE);
            selectedHolder.destView.setVisibility(View.GONE);
            selectedHolder.startDateView.setVisibility(View.GONE);
            selectedHolder.endDateView.setVisibility(View.GONE);
            selectedHolder.dividerView.setVisibility(View.GONE);
            selectedHolder.couponView.setVisibility(View.GONE);
            selectedHolder.updateOrderView.setVisibility(View.GONE);
        }
        // Attached on both open and close; the new listener captures selectedOrder now, so the
        // button keeps this row's order even after other rows are tapped.
        selectedHolder.updateOrderView.setOnClickListener(new OrderUpdateClickListener(this));
    }
}
