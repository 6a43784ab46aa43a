/*
 * Shows the user's orders in a list backed by orderItems, a list of string-keyed HashMaps.
 * onCreate calls initViews, loadExtras and onReady in that order, attaching the adapter before the
 * item and tab listeners. Each onResume starts one LoadMyOrdersTask when a user mobile number is
 * stored and no task exists yet, and refreshList switches between the empty view and the list.
 * bindOrderView turns an order's status code into a colored label, icon and operate button text,
 * and operate branches on that button text.
 */
package com.belnolio.mobile_client.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belnolio.mobile_client.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyOrderActivity extends BaseActivity {
	ListView orderList;
	/**
	 * Rows are read from here by position; the button tag in operate indexes into this list.
	 */
	ArrayList orderItems = new ArrayList();
	public OrderViewHolder holder;
	ArrayList historyOrders = new ArrayList();
	ArrayList currentOrders = new ArrayList();
	private TextView noOrderView;
	Button currentTabButton;
	Button historyTabButton;
	/**
	 * onResume starts a load only while this is null.
	 */
	LoadMyOrdersTask loadTask;

	final void bindOrderView(HashMap order, View view) {
		// The row view's tag must already hold an OrderViewHolder, set by the adapter.
		final OrderViewHolder holder = (OrderViewHolder) view.getTag();
		holder.originView.setText("出发地:" + (String) order.get("addr"));
		String expense = (String) order.get("expense");
		holder.expenseView.setText("价格:" + expense + " 元");
		holder.destView.setText("目的地:" + (String) order.get("toPlace"));
		holder.dateView.setText("预约时间:" + (String) order.get("orderTime"));
		holder.startDateView.setText("开始时间:" + (String) order.get("startTime"));
		holder.endDateView.setText("结束时间:" + (String) order.get("endTime"));
		holder.companyName.setText("代驾公司:" + (String) order.get("companyShortName"));
		// No driver name hides the driver row; a recycled row shows it again for a driver.
		if (order.get("driverName") == null) {
			holder.driverNameView.setVisibility(View.GONE);
		} else {
			holder.driverNameView.setText("代驾员:" + (String) order.get("driverName"));
			holder.driverNameView.setVisibility(View.VISIBLE);
		}

		CharSequence status;
		String strStatus = (String) order.get("status");
		Log.d(tag, "updateUI,status = " + strStatus);
		// Status "3" and "4" give the appraisal button, "2", "1" and "0" the hotline button. Only
		// 2, 3 and 4 hide updateOrderView; for 1 and 0 its visibility stays as the recycled row
		// had it. Any other value gives an empty status text and leaves the button text unchanged.
		if ("3".equals(strStatus)) {
			// 正在服务
			holder.updateOrderView.setVisibility(View.GONE);
			holder.operateButton.setText("服务评价");
			status = new SpannableString("服务中");
			((SpannableString) status).setSpan(new ForegroundColorSpan(
					0xFFC82C20), 0, "服务中".length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.statusView.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.service_02), null,
					null, null);
		} else if ("4".equals(strStatus)) {
			// 服务已结束
			holder.updateOrderView.setVisibility(View.GONE);
			holder.operateButton.setText("服务评价");
			status = new SpannableString("已结束");
			((SpannableString) status).setSpan(new ForegroundColorSpan(
					0xFF967307), 0, "已结束".length(),
					SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.statusView.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.over_02_03), null,
					null, null);
		} else if ("2".equals(strStatus)) {
			// 等待服务
			holder.updateOrderView.setVisibility(View.GONE);
			status = new SpannableString("等待服务");
			((SpannableString) status).setSpan(new ForegroundColorSpan(
					0xFFF58B01), 0, "等待服务".length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.statusView.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.wait_02), null, null,
					null);
			holder.operateButton.setText("服务热线");
		} else if ("1".equals(strStatus)) {
			status = new SpannableString("正在安排代驾员");
			((SpannableString) status).setSpan(new ForegroundColorSpan(
					getResources().getColor(R.color.text_blue)), 0,
					"正在安排代驾员".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.statusView.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.review_02), null,
					null, null);
			holder.operateButton.setText("服务热线");
		} else if ("0".equals(strStatus)) {
			status = new SpannableString("正在审核");
			((SpannableString) status).setSpan(new ForegroundColorSpan(
					getResources().getColor(R.color.text_blue)), 0,
					"正在审核".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.statusView.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.review_02), null,
					null, null);
			holder.operateButton.setText("服务热线");
		} else {
			status = null;
		}
		// A null status from the last branch clears the text.
		holder.statusView.setText(status);

		String prefAmount = (String) order.get("prefAmount");
		// Empty or null prefAmount only hides the coupon image; couponView's text is left as it
		// was.
		if (TextUtils.isEmpty(prefAmount)) {
			holder.couponImage.setVisibility(View.GONE);
		} else {
			holder.couponView.setText("已使用优惠券:" + prefAmount );
			holder.couponImage.setVisibility(View.VISIBLE);
		}
	}

	final void callPhone(String phone) {
		// ACTION_CALL dials at once without showing the dialer and needs the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	public void operate(View view) {
		// The button's tag must be an Integer row position into orderItems.
		int position = (Integer) view.getTag();
		HashMap order = (HashMap) orderItems.get(position);
		// Branches on the label text set by bindOrderView, so the strings in both methods must
		// stay identical.
		if (((Button) view).getText().equals("服务评价")) {
			Intent intent = new Intent(MyOrderActivity.this,
					AppraiseActivity.class);
			intent.putExtra("companyId", (String) order.get("companyID"));
			intent.putExtra("orderID", (String) order.get("ID"));
			startActivity(intent);
		} else if (((Button) view).getText().equals("服务热线")) {
			String companyHotline = (String) order.get("serviceHotline");
			String driverNumber = (String) order.get("driverTel");
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			// driverTel must be non-null; an empty number shows the platform hotline prompt,
			// otherwise the driver's name and number. Both numbers go to CallPhoneDialogListener,
			// which runs on the positive button.
			if (driverNumber.equals("")) {
				alertDialogBuilder
						.setMessage("确定呼叫 叫代驾平台(400-000-0000)?");
			} else {
				alertDialogBuilder.setMessage("确定呼叫 "
						+ (String) order.get("driverName") + "("
						+ driverNumber + ")?");
			}
			alertDialogBuilder.setPositiveButton("确定",
					new CallPhoneDialogListener(this, companyHotline,
							driverNumber));
			// A null listener just dismisses the dialog.
			alertDialogBuilder.setNegativeButton("取消", null);

			AlertDialog alert = alertDialogBuilder.create();
			alert.show();

		}
	}

	@Override
	public void onBackPressed() {
		// Back switches the host tab bar to its first tab instead of finishing this activity.
		MainActivity.instance.tabHost.setCurrentTab(0);
	}

	final void refreshList() {
		Log.d(tag, "updateList,mOrderList.size() = " + orderItems.size());
		// With no orders the empty view shows and the list hides; setVisibility runs only when the
		// state differs, and the adapter is notified only when there are orders.
		if (orderItems.size() == 0) {
			if (noOrderView.getVisibility() != View.VISIBLE) {
				noOrderView.setVisibility(View.VISIBLE);
			}
			if (orderList.getVisibility() != View.GONE) {
				orderList.setVisibility(View.GONE);
			}
		} else {
			if (noOrderView.getVisibility() != View.GONE) {
				noOrderView.setVisibility(View.GONE);
			}
			if (orderList.getVisibility() != View.VISIBLE) {
				orderList.setVisibility(View.VISIBLE);
			}
			((BaseAdapter) orderList.getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		noOrderView = (TextView) findViewById(R.id.tv_mo_no_order);
		orderList = (ListView) findViewById(R.id.lv_mo);
		currentTabButton = (Button) findViewById(R.id.btn_mo_current);
		currentTabButton.setSelected(true);
		historyTabButton = (Button) findViewById(R.id.btn_mo_history);
	}

	@Override
	protected void loadExtras() {
		super.loadExtras();
		// The adapter gets orderItems itself, so later changes to that list show after
		// notifyDataSetChanged.
		orderList.setAdapter(new MyOrderAdapter(this, this, orderItems));
	}

	@Override
	protected void onReady() {
		super.onReady();
		orderList.setOnItemClickListener(new MyOrderItemClickListener(this));
		currentTabButton.setOnClickListener(new MyOrderAllTabClickListener(this));
		historyTabButton.setOnClickListener(new MyOrderOngoingTabClickListener(this));
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.in_scale_x);
		orderList.setAnimation(animation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initViews();
		loadExtras();
		onReady();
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
		// Orders load only when a user mobile number is stored in the app preferences.
		if (!TextUtils.isEmpty(getAppPreferences().getString("userMobileNum",
				null))) {
			// 请求新的我的订单数据之前需要把就得请求结束
			if (loadTask == null) {
				loadTask = new LoadMyOrdersTask(this);
				loadTask.execute(new String[] { "0", "1" });
			}
		}
	}
}
