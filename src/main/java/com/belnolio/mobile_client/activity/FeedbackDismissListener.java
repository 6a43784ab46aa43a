/*
 * Dismissing the feedback progress dialog cancels the activity's running FeedbackTask with
 * interruption and clears the field; the null check makes a dismissal after the task has finished
 * do nothing.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

class FeedbackDismissListener
  implements DialogInterface.OnDismissListener
{
  final FeedbackTask task;

  FeedbackDismissListener(FeedbackTask task)
  {
    this.task = task;
  }

  public void onDismiss(DialogInterface dialog)
  {
    if (this.task.activity.feedbackTask != null)
    {
      this.task.activity.feedbackTask.cancel(true);
      this.task.activity.feedbackTask = null;
    }
  }
}
