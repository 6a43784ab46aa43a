/*
 * The back text view gets a ShareBackClickListener. The public share handler sends a fixed
 * recommendation text through Baidu's social share SDK.
 */
package com.belnolio.mobile_client.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.sharesdk.BaiduSocialShare;
import com.belnolio.mobile_client.R;

/**
 * The "分享" tab.
 */
public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		findViewById(R.id.tv_share_back).setOnClickListener(new ShareBackClickListener(this));
	}

	public void share(View v) {
		// EmptyShareListener receives the outcome of the share.
		BaiduSocialShare.getInstance(this, "YOUR_SHARE_KEY").share(this,
				"我在用叫代驾,酒后一键找代驾,推荐你也试试!", new EmptyShareListener(this));
	}
}
