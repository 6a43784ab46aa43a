package com.belnolio.mobile_client.activity;

import android.os.CountDownTimer;

class VerifyCountDownTimer extends CountDownTimer
{
  final LoginActivity activity;
	
  public VerifyCountDownTimer(LoginActivity loginActivity,long paramLong1,long paramLong2)
  {
    super(paramLong1, paramLong2);
    this.activity=loginActivity;
  }

  public void onFinish()
  {
    this.activity.verifyButton.setText("获取验证码");
    this.activity.verifyButton.setClickable(true);
  }

  public void onTick(long paramLong)
  {
    this.activity.verifyButton.setText("重新获取验证码(" + paramLong / 1000L + ")");
  }
}
