/*
 * Click handler that finishes the Instructions activity it was built with, closing that screen.
 */
package com.belnolio.mobile_client.activity;

import android.view.View;

class InstructionsCloseListener
  implements View.OnClickListener
{
  final Instructions activity;

  InstructionsCloseListener(Instructions activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    this.activity.finish();
  }
}
