/*
 * Holds the title view and detail button of one coupon list row, together with the
 * CouponListAdapter that created it.
 */
package com.belnolio.mobile_client.activity;

import android.widget.Button;
import android.widget.TextView;

class CouponListViewHolder
{
  TextView titleView;
  Button detailButton;
  final CouponListAdapter adapter;

  CouponListViewHolder(CouponListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
