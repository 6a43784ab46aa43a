/*
 * Order screen where the user sets a price, origin, destination and time, then submits a new order
 * or changes an existing one passed in the intent extras. Origin and destination come back from
 * MyLocation_search, and time from WheelMainActivity, through onActivityResult. These results fill
 * the text fields and the start and end GeoPoints that submission checks. Until the app has an
 * address, a timer polls for the location, and onDestroy cancels it.
 */
package com.belnolio.mobile_client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.biaopan.WheelMainActivity;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class YourOffer_MyGiveRide extends BaseActivity implements
		View.OnClickListener {

	private Button confirmButton;
	private EditText priceInput;

	private TextView backView;
	TextView originView;
	private TextView destView;
	private TextView dateView;
	private GeoPoint originPoint;
	/**
	 * Set only by a destination pick (request 17); a new order cannot be submitted while it is
	 * null.
	 */
	GeoPoint endPoint;
	SubmitOrderTask orderTask;
	private String startCity;
	private String startDistrict;
	private String endCity;
	private String endDistrict;
	private String orderPhone;
	private String orderRemark;
	/**
	 * Trimmed text of the price input, set on each confirm click.
	 */
	String price;
	/**
	 * Created only when no address is known at start; onDestroy cancels it.
	 */
	Timer locationTimer;
	Handler handler;

	public int reservedInt1 = 0;
	public int reservedInt2 = 0;
	public int reservedInt3 = 0;
	public int reservedInt4 = 0;
	public int reservedInt5 = 0;
	public int reservedInt6 = 0;
	public int reservedInt7 = 0;

	private String originAddress;
	private String originName;
	private TimerTask locationTask;
	// 时间
	String dateTime;
	/**
	 * Intent extras of the order being changed, or null for a new order; it chooses the confirm
	 * label and the submit rule.
	 */
	Bundle orderBundle;

	// 起点
	GeoPoint startPoint;
	// 起点的文本
	String originText;
	// 终点名称
	String destPlaceName;
	// 终点地址
	private String destAddress;

	private BelnolioMapActivity mapActivity;

	/**
	 * Overwrites the defaults from initDefaults with the edited order's expense, addr, toPlace and
	 * orderTime, so it must run after initViews and initDefaults.
	 */
	private void fillFromBundle() {
		priceInput.setText(orderBundle.getString("expense"));

		originView.setText(orderBundle.getString("addr"));
		// the order keeps its own origin unless the user picks another
		originText = null;
		destView.setText(orderBundle
				.getString("toPlace"));
		dateView.setText(orderBundle.getString("orderTime"));
	}

	/**
	 * Sets the suggested price hint by the current hour: 18 to 22 gives 50, 23 to 5 gives 70, and
	 * 6 to 17 gives 30. For example, at 20:00 the hint is 50 and at 02:00 it is 70; each hour
	 * falls in exactly one range.
	 */
	private void initDefaults() { 
		long nowTime = System.currentTimeMillis();
		@SuppressWarnings("deprecation")
		int hour = new Date(nowTime).getHours(); 
		if (18 <= hour && hour < 23){
			priceInput.setHint("建议出价:50");//你可以给任意价格
		}else if (23 <= hour || hour < 6){
			priceInput.setHint("建议出价:70");//你可以给任意价格
		}
		if (6 <= hour && hour < 18){
			priceInput.setHint("建议出价:30");//你可以给任意价格
		} 
		
		// With a known address, the origin becomes the current location and no polling starts.
		if(BelnolioMobileClientApplication.instance.address != null) {
			originView.setText(BelnolioMobileClientApplication.instance.address);
			startPoint =  BelnolioMapActivity.currentLocation;
			originText =  BelnolioMobileClientApplication.instance.address;
		} else {
			locationTask = new LocationPollTask(this);
			// The first poll runs after 1 second, then every 20 seconds until the timer is
			// cancelled.
			locationTimer = new Timer();
			// 延迟1秒
			locationTimer.schedule(locationTask, 1 * 1000, 20 * 1000);
			originView.setText("还未定位，请稍后...");
		}
	}
	

	/**
	 * Resets the order fields; orderBundle must be non-null here because it is cleared directly.
	 */
	final void clearOrderState() {
		orderBundle.clear();
		startCity = null;
		startDistrict = null;
		endCity = null;
		endDistrict = null;
		orderPhone = null;
		orderRemark = null;
		originText = null;
		destPlaceName = null;
	}

	@Override
	public void initViews() {
		priceInput = (EditText) findViewById(R.id.priceEditView);
		backView = (TextView) findViewById(R.id.tv_order_one_back);
		originView = (TextView) findViewById(R.id.tv_order_origin);
		destView = (TextView) findViewById(R.id.tv_order_destination);
		dateView = (TextView) findViewById(R.id.tv_order_date);
		confirmButton = (Button) findViewById(R.id.btn_order_confirm);
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param context
	 *            上下文
	 */
	public void hideKeyboard(Context context) {
		// Hides the soft keyboard for the window of the focused view, so some view must have
		// focus.
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE); // 得到InputMethodManager的实例
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
				.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onReady() {
		// All six views route to onClick, which tells them apart by id.
		priceInput.setOnClickListener(this);
		backView.setOnClickListener(this);
		originView.setOnClickListener(this);
		destView.setOnClickListener(this);
		dateView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the fields as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 选择终点
			case 17:
				Bundle bundle17 = data.getExtras();
				destPlaceName = bundle17.getString("name");
				destAddress = bundle17.getString("address");
				int[] point17 = bundle17.getIntArray("pt");
				// pt holds latitude then longitude in E6 units, the same order used for the origin
				// sent to the search.
				endPoint = new GeoPoint(point17[0], point17[1]);
				destView.setText(destAddress + destPlaceName);
				break;
			// 选择起点
			case 34:
				Bundle bundle34 = data.getExtras();
				originName = bundle34.getString("name");
				originAddress = bundle34.getString("address");
				int[] point34 = bundle34.getIntArray("pt");
				originPoint = new GeoPoint(point34[0], point34[1]);
				// A picked origin replaces the current location as startPoint and becomes the
				// origin text.
				startPoint = originPoint;
				originText = originAddress + originName;
				originView.setText(originText);
				break;
			// 选择时间返回
			case 255:
				// Only this request checks for a null data, leaving the date unchanged in that
				// case.
				if(data != null) {
					Bundle bundle255 = data.getExtras();
					dateTime = bundle255.getString("date_time");
					dateView.setText(dateTime);
				}

				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;

		switch (view.getId()) {
		// 时间
		case R.id.tv_order_date:
			intent = new Intent(this, WheelMainActivity.class);
			startActivityForResult(intent, 255);// 选择时间返回
			// The slide animation is set on MainActivity.instance right after the picker starts.
			MainActivity.instance.overridePendingTransition(R.anim.slide_right, R.anim.right_out);
			break;
		// 选择起点
		case R.id.tv_order_origin:
			intent = new Intent(this, MyLocation_search.class);
			Bundle bundle0 = new Bundle();   
			// The current location is passed as pt only when it is known; otherwise the search
			// gets no pt.
			if(BelnolioMapActivity.currentLocation!= null){
				int[] point = new int[] {
						BelnolioMapActivity.currentLocation.getLatitudeE6(),  BelnolioMapActivity.currentLocation.getLongitudeE6() };
				bundle0.putIntArray("pt", point);
			}
			bundle0.putInt("search_img", 0);
			bundle0.putString("Sear_hrit", "您从哪里出发");
			bundle0.putString("Sear_tilte", "选择您的出发地");
			intent.putExtras(bundle0);
			startActivityForResult(intent, 34);// 选择出发地返回   
			MainActivity.instance.overridePendingTransition(R.anim.slide_right, R.anim.right_out); // 方法在Activity来说，是需要在startActivity()或finish()之后调用的
			break;
		// 选择终点
		case R.id.tv_order_destination:
			intent = new Intent(this, MyLocation_search.class);
			Bundle bundle1 = new Bundle();
			// The destination search always gets an empty pt array.
			int[] point1 = new int[] {}; 
			bundle1.putInt("search_img", 1);
			bundle1.putString("Sear_hrit", "您要到哪儿去");
			bundle1.putString("Sear_tilte", "选择您的目的地");
			bundle1.putIntArray("pt", point1);
			intent.putExtras(bundle1);
			startActivityForResult(intent, 17);// 选择终点返回
			MainActivity.instance.overridePendingTransition(R.anim.slide_right, R.anim.right_out); // 方法在Activity来说，是需要在startActivity()或finish()之后调用的
			break;

		case R.id.tv_order_one_back:
			finish();
			break;
		case R.id.btn_order_confirm:
			// The checks run in order: empty text first, then a value of 0 or below, so "0" and
			// "-5" show the same notice as empty input.
			price = priceInput.getText().toString().trim();
			if (price.length() == 0) {
				Toast.makeText(this, "价格不能为零或者小于零", Toast.LENGTH_SHORT)
						.show();
			} else if (Integer.parseInt(price) <= 0) {
				Toast.makeText(this, "价格不能为零或者小于零", Toast.LENGTH_SHORT)
						.show();
			} else if (orderBundle != null
					&& orderBundle.getString("fromLat") != null
					|| startPoint != null && endPoint != null) {
				// 提交订单
				orderTask = new SubmitOrderTask(this);
				// Submits when the edited order's bundle carries "fromLat", or when both points are
				// set; SubmitOrderTask needs both points for a new order. && binds tighter than ||.
				orderTask.execute("");
			} else {
				// Reached when a new order, or an edited order without "fromLat", is missing a
				// start or end point.
				Toast.makeText(this, "起点和终点不能为空", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_one);
		mapActivity = new BelnolioMapActivity();
		initViews();
		initDefaults();
		onReady();
		
		handler = new AddressUpdateHandler(this);
		
		// 订单界面传值
		Intent intent = getIntent();
		orderBundle = intent.getExtras();
		if (orderBundle == null) {
			confirmButton.setText("确定下单");
		} else {
			fillFromBundle();
			confirmButton.setText("修改订单");

		}

	}
	@Override
	protected void onDestroy() {
		// the location poll ends with the screen, whether or not an address came in
		if (locationTimer != null) {
			// Stops further polls; the timer exists only when initDefaults started one.
			locationTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes the keyboard before normal handling.
		hideKeyboard(this);
		return super.onTouchEvent(event);
	}

}
