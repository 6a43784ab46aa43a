/*
 * Shows the feedback prompt as the input's hint only while the field is unfocused, and clears it
 * on focus so the box looks empty while typing.
 */
package com.belnolio.mobile_client.activity;

import android.view.View;

class FeedbackFocusListener
  implements View.OnFocusChangeListener
{
  final FeedbackActivity activity;

  FeedbackFocusListener(FeedbackActivity activity)
  {
    this.activity = activity;
  }

  public void onFocusChange(View v, boolean hasFocus)
  {
    if (!hasFocus)
      this.activity.feedbackInput.setHint("请提出您宝贵的意见");
    else
      this.activity.feedbackInput.setHint("");
  }
}
