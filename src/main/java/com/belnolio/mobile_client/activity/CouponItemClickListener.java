/*
 * Keeps a single-choice coupon selection in OrderActivity's lvCoupon. The selected row's title
 * shows the chosen icon and every other row shows the select icon. couponIndex holds the selected
 * position, or -1 when nothing is selected.
 */
package com.belnolio.mobile_client.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belnolio.mobile_client.R;

class CouponItemClickListener
  implements AdapterView.OnItemClickListener
{
  final OrderActivity activity;

  CouponItemClickListener(OrderActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Log.d(this.activity.tag, "onItemClick,position = " + position);
    // Rows are recycled, so a list position maps to child index position - firstVisible; e.g.
    // position 7 with first visible 5 is child 2.
    int firstVisible = this.activity.lvCoupon.getFirstVisiblePosition();
    if (this.activity.couponIndex == position)
    {
      // clicking the selected coupon again deselects it
      ((CouponListViewHolder)this.activity.lvCoupon.getChildAt(this.activity.couponIndex - firstVisible).getTag()).titleView.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.drawable.select), null, null, null);
      this.activity.couponIndex = -1;
    }
    else
    {
      // The previous selection's icon is reset only when its row is on screen. Off-screen rows get
      // the right icon from the adapter's getView when they scroll back in, because getView
      // compares against couponIndex.
      if ((this.activity.couponIndex >= firstVisible) && (this.activity.couponIndex < this.activity.lvCoupon.getChildCount() + firstVisible))
        ((CouponListViewHolder)this.activity.lvCoupon.getChildAt(this.activity.couponIndex - firstVisible).getTag()).titleView.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.drawable.select), null, null, null);
      this.activity.couponIndex = position;
      ((CouponListViewHolder)this.activity.lvCoupon.getChildAt(position - firstVisible).getTag()).titleView.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.drawable.chosen), null, null, null);
    }
  }
}
