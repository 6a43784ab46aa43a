/*
 * Lets the user choose a new booking time and a price for an order, then submits them through
 * ChangeTimeSubmitTask. The time is held in the year to minute fields. initCurrentTime seeds them
 * with now, btn_timer adds hourStep and minuteStep, Timer_mether resets hour and minute to now,
 * and a result from Check_time_Dialog overwrites all five from that class's statics. The price
 * lives in the static price and changes in fixed steps through twelve buttons, with the minus
 * buttons flooring it at zero. Clicks swap a time panel for a price panel and back. The map
 * follows the screen's lifecycle, with MainActivity.mapManager started in onCreate and onResume
 * and stopped in onPause.
 */
package com.belnolio.mobile_client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.baidu.mobstat.StatService;
import com.belnolio.mobile_client.R;

import java.util.Calendar;

public class ChangeTime_Order extends BaseActivity implements View.OnClickListener {
	private TextView timeBackText;
	private TextView priceBackView;
	private LinearLayout priceDateLayout;
	private LinearLayout endTimeLayout;
	private LinearLayout timeDateLayout;
	private Button addTimeButton;
	private Button changeTimeButton;
	private SeekBar minuteSeekBar;
	private TextView priceNumberText;
	private TextView timeDateText;
	private Button submitButton;
	private RelativeLayout priceTitleBar;
	private Button minus100Button, plus100Button, minus5Button, plus5Button,
			minus10Button, plus10Button, minus15Button, plus15Button,
			minus30Button, plus30Button, minus50Button, plus50Button,
			otherTimerButton, timerButton;
	/**
	 * Offsets that btn_timer adds to the time. Nothing in this class assigns them, so they are 0
	 * unless code outside this class sets these public fields.
	 */
	public int hourStep, minuteStep;
	/** The time before btn_timer added the offsets, while the price panel it opened is shown. */
	private int[] timerBase;
	private SeekBar hourSeekBar;
	private OrderActivity orderActivity;
	/**
	 * The booking time that submit checks: month is 1-based (1 to 12) and hour runs 0 to 23,
	 * matching Check_time_Dialog's statics that overwrite these fields.
	 */
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	/**
	 * Static, so it is shared across instances. It is zeroed in loadExtras and again on every
	 * onResume, including the return from Check_time_Dialog, so a price set before picking a date
	 * does not survive the pick; priceNumberText then shows the zero too.
	 */
	public static int price = 0;
	public static boolean priceChanged = false;
	/**
	 * Must equal the case label in onActivityResult, so changing one means changing the other or
	 * the date result is dropped.
	 */
	public static int requestCode = 0xff;
	private MapView mapView;
	private View locationOverlay;
	/**
	 * Replaced by a new task on each submit that passes the checks.
	 */
	ChangeTimeSubmitTask submitTask;

	@Override
	protected void onReady() {
		this.timeBackText.setOnClickListener(this);
		this.priceBackView.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.changeTimeButton.setOnClickListener(this);
		this.addTimeButton.setOnClickListener(this);
		this.timerButton.setOnClickListener(this);
		this.otherTimerButton.setOnClickListener(this);
		this.plus5Button.setOnClickListener(this);
		this.plus10Button.setOnClickListener(this);
		this.plus15Button.setOnClickListener(this);
		this.plus30Button.setOnClickListener(this);
		this.plus50Button.setOnClickListener(this);
		this.plus100Button.setOnClickListener(this);
		this.minus5Button.setOnClickListener(this);
		this.minus10Button.setOnClickListener(this);
		this.minus15Button.setOnClickListener(this);
		this.minus30Button.setOnClickListener(this);
		this.minus50Button.setOnClickListener(this);
		this.minus100Button.setOnClickListener(this);
		minuteSeekBar
				.setOnSeekBarChangeListener(new TimeSeekBarListener(this));
		hourSeekBar.setOnSeekBarChangeListener(new ChangeTimeSeekListener(this));

	}

	@Override
	protected void initViews() {
		// Only this instance's orderTask field is used, in the submit guard.
		orderActivity = new OrderActivity();
		timeBackText = (TextView) findViewById(R.id.tv_time_back);
		priceBackView = (TextView) findViewById(R.id.tv_Price_back);
		priceNumberText = (TextView) findViewById(R.id.price_Number);
		timeDateText = (TextView) findViewById(R.id.show_timeDate_text);
		changeTimeButton = (Button) findViewById(R.id.btn_other_time);
		addTimeButton = (Button) findViewById(R.id.btn_timer);
		submitButton = (Button) findViewById(R.id.btn_submit);
		otherTimerButton = (Button) findViewById(R.id.other_Timer_mether);
		timerButton = (Button) findViewById(R.id.Timer_mether);
		minuteSeekBar = (SeekBar) findViewById(R.id.now_playing_seekbar_music_playing);
		hourSeekBar = (SeekBar) findViewById(R.id.seekbar_Hour);
		priceTitleBar = (RelativeLayout) findViewById(R.id.rl_Price_title_bar);
		priceDateLayout = (LinearLayout) findViewById(R.id.show_Price_Date_LinearLayout);
		timeDateLayout = (LinearLayout) findViewById(R.id.show_time_Date_LinearLayout);
		endTimeLayout = (LinearLayout) findViewById(R.id.show_time_Date_LinearLayout_end);
		plus5Button = (Button) findViewById(R.id.btn1);
		plus10Button = (Button) findViewById(R.id.btn2);
		plus15Button = (Button) findViewById(R.id.btn3);
		plus30Button = (Button) findViewById(R.id.btn4);
		plus50Button = (Button) findViewById(R.id.btn5);
		plus100Button = (Button) findViewById(R.id.btn6);
		minus5Button = (Button) findViewById(R.id.btn7);
		minus10Button = (Button) findViewById(R.id.btn8);
		minus15Button = (Button) findViewById(R.id.btn9);
		minus30Button = (Button) findViewById(R.id.btn10);
		minus50Button = (Button) findViewById(R.id.btn11);
		minus100Button = (Button) findViewById(R.id.btn12);
		// Needs BelnolioMapActivity's destination statics set before this screen is created.
		initMapView();
	}

	@Override
	protected void loadExtras() {
		price = 0;
		priceChanged = false;
		initCurrentTime();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initViews, whose findViewById calls need the layout, and
		// loadExtras must run before onReady.
		super.onCreate(savedInstanceState);
		// The null check covers a MainActivity that has not created mapManager. It is started here
		// and in onResume and stopped in onPause.
		if (MainActivity.mapManager != null) {
			MainActivity.mapManager.start();
		}
		setContentView(R.layout.change_time_main);
		initViews();
		loadExtras();
		onReady();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
		if (MainActivity.mapManager != null) {
			MainActivity.mapManager.stop();
		}
		// Hidden while paused and shown again in onResume.
		mapView.onPause();
		mapView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		price = 0;
		priceNumberText.setText("(" + price + ")");
		if (MainActivity.mapManager != null) {
			MainActivity.mapManager.start();
		}
		mapView.onResume();
		mapView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// The map's native resources are released with the screen.
		mapView.destroy();
		super.onDestroy();
	}

	/**
	 * Centres the map on BelnolioMapActivity.destinationPoint at zoom 12 and pins a label view to
	 * that same point. Those statics must already be set when this screen opens.
	 */
	private void initMapView() {
		mapView = (MapView) findViewById(R.id.bmapView_time);
		mapView.getController().setZoom(12);
		LayoutInflater inflater = LayoutInflater.from(this);
		mapView.getController().setCenter(BelnolioMapActivity.destinationPoint);
		locationOverlay = inflater.inflate(R.layout.mylocation_overlay_view,
				null);
		TextView myLocation = (TextView) locationOverlay
				.findViewById(R.id.myLocation);
		TextView myLocationText = (TextView) locationOverlay
				.findViewById(R.id.myLocation_text);

		myLocation.setText("从" + BelnolioMapActivity.destinationName + "附近");
		myLocationText.setText("到" + BelnolioMapActivity.originName);
		mapView.addView(locationOverlay, new MapView.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				BelnolioMapActivity.destinationPoint,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		mapView.refresh();
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		switch (reqCode) {
		/** 日期 **/
		case 0xff:
			if (data != null) {
				Bundle bundle = data.getExtras();
				String date_time = bundle.getString("date_time");
				changeTimeButton.setVisibility(View.VISIBLE);
				this.addTimeButton.setVisibility(View.GONE);
				endTimeLayout.setVisibility(View.VISIBLE);
				timeDateLayout.setVisibility(View.GONE);
				year = Check_time_Dialog.year;
				month = Check_time_Dialog.month;
				day = Check_time_Dialog.day;
				hour = Check_time_Dialog.hour;
				minute = Check_time_Dialog.minute;
				// The label is built from the statics rather than from date_time, so a minute of 5
				// shows as 5分, not 05分.
				timeDateText.setText(new StringBuilder(String.valueOf(year))
						.append("年").append(month).append("月").append(day)
						.append("日").append("   ").append(hour).append("时")
						.append(minute).append("分").toString());
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_other_time:
			// Leaves the time panel and opens the price panel with submit shown, without changing
			// the time.
			endTimeLayout.setVisibility(View.GONE);
			timeDateLayout.setVisibility(View.VISIBLE);
			changeTimeButton.setVisibility(View.GONE);
			priceTitleBar.setVisibility(View.VISIBLE);
			priceDateLayout.setVisibility(View.VISIBLE);
			timeBackText.setVisibility(View.GONE);
			timeDateLayout.setVisibility(View.GONE);
			changeTimeButton.setVisibility(View.GONE);
			submitButton.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_timer:
			// advance the current time by the offsets chosen on the seek bars
			timerBase = new int[] { year, month, day, hour, minute };
			// One carry each way, so the offsets must keep minute below 120 and hour below 48. For
			// example, 23:50 with hourStep 1 and minuteStep 20 gives minute 70, which becomes 10
			// with hour 24, and hour 24 becomes 0 with day plus one.
			minute += minuteStep;
			hour += hourStep;
			if (minute >= 60) {
				minute -= 60;
				hour++;
			}
			if (hour >= 24) {
				hour = hour - 24;
				day++;
				// A day past the month's end rolls into the next month (and year).
				Calendar next = Calendar.getInstance();
				// Calendar is lenient and its months are zero-based, so day 32 of month 12 comes
				// back as day 1 of month 1 in the next year.
				next.set(year, month - 1, day);
				year = next.get(Calendar.YEAR);
				month = next.get(Calendar.MONTH) + 1;
				day = next.get(Calendar.DAY_OF_MONTH);
			}
			Log.d(" 时间值", new StringBuilder(String.valueOf(year)).append("年")
					.append(month).append("月").append(day).append("日")
					.append("   ").append(hour).append("时").append(minute)
					.append("分").toString());
			endTimeLayout.setVisibility(View.GONE);
			timeDateLayout.setVisibility(View.VISIBLE);
			changeTimeButton.setVisibility(View.GONE);
			priceTitleBar.setVisibility(View.VISIBLE);
			priceDateLayout.setVisibility(View.VISIBLE);
			timeBackText.setVisibility(View.GONE);
			timeDateLayout.setVisibility(View.GONE);
			changeTimeButton.setVisibility(View.GONE);
			submitButton.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_Price_back:
			// Back on the time panel the offsets are taken off, so confirming again adds them once.
			if (timerBase != null) {
				year = timerBase[0];
				month = timerBase[1];
				day = timerBase[2];
				hour = timerBase[3];
				minute = timerBase[4];
				timerBase = null;
			}
			timeBackText.setVisibility(View.VISIBLE);
			priceTitleBar.setVisibility(View.GONE);
			changeTimeButton.setVisibility(View.GONE);
			addTimeButton.setVisibility(View.VISIBLE);
			endTimeLayout.setVisibility(View.GONE);
			timeDateLayout.setVisibility(View.VISIBLE);
			priceDateLayout.setVisibility(View.GONE);
			addTimeButton.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.GONE);
			break;
		case R.id.tv_time_back:
			MainActivity.instance.overridePendingTransition(R.anim.slide_left,
					R.anim.left_out);
			finish();
			break;
		case R.id.btn_submit:
			// Submission is refused silently while orderActivity.orderTask is set.
			if (this.orderActivity.orderTask != null) {
				return;
			}
			if (price <= 0) {
				Toast.makeText(this, "价格不能为零或者小于零", Toast.LENGTH_SHORT).show();
				return;
			}
			// Calendar.MONTH is zero-based, hence the +1 to match the 1-based month field. min
			// holds the current minute.
			Calendar mycal = Calendar.getInstance();
			int y = mycal.get(Calendar.YEAR);
			int m = mycal.get(Calendar.MONTH) + 1;
			int d = mycal.get(Calendar.DAY_OF_MONTH);
			int h = mycal.get(Calendar.HOUR_OF_DAY);
			int min = mycal.get(Calendar.MINUTE);
			// The fields are compared from year down, and the first field that differs decides.
			// With now at 10:15 on the same day, 10:14 is refused by the minute check, while 10:15
			// passes.
			if (y > year) {
				Toast.makeText(this, "预约时间不能小于当前时间", Toast.LENGTH_SHORT).show();
				return;
			}
			if (y == year && m > month) {
				Toast.makeText(this, "预约时间不能小于当前时间", Toast.LENGTH_SHORT).show();
				return;
			}
			if (y == year && m == month && d > day) {
				Toast.makeText(this, "预约时间不能小于当前时间", Toast.LENGTH_SHORT).show();
				return;
			}
			if (y == year && m == month && d == day && h > hour) {
				Toast.makeText(this, "预约时间不能小于当前时间", Toast.LENGTH_SHORT).show();
				return;
			}
			if (y == year && m == month && d == day && h == hour
					&& min > minute) {
				Toast.makeText(this, "预约时间不能小于当前时间30分钟", Toast.LENGTH_SHORT).show();
				return;
			}
			submitTask = new ChangeTimeSubmitTask(this);
			submitTask.execute("");
			break;
		case R.id.Timer_mether:
			// Only hour and minute are reset to now, so a date picked earlier keeps its year,
			// month and day.
			Calendar cal = Calendar.getInstance();
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			this.hour = hour;
			this.minute = minute;
			timeDateLayout.setVisibility(View.VISIBLE);
			endTimeLayout.setVisibility(View.GONE);
			addTimeButton.setVisibility(View.VISIBLE);
			priceTitleBar.setVisibility(View.GONE);
			priceDateLayout.setVisibility(View.GONE);
			timeBackText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			break;
		case R.id.other_Timer_mether:
			// The dialog's result comes back through onActivityResult under this same requestCode.
			startActivityForResult(new Intent(this, Check_time_Dialog.class),
					requestCode);
			MainActivity.instance.overridePendingTransition(
					R.anim.slide_right, R.anim.right_out);
			break;
		/* 增加 */
		case R.id.btn1:
			// The plus buttons only add to the static price. For example, from 0, btn1 and then
			// btn3 give 20, shown as (20).
			price += 5;
			priceNumberText.setText("");
			priceNumberText.setText("(" + price + ")");

			break;
		case R.id.btn2:
			price += 10;
			priceNumberText.setText("");
			priceNumberText.setText("(" + price + ")");
			break;

		case R.id.btn3:
			price += 15;
			priceNumberText.setText("");
			priceNumberText.setText("(" + price + ")");
			break;

		case R.id.btn4:
			price += 30;
			priceNumberText.setText("");
			priceNumberText.setText("(" + price + ")");
			break;

		case R.id.btn5:
			price += 50;
			priceNumberText.setText("");
			priceNumberText.setText("(" + price + ")");
			break;

		case R.id.btn6:
			price += 100;
			priceNumberText.setText("");
			priceNumberText.setText("(" + price + ")");
			break;

		/* 减少 */
		case R.id.btn7:
			// The minus buttons treat any result at or below zero the same way: price becomes 0
			// and a toast is shown. From 20, btn10 gives minus 10, so price is stored as 0, and
			// going from 5 to exactly 0 also shows the toast.
			price -= 5;

			if (price <= 0) {
				price = 0;
				priceNumberText.setText("(" + price + ")");
				Toast.makeText(this, "亲,您的价格太低了", Toast.LENGTH_SHORT).show();
			} else {
				priceNumberText.setText("");
				priceNumberText.setText("(" + price + ")");
			}
			break;

		case R.id.btn8:
			price -= 10;
			if (price <= 0) {
				price = 0;
				priceNumberText.setText("(" + price + ")");
				Toast.makeText(this, "亲,您的价格太低了", Toast.LENGTH_SHORT).show();
			} else {
				priceNumberText.setText("");
				priceNumberText.setText("(" + price + ")");
			}
			break;

		case R.id.btn9:
			price -= 15;
			if (price <= 0) {
				price = 0;
				priceNumberText.setText("(" + price + ")");
				Toast.makeText(this, "亲,您的价格太低了", Toast.LENGTH_SHORT).show();
			} else {
				priceNumberText.setText("");
				priceNumberText.setText("(" + price + ")");
			}
			break;

		case R.id.btn10:
			price -= 30;
			if (price <= 0) {
				price = 0;
				priceNumberText.setText("(" + price + ")");
				Toast.makeText(this, "亲,您的价格太低了", Toast.LENGTH_SHORT).show();
			} else {
				priceNumberText.setText("");
				priceNumberText.setText("(" + price + ")");
			}

			break;

		case R.id.btn11:
			price -= 50;
			if (price <= 0) {
				price = 0;
				priceNumberText.setText("(" + price + ")");
				Toast.makeText(this, "亲,您的价格太低了", Toast.LENGTH_SHORT).show();
			} else {
				priceNumberText.setText("");
				priceNumberText.setText("(" + price + ")");
			}
			break;

		case R.id.btn12:
			price -= 100;
			if (price <= 0) {
				price = 0;
				priceNumberText.setText("(" + price + ")");
				Toast.makeText(this, "亲,您的价格太低了", Toast.LENGTH_SHORT).show();
			} else {
				priceNumberText.setText("");
				priceNumberText.setText("(" + price + ")");
			}
			break;
		}
	}

	/**
	 * The month is incremented because Calendar.MONTH counts from 0, so a Calendar month of 0 is
	 * stored as 1, matching the submit checks.
	 */
	private void initCurrentTime() {
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		month++;
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
	}
}
