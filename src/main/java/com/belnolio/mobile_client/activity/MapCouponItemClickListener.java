/*
 * Handles taps on the map's coupon drawer. It copies the tapped coupon's string fields from
 * activity.couponItems into extras and starts CouponDetailActivity.
 */
package com.belnolio.mobile_client.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Opens CouponDetailActivity for the tapped coupon, copying its fields out of
 * activity.couponItems.
 */
class MapCouponItemClickListener implements AdapterView.OnItemClickListener {
    final BelnolioMapActivity activity;

    MapCouponItemClickListener(BelnolioMapActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(activity, CouponDetailActivity.class);
        // The position indexes couponItems directly, so the list on screen must hold the same
        // entries in the same order.
        HashMap hashmap = (HashMap) activity.couponItems.get(position);
        // The coupon code is always sent empty, and fromClass names MainActivity as the caller.
        intent.putExtra("couponCode", "");
        intent.putExtra("couponAmount", (String) hashmap.get("prefAmount"));
        intent.putExtra("couponRule", (String) hashmap.get("activeRule"));
        intent.putExtra("couponCompany", (String) hashmap.get("companyName"));
        intent.putExtra("couponId", (String) hashmap.get("ID"));
        // A Class object is Serializable, so it goes in as a serializable extra.
        intent.putExtra("fromClass", MainActivity.class);
        intent.putExtra("couponName", (String) hashmap.get("name"));
        intent.putExtra("couponImageUrl", (String) hashmap.get("imageUrl"));
        intent.putExtra("couponGetable", (String) hashmap.get("getable"));
        // Starts from the map activity's context, so the detail screen opens above the tab host.
        activity.startActivity(intent);
    }
}
