package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

import java.util.HashMap;

class OrderSubmitClickListener
  implements DialogInterface.OnClickListener
{
  final OrderActivity activity;

  OrderSubmitClickListener(OrderActivity paramOrderActivity)
  {
    this.activity = paramOrderActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.activity.dateTimeListener == null)
    {
      this.activity.dateTimeListener = new OrderSubmitTask(this.activity);
      String str = this.activity.couponIndex != -1 ? (String)((HashMap)this.activity.couponList.get(this.activity.couponIndex)).get("ID") : "";
      this.activity.dateTimeListener.execute(new String[] { str });
    }
  }
}
