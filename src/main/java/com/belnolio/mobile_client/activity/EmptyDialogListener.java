package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

class EmptyDialogListener
  implements DialogInterface.OnClickListener
{
  final OrderActivity activity;

  EmptyDialogListener(OrderActivity paramOrderActivity)
  {
    this.activity = paramOrderActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
