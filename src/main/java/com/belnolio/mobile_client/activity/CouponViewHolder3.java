package com.belnolio.mobile_client.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one coupon row, kept in the row's tag so getView can skip findViewById on recycled
 * rows.
 */
class CouponViewHolder3 {
    TextView contentView;
    final CouponListAdapter2 adapter;
    TextView nameView;
    TextView requestView;
    ImageView newTagView;
    CouponViewHolder3(CouponListAdapter2 couponlistadapter2) {
        adapter = couponlistadapter2;
    }
}
