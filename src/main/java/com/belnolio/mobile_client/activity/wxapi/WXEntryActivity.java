/*
 * Entry point for WeChat's SDK callbacks. handleIntent routes a share result to onResp, which
 * toasts success, cancel or failure. Both paths schedule a DelayedMessageTask with a
 * WXEntryHandler one second later.
 */
package com.belnolio.mobile_client.activity.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.sharesdk.weixin.WXAPIWrapper;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.Timer;

/**
 * WeChat returns here after a share; the outcome is shown, then MoreActivity opens.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIWrapper.getInstance(this, "YOUR_WX_APP_ID");
		// If the intent isn't a WeChat callback, no onResp follows, so the delayed step is
		// scheduled here instead.
		if (!api.handleIntent(getIntent(), this)) {
			new Timer().schedule(new DelayedMessageTask(this, new WXEntryHandler(this)), 1000);
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String result;
		// Every code other than OK and user cancel counts as a failure.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			result = "分享成功";
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			result = "分享取消";
		} else {
			result = "分享失败";
		}
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		new Timer().schedule(new DelayedMessageTask(this, new WXEntryHandler(this)), 1000);
	}
}
