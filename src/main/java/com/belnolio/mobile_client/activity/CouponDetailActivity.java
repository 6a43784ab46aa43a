/*
 * Shows one coupon taken from the Intent extras and lets the user claim it or open their coupon
 * list. initViews reads the extras and fills the texts. It shows the code row when a code exists
 * and the claim button otherwise, and sets the coupon picture from the application cache under
 * couponName or through GetPhotoTask. onReady wires both buttons. When couponGetable is "1", it
 * turns the claim button into a label that cannot be clicked. A claim starts a
 * CouponDetailRequestTask only while requestTask is null, and back always goes to MainActivity.
 */
package com.belnolio.mobile_client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.image.GetPhotoTask;

public class CouponDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView amountText;
	private LinearLayout codeLayout;
	private TextView codeText;
	private TextView descText;
	private TextView countText;
	private TextView companyText;
	private Button myCouponButton;
	private Button requestButton;
	private String couponCode;
	private String couponAmount;
	private String couponRule;
	private String couponCompany;
	/**
	 * Only logged, in onBackPressed, and it plays no part in where back leads.
	 */
	private Class fromClass;
	private String couponId, couponGetable;
	private String couponTypeId;
	private String couponImageUrl;
	private String couponName;
	/**
	 * While non-null, further claim taps only show a toast.
	 */
	CouponDetailRequestTask requestTask;

	@Override
	protected void initViews() {
		super.initViews();
		Intent intent = getIntent();
		fromClass = (Class) intent.getSerializableExtra("fromClass");
		couponCode = intent.getStringExtra("couponCode");
		couponAmount = intent.getStringExtra("couponAmount");
		couponRule = intent.getStringExtra("couponRule");
		couponCompany = intent.getStringExtra("couponCompany");
		couponId = intent.getStringExtra("couponId");
		couponTypeId = intent.getStringExtra("couponTypeId");
		couponName = intent.getStringExtra("couponName");
		couponImageUrl = intent.getStringExtra("couponImageUrl");
		couponGetable = intent.getStringExtra("couponGetable");
		codeLayout = (LinearLayout) findViewById(R.id.ll_cd_code);
		amountText = (TextView) findViewById(R.id.tv_cd_coupon);
		amountText.setText(couponAmount);
		codeText = (TextView) findViewById(R.id.tv_cd_code);
		codeText.setText(couponCode);
		descText = (TextView) findViewById(R.id.tv_cd_desc);
		descText.setText(couponRule);
		countText = (TextView) findViewById(R.id.tv_cd_count);
		// The badge shows the size of the application's myCoupons list and is hidden when that
		// list is empty.
		int count = BelnolioMobileClientApplication.instance.myCoupons.size();
		if (0 >= count) {
			countText.setVisibility(View.GONE);
		} else {
			countText.setText(String.valueOf(count));
		}
		companyText = (TextView) findViewById(R.id.tv_cd_company);
		companyText.setText(couponCompany);
		requestButton = (Button) findViewById(R.id.btn_cd_request);
		myCouponButton = (Button) findViewById(R.id.btn_cd_my);
		// An empty or null code means the coupon has not been obtained, so the claim button is
		// shown instead of the code row.
		if (TextUtils.isEmpty(couponCode)) {
			showRequestButton();
		} else {
			showCodeLayout();
		}
		loadCouponImage();
	}

	@Override
	protected void loadExtras() {
		super.loadExtras();
	}

	public void back(View view) {
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews looks up the views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_detail);
		initViews();
		loadExtras();
		onReady();
	}

	@Override
	protected void onReady() {
		super.onReady();
		requestButton.setOnClickListener(this);
		myCouponButton.setOnClickListener(this);
		// The constant goes first, so a missing couponGetable extra (null) leaves the button
		// active.
		if ("1".equals(couponGetable)) {
			requestButton.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			requestButton.setTextColor(0xfff65d5f);
			requestButton.setText("已领取");
			requestButton.setClickable(false);
		}
	}

	@Override
	public void onBackPressed() {
		Log.d(tag, "fromActivity = " + fromClass);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cd_request:
			requestCoupon(couponId);
			break;
		case R.id.btn_cd_my:
			startActivity(new Intent(this, MyCouponActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	private void loadCouponImage() {
		// A cached entry that is null or already recycled is fetched again, the same way as a
		// cache miss.
		if (BelnolioMobileClientApplication.instance.cache.containsKey(couponName)) {
			Bitmap bitmap = (Bitmap) BelnolioMobileClientApplication.instance.cache.get(couponName);
			if (null != bitmap && !bitmap.isRecycled()) {
				Drawable drawable = new BitmapDrawable(bitmap);
				amountText.setBackgroundDrawable(drawable);
				// The amount text is cleared so it does not overlap the coupon picture now used as
				// the background.
				amountText.setText("");
			} else {
				new GetPhotoTask(amountText, 0, BelnolioMobileClientApplication.instance.cache, couponName, null).execute(new String[] { couponImageUrl });
			}
		} else {
			new GetPhotoTask(amountText, 0, BelnolioMobileClientApplication.instance.cache, couponName, null).execute(new String[] { couponImageUrl });
		}
	}

	private void showCodeLayout() {
		requestButton.setVisibility(View.GONE);
		codeLayout.setVisibility(View.VISIBLE);
	}

	private void showRequestButton() {
		requestButton.setVisibility(View.VISIBLE);
		codeLayout.setVisibility(View.GONE);
	}

	private void requestCoupon(String couponId) {
		// Only the first call starts a task, and later calls find requestTask set and show the
		// wait toast.
		if (null == requestTask) {
			requestTask = new CouponDetailRequestTask(this);
			requestTask.execute(couponId);
		} else {
			showToast("正在获取优惠券信息,请稍候...");
		}
	}
}
