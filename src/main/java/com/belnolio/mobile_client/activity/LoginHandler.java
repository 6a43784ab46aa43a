/*
 * Message handler for the login screen: a message with what == 2 puts its String payload into the
 * code input field, and every other message is ignored.
 */
package com.belnolio.mobile_client.activity;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler
{
  final LoginActivity activity;
	
  LoginHandler(LoginActivity loginActivity)
  {
	  this.activity=loginActivity;
  }

  public void handleMessage(Message msg)
  {
    System.out.println("---mHanlder----");
	switch (msg.what)
    {
    default:
      break;
    case 2:
      String message = (String)msg.obj;
      this.activity.codeInput.setText(message);
      break;
    }
  }
}
