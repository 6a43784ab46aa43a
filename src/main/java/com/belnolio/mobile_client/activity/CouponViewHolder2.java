package com.belnolio.mobile_client.activity;

import android.widget.Button;
import android.widget.TextView;

class CouponViewHolder2
{
  TextView titleView;
  Button detailButton;
  final CouponListAdapter adapter;

  CouponViewHolder2(CouponListAdapter paramCouponListAdapter)
  {
    this.adapter = paramCouponListAdapter;
  }
}
