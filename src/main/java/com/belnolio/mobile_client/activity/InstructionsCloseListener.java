package com.belnolio.mobile_client.activity;

import android.view.View;

class InstructionsCloseListener
  implements View.OnClickListener
{
  final Instructions activity;

  InstructionsCloseListener(Instructions paramInstructions)
  {
    this.activity = paramInstructions;
  }

  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
