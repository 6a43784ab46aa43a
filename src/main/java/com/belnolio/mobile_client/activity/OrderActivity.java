/*
 * Builds and submits a booking. onCreate runs initViews, loadExtras and onReady in that order,
 * because loadExtras writes into views that initViews finds. Origin and destination are picked in
 * NaviMapActivity and come back through onActivityResult. The time is chosen in a dialog with hour
 * and minute wheels. OrderCouponLoadTask fetches coupons once into the application's shared list,
 * and filterCoupons narrows them here. The confirm button only opens a confirmation dialog;
 * OrderSubmitClickListener takes over from there.
 */
package com.belnolio.mobile_client.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

/**
 * Order form for one driver or company, opened with the extras driver, driverCompany,
 * driverCompanyId, origin, origin_latitude and origin_longitude.
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener
{
  OrderSubmitTask orderTask;
  OrderSubmitTask pendingTask;
  /**
   * Index of the chosen row in couponList; -1 means none. filterCoupons resets it because the rows
   * may have changed.
   */
  int couponIndex = -1;
  ArrayList couponList = new ArrayList();
  ListView lvCoupon;
  TextView tvCouponCount;
  OrderCouponLoadTask couponTask;
  /**
   * Set by OrderCouponLoadTask only after a successful load, so onResume doesn't fetch again. It
   * stays false after a failure, so the next resume retries.
   */
  boolean couponLoadDone;
  boolean isCouponsLoaded;
  boolean isDateSet;
  String driverCompanyId;
  String origin;
  String originLatitude;
  String originLongitude;
  String destination;
  String destinationLatitude;
  String destinationLongitude;
  /**
   * Starts as the moment the screen opened. tvDate shows it, and the wheels are set from it
   * whenever the time dialog opens.
   */
  Calendar calendar = Calendar.getInstance(Locale.CHINA);
  RadioGroup rgDate;
  WheelView hourWheel;
  WheelView minsWheel;
  TextView tvDate;
  private TextView tvOrigin;
  private TextView tvDestination;
  private AlertDialog timeDialog;

  @Override
  protected void initViews()
  {
    tvDate = (TextView) findViewById(R.id.tv_order_date);
    tvOrigin = (TextView) findViewById(R.id.tv_order_origin);
    tvDestination = (TextView) findViewById(R.id.tv_order_destination);
    tvCouponCount = (TextView) findViewById(R.id.tv_order_coupon_count);
    lvCoupon = (ListView) findViewById(R.id.lv_order_coupon);
    // The dialog view is inflated without a parent, so its widgets are looked up on timeView, not
    // on the activity.
    View timeView = LayoutInflater.from(this).inflate(R.layout.dialog_order_time, null);
    rgDate = (RadioGroup) timeView.findViewById(R.id.rg_date);
    hourWheel = (WheelView) timeView.findViewById(R.id.wv_order_hour);
    minsWheel = (WheelView) timeView.findViewById(R.id.wv_order_mins);
    hourWheel.setViewAdapter(new NumericWheelAdapter(this, this, 0, 23, "%02d", 0));
    // Minutes run from 0 to 55, and onClick selects item minute / 5, so each item stands for a
    // five-minute step.
    minsWheel.setViewAdapter(new NumericWheelAdapter(this, this, 0, 55, "%02d", 5));
    hourWheel.addChangingListener(new OrderWheelChangeListener(this));
    minsWheel.addChangingListener(new OrderWheelChangeListener(this));
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("预约时间");
    builder.setView(timeView);
    builder.setPositiveButton("确定", new TimePickerConfirmListener(this));
    builder.setNegativeButton("取消", new CancelDialogListener(this));
    // Built once and reused; onClick only shows it.
    timeDialog = builder.create();
  }

  @Override
  protected void loadExtras()
  {
    Intent intent = getIntent();
    String driver = intent.getStringExtra("driver");
    String driverCompany = intent.getStringExtra("driverCompany");
    driverCompanyId = intent.getStringExtra("driverCompanyId");
    origin = intent.getStringExtra("origin");
    originLatitude = intent.getStringExtra("origin_latitude");
    originLongitude = intent.getStringExtra("origin_longitude");
    ((TextView) findViewById(R.id.tv_order_driver)).setText(driver == null ? driverCompany : driver + "(" + driverCompany + ")");
    tvOrigin.setText(origin);
    // Calendar months count from 0, hence the + 1. Only the minute is zero-padded, so nine o'clock
    // plus five minutes prints as 9:05.
    tvDate.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE)));
  }

  @Override
  protected void onReady()
  {
    findViewById(R.id.ll_order_origin).setOnClickListener(this);
    findViewById(R.id.ll_order_destination).setOnClickListener(this);
    findViewById(R.id.ll_order_time).setOnClickListener(this);
    findViewById(R.id.btn_order_confirm).setOnClickListener(this);
    lvCoupon.setAdapter(new CouponListAdapter(this));
    lvCoupon.setOnItemClickListener(new CouponItemClickListener(this));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order);
    initViews();
    loadExtras();
    onReady();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // couponTask is non-null while a load runs, so coming back to the screen mid-load doesn't
    // start a second load. The task clears the field when it finishes.
    if (!couponLoadDone && couponTask == null)
    {
      couponTask = new OrderCouponLoadTask(this);
      couponTask.execute(new String[] { "", "10", "1" });
    }
  }

  /**
   * Keeps the unused ("useTime" holding "0001") and unexpired (status "0") coupons of the shared
   * list, and clears the selection.
   */
  void filterCoupons()
  {
    couponList.clear();
    // Reads the application-wide myCoupons that OrderCouponLoadTask fills; couponList only ever
    // holds the filtered subset.
    for (Object item : BelnolioMobileClientApplication.instance.myCoupons)
    {
      HashMap coupon = (HashMap) item;
      if (((String) coupon.get("useTime")).contains("0001") && "0".equals(coupon.get("status")))
        couponList.add(coupon);
    }
    couponIndex = -1;
    ((CouponListAdapter) lvCoupon.getAdapter()).notifyDataSetChanged();
  }

  @Override
  public void onClick(View view)
  {
    Intent intent;
    switch (view.getId())
    {
    case R.id.ll_order_origin:
      intent = new Intent(this, NaviMapActivity.class);
      intent.putExtra("origin", origin);
      intent.putExtra("origin_longitude", originLongitude);
      intent.putExtra("origin_latitude", originLatitude);
      startActivityForResult(intent, 1);
      break;
    case R.id.ll_order_destination:
      // NaviMapActivity takes and returns the destination under its origin* keys
      intent = new Intent(this, NaviMapActivity.class);
      intent.putExtra("origin", destination);
      intent.putExtra("origin_longitude", destinationLongitude);
      intent.putExtra("origin_latitude", destinationLatitude);
      startActivityForResult(intent, 2);
      break;
    case R.id.ll_order_time:
      // Prevents a second show while the dialog is already up.
      if (!timeDialog.isShowing())
      {
        hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        // With five-minute items, 14:37 selects item 7 (35 minutes); hour items match hours
        // directly.
        minsWheel.setCurrentItem(calendar.get(Calendar.MINUTE) / 5);
        timeDialog.show();
      }
      break;
    case R.id.btn_order_confirm:
      // Only a destination is required, since the origin already comes from the extras.
      if (TextUtils.isEmpty(destination))
      {
        showToast("请选择目的地");
        break;
      }
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage("确定提交订单吗?");
      builder.setTitle("订单提交");
      // The order is sent only from this listener, after the user confirms.
      builder.setPositiveButton("确定", new OrderSubmitClickListener(this));
      builder.setNegativeButton("取消", new EmptyDialogListener(this));
      builder.create().show();
      break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick keeps the previous values; data is read only after RESULT_OK.
    if (resultCode != RESULT_OK)
      return;
    // 1 and 2 are the request codes onClick uses for origin and destination.
    if (requestCode == 1)
    {
      origin = data.getStringExtra("origin");
      originLatitude = data.getStringExtra("origin_latitude");
      originLongitude = data.getStringExtra("origin_longitude");
      tvOrigin.setText(origin);
    }
    else if (requestCode == 2)
    {
      destination = data.getStringExtra("origin");
      destinationLatitude = data.getStringExtra("origin_latitude");
      destinationLongitude = data.getStringExtra("origin_longitude");
      tvDestination.setText(destination);
    }
  }

  /**
   * XML onClick of btn_iec_detail; the button's tag is the coupon row.
   */
  public void detail(View view)
  {
    // The tag must be an Integer index into couponList.
    HashMap coupon = (HashMap) couponList.get(((Integer) view.getTag()).intValue());
    Intent intent = new Intent(this, CouponDetailActivity.class);
    // Every value is a string because OrderCouponLoadTask stores all JSON fields with getString.
    intent.putExtra("couponCode", (String) coupon.get("coupon"));
    intent.putExtra("couponAmount", (String) coupon.get("prefAmount"));
    intent.putExtra("couponRule", (String) coupon.get("activeRule"));
    intent.putExtra("couponCompany", (String) coupon.get("companyName"));
    intent.putExtra("couponId", (String) coupon.get("ID"));
    intent.putExtra("couponName", (String) coupon.get("name"));
    intent.putExtra("fromClass", OrderActivity.class);
    startActivity(intent);
  }

  public void back(View view)
  {
    finish();
  }
}
