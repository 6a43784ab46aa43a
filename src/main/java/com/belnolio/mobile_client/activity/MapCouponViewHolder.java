/*
 * Groups the views of one map coupon drawer row with the MapCouponListAdapter that created it.
 */
package com.belnolio.mobile_client.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one coupon row, kept in the row's tag so getView can skip findViewById on recycled
 * rows.
 */
class MapCouponViewHolder {
    TextView contentView;
    final MapCouponListAdapter adapter;
    TextView nameView;
    /**
     * The claim button. Its tag is set to the row position in getView.
     */
    TextView requestView;
    ImageView newTagView;
    MapCouponViewHolder(MapCouponListAdapter adapter) {
        this.adapter = adapter;
    }
}
