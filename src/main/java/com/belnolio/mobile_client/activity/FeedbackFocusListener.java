package com.belnolio.mobile_client.activity;

import android.view.View;

class FeedbackFocusListener
  implements View.OnFocusChangeListener
{
  final FeedbackActivity activity;

  FeedbackFocusListener(FeedbackActivity paramFeedbackActivity)
  {
    this.activity = paramFeedbackActivity;
  }

  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (!paramBoolean)
      this.activity.feedbackInput.setHint("请提出您宝贵的意见");
    else
      this.activity.feedbackInput.setHint("");
  }
}
