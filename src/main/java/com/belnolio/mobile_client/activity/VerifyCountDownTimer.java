/*
 * Countdown for the verify button: each tick puts the whole seconds left into the label, and
 * finishing restores the original label and makes the button clickable again.
 */
package com.belnolio.mobile_client.activity;

import android.os.CountDownTimer;

class VerifyCountDownTimer extends CountDownTimer
{
  final LoginActivity activity;
	
  public VerifyCountDownTimer(LoginActivity loginActivity,long millisInFuture,long countDownInterval)
  {
    super(millisInFuture, countDownInterval);
    this.activity=loginActivity;
  }

  public void onFinish()
  {
    this.activity.verifyButton.setText("获取验证码");
    this.activity.verifyButton.setClickable(true);
  }

  public void onTick(long millisUntilFinished)
  {
    // Integer division truncates: with 59400 ms left the label shows 59.
    this.activity.verifyButton.setText("重新获取验证码(" + millisUntilFinished / 1000L + ")");
  }
}
