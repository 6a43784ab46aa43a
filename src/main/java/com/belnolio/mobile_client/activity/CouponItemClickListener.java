package com.belnolio.mobile_client.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belnolio.mobile_client.R;

class CouponItemClickListener
  implements AdapterView.OnItemClickListener
{
  final OrderActivity activity;

  CouponItemClickListener(OrderActivity paramOrderActivity)
  {
    this.activity = paramOrderActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Log.d(this.activity.tag, "onItemClick,position = " + paramInt);
    int i = this.activity.lvCoupon.getFirstVisiblePosition();
    if (this.activity.couponIndex == paramInt)
    {
      // clicking the selected coupon again deselects it
      ((CouponListViewHolder)this.activity.lvCoupon.getChildAt(this.activity.couponIndex - i).getTag()).titleView.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.drawable.select), null, null, null);
      this.activity.couponIndex = -1;
    }
    else
    {
      if ((this.activity.couponIndex >= i) && (this.activity.couponIndex < this.activity.lvCoupon.getChildCount() + i))
        ((CouponListViewHolder)this.activity.lvCoupon.getChildAt(this.activity.couponIndex - i).getTag()).titleView.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.drawable.select), null, null, null);
      this.activity.couponIndex = paramInt;
      ((CouponListViewHolder)this.activity.lvCoupon.getChildAt(paramInt - i).getTag()).titleView.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.drawable.chosen), null, null, null);
    }
  }
}
