package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.util.AppUtils;

/**
 * Dialog button handler that opens the application's stored updateUrl in a viewer activity, but
 * only while the network is connected.
 */
class OpenUrlClickListener implements DialogInterface.OnClickListener {
    final BelnolioMapActivity activity;

    OpenUrlClickListener(BelnolioMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // When offline, a toast is shown instead; the dialog closes as after any button.
        if (AppUtils.isNetworkConnected())
        {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(BelnolioMobileClientApplication.instance.updateUrl);
            intent.setData(uri);
            activity.startActivity(intent);
            activity.updateDialog.dismiss();
            return;
        } else
        {
            Toast.makeText(activity, "\u7F51\u7EDC\u4E0D\u53EF\u7528,\u8BF7\u68C0\u67E5\u7F51\u7EDC", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
