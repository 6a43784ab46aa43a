/*
 * Opens the order editing screen for one order. The order map is captured when the listener is
 * created and written back to the parent's selectedOrder on click. Its fields are copied into a
 * Bundle that starts YourOffer_MyGiveRide. The keys read here must match the ones LoadMyOrdersTask
 * stores in each order map.
 */
package com.belnolio.mobile_client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

class OrderUpdateClickListener implements View.OnClickListener {

    final MyOrderItemClickListener parent;
    /**
     * A field rather than a local: when the map has no expense key, it keeps the value from an
     * earlier click on this listener, or null on the first click.
     */
    private String expense;
    // the order of the row whose button this is, which need not be the row tapped last
    private final HashMap order;

    OrderUpdateClickListener(MyOrderItemClickListener parent) {
        this.parent = parent;
        // Must be read at construction, because selectedOrder changes with every later row tap.
        this.order = parent.selectedOrder;
    }

    @Override
    public void onClick(View v) {
        // Makes this row's order the parent's selection again, so code that reads selectedOrder
        // after this click sees this order.
        parent.selectedOrder = order;
        String id = (String) parent.selectedOrder.get("ID");
        String orderCode = (String) parent.selectedOrder.get("orderCode");
        String orderTime = (String) parent.selectedOrder.get("orderTime");
        String origin = (String) parent.selectedOrder.get("addr");
        String destination = (String) parent.selectedOrder.get("toPlace");
        String customName = (String) parent.selectedOrder.get("customName");
        String companyShortName = (String) parent.selectedOrder.get("companyShortName");
        String customPhone = (String) parent.selectedOrder.get("customPhone");
        String startTime = (String) parent.selectedOrder.get("startTime");
        String endTime = (String) parent.selectedOrder.get("endTime");
        String addTime = (String) parent.selectedOrder.get("addTime");
        // Status is sent as an int; a non-numeric status makes parseInt throw
        // NumberFormatException, and no screen opens.
        int status = Integer.parseInt((String) parent.selectedOrder.get("status"));
        if (parent.selectedOrder.containsKey("expense")){
            expense = (String) parent.selectedOrder.get("expense");
        }
        String updateTime = (String) parent.selectedOrder.get("updateTime");
        String companyID = (String) parent.selectedOrder.get("companyID");
        String serviceHotline = (String) parent.selectedOrder.get("serviceHotline");
        String prefAmount  = (String) parent.selectedOrder.get("prefAmount");
        String couponDetailID = (String) parent.selectedOrder.get("couponDetailID");
        String coupon = (String) parent.selectedOrder.get("coupon");
        String fromLat = (String) parent.selectedOrder.get("fromLat");
        String fromLon = (String) parent.selectedOrder.get("fromLon");
        String toLat = (String) parent.selectedOrder.get("toLat");
        String toLon = (String) parent.selectedOrder.get("toLon");
        String shortName = (String) parent.selectedOrder.get("shortName");
        Intent intent = new Intent(parent.activity, YourOffer_MyGiveRide.class);
        Bundle bundle = new Bundle();
        bundle.putString("updateTime", updateTime);
        bundle.putInt("status", status);
        bundle.putString("orderCode",orderCode);
        bundle.putString("companyShortName",companyShortName);
        bundle.putString("addr", origin);
        bundle.putString("orderTime", orderTime);
        bundle.putString("endTime", endTime);
        bundle.putString("serviceHotline",serviceHotline);
        bundle.putString("expense",expense);
        bundle.putString("ID", id);
        // A fixed text value is sent under updateOrder together with the order fields.
        bundle.putString("updateOrder", "修改订单");
        bundle.putString("toPlace",destination);
        bundle.putString("companyID", companyID);
        bundle.putString("fromLat",fromLat);
        bundle.putString("fromLon", fromLon);
        bundle.putString("toLat",toLat);
        bundle.putString("toLon", toLon);
        // The bundle keys follow the map keys from LoadMyOrdersTask, e.g. "addr" holds the
        // server's fromPlace and "toPlace" the destination.
        intent.putExtras(bundle);
        parent.activity.startActivity(intent);

    }
}
