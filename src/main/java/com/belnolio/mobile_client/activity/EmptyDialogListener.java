/*
 * Dialog button listener for OrderActivity whose click does nothing, leaving any closing to the
 * dialog itself.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

class EmptyDialogListener
  implements DialogInterface.OnClickListener
{
  final OrderActivity activity;

  EmptyDialogListener(OrderActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
