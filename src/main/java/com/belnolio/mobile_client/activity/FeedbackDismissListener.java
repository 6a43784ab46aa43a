package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

class FeedbackDismissListener
  implements DialogInterface.OnDismissListener
{
  final FeedbackTask task;

  FeedbackDismissListener(FeedbackTask paramFeedbackTask)
  {
    this.task = paramFeedbackTask;
  }

  public void onDismiss(DialogInterface paramDialogInterface)
  {
    if (this.task.activity.feedbackTask != null)
    {
      this.task.activity.feedbackTask.cancel(true);
      this.task.activity.feedbackTask = null;
    }
  }
}
