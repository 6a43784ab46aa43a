/*
 * Wheel change handler for OrderActivity. While isCouponsLoaded is false, it sets isDateSet to
 * true and then straight back to false, so isDateSet always ends false.
 */
package com.belnolio.mobile_client.activity;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class OrderWheelChangeListener
  implements OnWheelChangedListener
{
  final OrderActivity activity;

  OrderWheelChangeListener(OrderActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    if (!this.activity.isCouponsLoaded)
    {
      this.activity.isDateSet = true;
      this.activity.isDateSet = false;
    }
  }
}
