/*
 * Shows a map with the user's location, an origin popup and place suggestions. onCreate runs
 * initViews, which first calls initMap to build the map, location overlay, popup, POI search and
 * location listener, then bindListeners and initData, which reads the origin extras and centers
 * the map. A loading dialog is shown and the handler gets a delayed message. onResume either
 * anchors the popup on a known origin or registers for location updates, and onBackPressed returns
 * the origin fields as the result.
 */
package com.belnolio.mobile_client.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mobstat.StatService;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 地图定位，包含搜索
 */
public class NaviMapActivity extends Activity {
	/**
	 * Static, so the list is shared by every instance and outlives the activity; initData wraps it
	 * in a SimpleAdapter showing the suggestion key.
	 */
	static ArrayList suggestions = new ArrayList();
	private TextView backView;
	private BDLocationListener locationListener;
	ProgressDialog progressDialog;// 提示进度条
	MapView mapView;
	private MyLocationOverlay locationOverlay;
	View popupView;
	TextView popupTitle;
	ListView suggestionList = null;

	EditText placeInput;
	private Button searchButton;

	public String originLongitude;
	public String originLatitude;

	// 初始化地图
	private void initMap() {
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.getController().setZoom(13);
		locationOverlay = new MyLocationOverlay(mapView);
		mapView.getOverlays().add(locationOverlay);
		// Inflated without a parent, then added at the top-left with no map point until onResume
		// anchors it to the origin.
		popupView = super.getLayoutInflater().inflate(R.layout.pop_location_info, null);

		mapView.addView(popupView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, 
				null,    
		        Gravity.LEFT | Gravity.TOP));
		BelnolioMobileClientApplication.instance.locationClient.requestLocation();
		poiSearch = new MKSearch();
		// Search results go to NaviSearchListener; the location listener is created here but
		// registered only in onResume.
		poiSearch.init(MainActivity.mapManager, new NaviSearchListener(this));
		locationListener = new NaviLocationListener(this);
	}

	// 初始化控件
	private void initViews() {
		// initMap must run first because popupTitle is looked up inside popupView.
		initMap();
		popupTitle = (TextView) popupView.findViewById(R.id.tv_pop_title);
		suggestionList = (ListView) findViewById(R.id.lv_navi_suggestion);
		placeInput = (EditText) findViewById(R.id.et_navi_place);
		searchButton = (Button) findViewById(R.id.btn_navi_search);
		backView = (TextView) findViewById(R.id.tv_navi_back);
	}

	// 绑定监听器
	private void bindListeners() {
		mapView.setOnTouchListener(new MapTouchListener(this));
		searchButton.setOnClickListener(new NaviSearchClickListener(this));
		backView.setOnClickListener(new BackPressListener(this));
		popupView.setOnClickListener(new BackPressAltListener(this));
		suggestionList.setOnItemClickListener(new SuggestionItemClickListener(this));
	}

	// 初始化数据
	private void initData() {
		// 将list绑定到适配器上面
		suggestionList.setAdapter(new SimpleAdapter(this, suggestions,
				R.layout.item_suggestion_list, new String[] { "suggestion" },
				new int[] { R.id.tv_isl_address }));

		Intent intent = getIntent();
		origin = intent.getStringExtra("origin");
		originLongitude = intent.getStringExtra("origin_longitude");
		originLatitude = intent.getStringExtra("origin_latitude");
		if (originLongitude != null && originLatitude != null) {
			// Degrees are scaled to integer millionths: "39.5" gives 39500000; parsing as float
			// keeps only about seven significant digits.
			GeoPoint point = new GeoPoint((int) (Float.parseFloat(originLatitude) * 1E6),
					(int) (Float.parseFloat(originLongitude) * 1E6));
			mapView.getController().animateTo(point);
		}
		// Overrides the zoom of 13 set in initMap.
		mapView.getController().setZoom(12);
	}

	TimerTask timerTask;

	Timer timer;

	String origin;

	GeoPoint startPoint;

	GeoPoint endPoint;
	MKSearch poiSearch;

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		// Returns the current origin fields as the result, even when they are null.
		data.putExtra("origin", origin);
		data.putExtra("origin_longitude", originLongitude);
		data.putExtra("origin_latitude", originLatitude);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_navi);
		initViews();
		bindListeners();
		// 初始化界面上的一些东西，将一些地址绑定到数据适配中
		initData();
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("地图正在加载中,请稍后...");
		loadingDialog.setTitle("温馨提示:");
		loadingDialog.show();
		Message message = new Message();
		message.what = 1;
		// NaviMapHandler gets this message, with what set to 1, after 3000 ms.
		handler.sendMessageDelayed(message, 3000);
		active = true;

	}

	public static boolean active = false;
	ProgressDialog loadingDialog;
	Handler handler = new NaviMapHandler(this);

	@Override
	protected void onDestroy() {
		// Unregistered before the map is destroyed, since onResume may have registered it on the
		// shared location client.
		BelnolioMobileClientApplication.instance.locationClient.unRegisterLocationListener(locationListener);
		mapView.destroy();
		super.onDestroy();
		if (MainActivity.mapManager != null) {
			poiSearch.destory();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);//百度的页面统计
		// 关闭定位
		if (MainActivity.mapManager != null) {
			MainActivity.mapManager.stop();
		}
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		// 百度的：启动mapManager
		if (MainActivity.mapManager != null) {
			MainActivity.mapManager.start();
		}
		mapView.onResume();

		// With a named origin and both coordinates the popup is placed on it; otherwise the
		// listener is registered to receive location fixes.
		if (!TextUtils.isEmpty(origin)
				&& !TextUtils.isEmpty(originLongitude)
				&& !TextUtils.isEmpty(originLatitude)) {
			GeoPoint point = new GeoPoint((int) (Float.parseFloat(originLatitude) * 1E6),
					(int) (Float.parseFloat(originLongitude) * 1E6));
			popupTitle.setText(origin);

			// Re-anchors the popup so its bottom center sits on the origin point.
			mapView.updateViewLayout(popupView, new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, 
                    point,    //设置Point point坐标点
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
			mapView.getController().animateTo(point);
			mapView.getController().setCenter(point);
		} else {
			BelnolioMobileClientApplication.instance.locationClient
					.registerLocationListener(locationListener);
		}
		super.onResume();
	}
}
