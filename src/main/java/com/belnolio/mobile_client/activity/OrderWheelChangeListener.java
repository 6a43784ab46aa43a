package com.belnolio.mobile_client.activity;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class OrderWheelChangeListener
  implements OnWheelChangedListener
{
  final OrderActivity activity;

  OrderWheelChangeListener(OrderActivity paramOrderActivity)
  {
    this.activity = paramOrderActivity;
  }

  @Override
  public void onChanged(WheelView paramWheelView, int paramInt1, int paramInt2)
  {
    if (!this.activity.isCouponsLoaded)
    {
      this.activity.isDateSet = true;
      this.activity.isDateSet = false;
    }
  }
}
