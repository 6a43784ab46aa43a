/*
 * Dialog button handler that opens the application's updateUrl through an ACTION_VIEW intent and
 * then closes the activity's upgradeDialog. With no network it only shows a toast and leaves the
 * dialog open, so the button can be pressed again.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.util.AppUtils;

/**
 * @Description 对话框上的按钮，让用户可以升级
 */
class NetworkErrorDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    NetworkErrorDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(AppUtils.isNetworkConnected()) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri url = Uri.parse(BelnolioMobileClientApplication.instance.updateUrl);
            intent.setData(url);
            // If no installed app can open the URI, startActivity throws before the dismiss below,
            // so the dialog stays open.
            activity.startActivity(intent);
            activity.upgradeDialog.dismiss();
        } else {
            Toast.makeText(activity, "网络不可用,请打开网络",Toast.LENGTH_SHORT).show();
        }
    }
}
