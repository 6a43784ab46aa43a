/*
 * Guards the order tab. Switching to it with no mobile number stored in the "belnolio" preferences
 * sends the tab host back to tab 0 and opens LoginActivity with MainActivity as the origin class,
 * using the left_out/hold transition. Switching to any other tab does nothing.
 */
package com.belnolio.mobile_client.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TabHost;

import com.belnolio.mobile_client.R;

class TabChangeListener implements TabHost.OnTabChangeListener
{
  final MainActivity activity;

  TabChangeListener(MainActivity activity)
  {
    this.activity = activity;
  }

  public void onTabChanged(String tabId)
  {
    if (tabId.equals("order"))
    {
      String mobilePhoneNum = this.activity.getSharedPreferences("belnolio", Context.MODE_APPEND).getString("userMobileNum", null);
      // the order tab needs a logged-in user
      if (TextUtils.isEmpty(mobilePhoneNum))
      {
        MainActivity.instance.tabHost.setCurrentTab(0);
        Intent intent = new Intent(this.activity, LoginActivity.class);
        intent.putExtra("fromClass", MainActivity.class);
        intent.putExtra("", "false");
        this.activity.startActivity(intent);
        this.activity. overridePendingTransition(R.anim.left_out, R.anim.hold);
      }
    }
  }
}
