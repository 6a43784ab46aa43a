/*
 * Confirm handler that submits an order. It starts an OrderSubmitTask only when none is running.
 * It passes the selected coupon's ID, or an empty string when couponIndex is -1.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

import java.util.HashMap;

class OrderSubmitClickListener
  implements DialogInterface.OnClickListener
{
  final OrderActivity activity;

  OrderSubmitClickListener(OrderActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The task sets orderTask back to null when it finishes, so taps made while a submission is
    // running are ignored.
    if (this.activity.orderTask == null)
    {
      this.activity.orderTask = new OrderSubmitTask(this.activity);
      String couponId = this.activity.couponIndex != -1 ? (String)((HashMap)this.activity.couponList.get(this.activity.couponIndex)).get("ID") : "";
      this.activity.orderTask.execute(new String[] { couponId });
    }
  }
}
