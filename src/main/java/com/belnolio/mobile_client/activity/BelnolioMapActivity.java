/*
 * Runs the map screen: it shows the user's position and nearby drivers on the map, offers a
 * quick-order form with origin, destination, time and tip, and holds a coupon drawer plus links to
 * the list, order, login and search screens. Driver data comes in as JSON; handleJson turns it
 * into the static nearbyDrivers list and the per-company companyMap, and drawDriverMarkers turns
 * that list into map markers. Company icons follow a separate path: corpItemsByKey names each
 * icon, loadCorpIcons fetches the bitmaps into bitmapCache, and addCorpOverlay draws them.
 * Background tasks get this activity and are kept in fields, so only one of each runs at a time.
 * Many fields are static, so other screens read and set them directly.
 */
package com.belnolio.mobile_client.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mobstat.StatService;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.biaopan.WheelView;
import com.belnolio.mobile_client.service.UpdateCallHistoryService;
import com.belnolio.mobile_client.util.AppConfig;
import com.belnolio.mobile_client.util.AppUtils;
import com.belnolio.mobile_client.util.NetworkChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BelnolioMapActivity extends Activity implements View.OnClickListener {
    /**
     * Static so that other classes can reach it. initMap replaces it on each onCreate, and the
     * refresh button uses it to reverse-geocode currentLocation.
     */
    public static MKSearch mkSearch;
    
    private TextView Clear_MoneyNumber;
    private Button add_MoneyNumber;
    /**
     * Request 34 sets the destination name and address and request 17 sets the origin ones.
     * showMyLocationOverlay shows the destination pair, and request 17 checks the origin pair
     * before it starts the delayed step.
     */
    public static String destinationName ="";
    public static String originName= "";
    public static String destinationAddress ="";
    public static String originAddress ="";
    public static ArrayList cachedOrders = new ArrayList();
    /**
     * Set to true when a destination comes back under request 34. The refresh button, and onResume
     * after a price change, set it back to false.
     */
    public static boolean destinationChosen = false;
    /**
     * This value is saved as "isFirstStartApp", and it is always true here. Once it is stored,
     * onResume no longer runs loadStartupConfig.
     */
    private static boolean firstStartFlag = true;
    private AlertDialog timePickerDialog;
    private TextView priceSortView;
    private TextView distanceSortView;
    private TextView myCouponView;
    TextView noCouponView;
    private TextView couponCountView;
    ListView couponListView;
    private Button telbookButton;
    private ScrollView errorScrollView;
    private RelativeLayout mapContentLayout;
    private ImageButton couponTagButton;
    private ImageButton refreshButton;
    /**
     * drawDriverMarkers removes every view in this list from mapView before it builds new markers.
     */
    private ArrayList popupViews = new ArrayList();
    private SharedPreferences appPrefs;
    private SharedPreferences.Editor prefsEditor;
    ArrayList couponItems = new ArrayList();
    /**
     * Time in milliseconds of the last Back press that showed the exit toast. exitOnDoubleBack
     * compares the next press against it.
     */
    private long lastBackPressTime;
    private Button retryButton;
    String channelId;
    LinearLayout couponContentLayout;
    LinearLayout couponOutLayout;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private BDLocationListener locationListener;
    /**
     * Each task field stays non-null from the moment its start code creates it. The start code
     * checks for null first, so a second tap or call while a task is held does not launch another
     * one.
     */
    MapCouponLoadTask task;
    NearbyDriversTask corpTask;
    OnlineOrderTask orderTask;
    CouponRequestTask couponTask;
    NearbySearchTask driverTask;
    private DriverOverlay itemOverlay;
    /**
     * Coordinates are integers in millionths of a degree. The field is null until a location is
     * known. Most paths check it first, but drawDriverMarkers, refreshDriverMarkers and
     * OrderOnline read it directly.
     */
    public static GeoPoint currentLocation;
    private ArrayList overlayItems;
    /**
     * OrderOnline uses the Integer tag of the tapped view as an index into this list of driver
     * maps.
     */
    private ArrayList driverItems = new ArrayList();
    View rootView;
    MapView mapView;
    public static String currentAddress;
    /**
     * A list of HashMaps of String values, one per driver, rebuilt by handleJson on each
     * successful response. Its keys include name, ID, latitude, longitude, isBusy, companyID and
     * companyShortName.
     */
    public static ArrayList nearbyDrivers = new ArrayList();
    public static ArrayList driverCache = new ArrayList();
    /**
     * Keyed by companyID. Each value is a HashMap of Strings: driverCount, companyTel,
     * companyShortName, and distance, which is the smallest driver distance seen.
     */
    public static HashMap companyMap = new HashMap();
    /**
     * Holds icon bitmaps under the same keys as corpItemsByKey. PhotoLoadTask receives this map
     * and a key, and addCorpOverlay draws a key only once a bitmap is present.
     */
    public static HashMap bitmapCache = new HashMap();
    LinearLayout corpPopup;
    private ArrayList corpOverlays = new ArrayList();
    /**
     * Maps a key to a list of item maps that carry latitude, longitude and iconUrl.
     * clearCorpOverlays empties it together with corpOverlays and takes the overlays off the map.
     */
    HashMap corpItemsByKey = new HashMap();
    final ArrayList orderList = new ArrayList();
    /**
     * When this is true, onResume sets it back to false and refills the order form once.
     */
    public static boolean refreshAddressFlag = false;


    // 返回错误提示,成功时返回 null
    String handleDriverResponse(String json) throws JSONException {
        String errorMsg;
        if (TextUtils.isEmpty(json)) {
            errorMsg = "与服务器通信失败,请稍后再试";
        } else {
            JSONObject object = new JSONObject(json);
            // Only status 0 is parsed. An empty body and a non-zero status both return the same
            // message. Malformed JSON, or a missing required key inside handleJson, throws
            // JSONException to the caller rather than returning a message.
            if (object.getInt("status") == 0) {
                handleJson(object);
                errorMsg = null;
            } else {
                errorMsg = "与服务器通信失败,请稍后再试";
            }
        }
        return errorMsg;
    }

    /**
     * The distance button passes sortTag 0 and the price button passes 1. The coordinates go as
     * decimal strings: latitudeE6 39915000 / 1000000.0f gives "39.915". The coordinate extras are
     * left out while currentLocation is null.
     */
    private void showDriverList(int sortTag) {
        Intent intent = new Intent(this, DriverListActivity.class);
        intent.putExtra("address", currentAddress);
        intent.putExtra("sortTag", sortTag);
        if(currentLocation != null) {
            intent.putExtra("latitude", currentLocation.getLatitudeE6() / 1000000.0f + "");
            intent.putExtra("longitude", currentLocation.getLongitudeE6() / 1000000.0f + "");
        }
        startActivity(intent);
        // The transition is applied through MainActivity.instance, not through this activity.
        MainActivity.instance.overridePendingTransition(
            R.anim.slide_right, R.anim.right_out);
    }

    void refreshDriverMarkers(HashMap map) {
        // Redraws from the static nearbyDrivers list, so it has the same need for currentLocation
        // as drawDriverMarkers.
        drawDriverMarkers();
        mapView.invalidate();
    }

    private void handleJson(JSONObject object) throws JSONException {
        // Builds one driver map per element of "contents" and keeps a running count and nearest
        // distance for each company.
        JSONArray contents = object.getJSONArray("contents");
        int length = contents.length();
        // Both collections are cleared before the rebuild, so an empty "contents" array leaves no
        // drivers and no companies.
        nearbyDrivers.clear();
        companyMap.clear();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                JSONObject driverObject = contents.getJSONObject(i);
                // A driver without "tel" is stored with no number.
                String driverTel = null;
                if (driverObject.has("tel")) {
                    driverTel = driverObject.getString("tel");
                }
                String address = driverObject.getString("address");
                JSONArray location = driverObject.getJSONArray("location");
                // The location array holds longitude first and latitude second, so index 1 is the
                // latitude and index 0 is the longitude.
                String latitude = location.getString(1);
                String longitude = location.getString(0);
                // Only tel, isWorking and callType are optional; isWorking and callType default to
                // "0". Every other key is read with getString, which throws JSONException when the
                // key is missing.
                String isWorking = "0";
                if (driverObject.has("isWorking")) {
                    isWorking = driverObject.getString("isWorking");
                }
                String driverName = driverObject.getString("driverName");
                String companyTel = driverObject.getString("companyTel");
                String companyShortName = driverObject.getString("companyShortName");
                String isBusy = driverObject.getString("isBusy");
                String licenseNumber = driverObject.getString("licenseNumber");
                String licenseType = driverObject.getString("licenseType");
                String city = driverObject.getString("city");
                String code = driverObject.getString("code");
                String companyId = driverObject.getString("companyID");
                String sex = driverObject.getString("sex");
                String id = driverObject.getString("ID");
                String callType = "0";
                if (driverObject.has("callType")) {
                    callType = driverObject.getString("callType");
                }
                // The first driver of a company creates its entry with count "0" and distance
                // "1000". The 1000 is the starting value that the minimum below replaces.
                if (!companyMap.containsKey(companyId)) {
                    HashMap newCorp = new HashMap();
                    newCorp.put("driverCount", "0");
                    newCorp.put("companyTel", companyTel);
                    newCorp.put("companyShortName", companyShortName);
                    newCorp.put("distance", "1000");
                    companyMap.put(companyId, newCorp);
                }
                HashMap driverMap = new HashMap();
                driverMap.put("tel", driverTel);
                driverMap.put("addr", address);
                driverMap.put("latitude", latitude);
                driverMap.put("longitude", longitude);
                driverMap.put("name", driverName);
                driverMap.put("companyTel", companyTel);
                driverMap.put("isWorking", isWorking);
                driverMap.put("isBusy", isBusy);
                driverMap.put("licenseNumber", licenseNumber);
                driverMap.put("licenseType", licenseType);
                driverMap.put("hometown", city);
                driverMap.put("code", code);
                driverMap.put("companyID", companyId);
                driverMap.put("sex", sex);
                driverMap.put("ID", id);
                driverMap.put("callType", callType);
                driverMap.put("companyShortName", companyShortName);
                // With no currentLocation, distance stays 0 and the driver map gets no "distance"
                // key. The company distance then becomes "0.0".
                float distance = 0.0F;
                if (currentLocation != null) {
                    // The distance helper's result is divided by 1000 before it is stored as text.
                    distance = (float) (AppUtils.calculateDistance(currentLocation.getLongitudeE6() / 1E6F,
                            currentLocation.getLatitudeE6() / 1E6F, Float.parseFloat((String) driverMap.get("longitude")),
                            Float.parseFloat((String) driverMap.get("latitude"))) / 1000.0);
                    driverMap.put("distance", "" + distance);
                }
                nearbyDrivers.add(driverMap);
                HashMap corpMap = (HashMap) companyMap.get(companyId);
                // driverCount is kept as a String, so it is parsed, increased and written back.
                // For example, "1" becomes "2".
                String count = String.valueOf(Integer.parseInt((String) corpMap.get("driverCount")) + 1);
                Log.d("BelnolioMapActivity", "handlerJson,count = " + count);
                corpMap.put("driverCount", count);
                // 公司距离取其代驾员中最近的
                float corpDistance = Float.parseFloat((String) corpMap.get("distance"));
                // This keeps the smaller of the two distances. For company 7, drivers at 0.8 and
                // then 2.3 give: 0.8 < 1000, so "0.8" is stored; 2.3 > 0.8, so distance becomes
                // 0.8 and "0.8" stays.
                if (distance > corpDistance) {
                    distance = corpDistance;
                }
                corpMap.put("distance", String.valueOf(distance));
            }
        }
    }

    final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    final void addCorpOverlay(String key) {
        // Draws the icon of one key at every location listed under that key. Nothing is drawn
        // until a bitmap for the key is in bitmapCache.
        ArrayList corpItems = (ArrayList) corpItemsByKey.get(key);
        Bitmap bitmap = (Bitmap) bitmapCache.get(key);
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            // The icon is scaled to a 25 dp square, converted to pixels for this screen.
            int size = AppUtils.dipToPx(this, 25.0F);
            drawable.setBounds(0, 0, size, size);
            CorporationOverlay corpOverlay = new CorporationOverlay(this, drawable, mapView, corpItems);
            for (HashMap corpItem : (ArrayList<HashMap>) corpItems) {
                // The decimal degrees from the item map are scaled to integer millionths. For
                // example, "31.2304" becomes 31230400.
                GeoPoint point = new GeoPoint((int) (Float.parseFloat((String) corpItem.get("latitude")) * 1E6),
                        (int) (Float.parseFloat((String) corpItem.get("longitude")) * 1E6));
                Log.d("BelnolioMapActivity", "CorporationOverItem,geoPoint = " + point);
                corpOverlay.addItem(new OverlayItem(point, "P1", "point1"));
                corpOverlays.add(corpOverlay);
            }
            mapView.getOverlays().add(corpOverlay);
            mapView.refresh();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (view.getId() == R.id.tv_map_list_distance) {
            StatService.onEvent(this, "tv_map_list_distance", "获取最近代驾员事件");
            showDriverList(0);
        } else if (view.getId() == R.id.tv_map_list_price) {
            StatService.onEvent(this, "tv_map_list_price", "获取最便宜代驾员事件");
            showDriverList(1);
        } else if (view.getId() == R.id.key_order_layout) {
            prefillOrderFromLocation();
        } else if (view.getId() == R.id.ib_map_refresh) {
            StatService.onEvent(this, "ib_map_refresh", "获取代驾员事件");
            // 点击我的位置那里，会自动隐藏定位的图层
            if(myLocationLayout != null && noLocationLayout != null) {
              myLocationLayout.setVisibility(View.GONE);
              noLocationLayout.setVisibility(View.GONE);
              if(AppConfig.showNewOrderEntry){
                 new_key_order_layout.setVisibility(View.VISIBLE);
              }else {
                new_key_order_layout.setVisibility(View.GONE);
              }
               yourHereLayout.setVisibility(View.GONE);
            }
            mapView.removeView(myLocationOverlayView);
            destinationChosen = false;
            // The location request, reverse geocoding and company load run only when a location is
            // already known. The inner check reads the static field again after requestLocation.
            if(currentLocation != null) {
                BelnolioMobileClientApplication.instance.locationClient.requestLocation();
                if(currentLocation != null) {
                    mkSearch.reverseGeocode(currentLocation);
                    startCorpLoad();
                }
            }
        } else if (view.getId() == R.id.key_order) {
            // An empty or missing userMobileNum in the app prefs sends the user to LoginActivity
            // instead of opening the form.
            if(TextUtils.isEmpty(getAppPrefs().getString("userMobileNum", null))) {
              startActivity(new Intent(this,LoginActivity.class));
              refreshAddressFlag = false;
            }else {  
                prefillOrderFromLocation();
            }
        } else if (view.getId() == R.id.new_order_layout) {
            Log.e("new_key_order", new_order_layout.toString());
            if(TextUtils.isEmpty(getAppPrefs().getString("userMobileNum", null))) {
              startActivity(new Intent(this,LoginActivity.class));
              refreshAddressFlag = false;
            }else {
                startActivity(new Intent(this,YourOffer_MyGiveRide.class));
            }
        } else if (view.getId() == R.id.your_here) {
            intent=new Intent(this,MyLocation_search.class);
            Bundle bundle=new Bundle();
            // An empty pt array goes to the search screen. Its answer comes back as request 17 in
            // onActivityResult.
            int a[]={};
            bundle.putInt("search_img", 1);
            bundle.putString("Sear_hrit", "您要到哪儿去");
            bundle.putString("Sear_tilte", "选择您的目的地");
            bundle.putIntArray("pt",a);
            intent.putExtras(bundle);
            startActivityForResult(intent, 17);
            MainActivity.instance.overridePendingTransition(
                  R.anim.slide_right, R.anim.right_out);
        } else if (view.getId()==R.id.tv_map_my_coupon) {
            StatService.onEvent(this, "tv_map_my_coupon", "获取我的订单事件");
            intent = new Intent(this, MyCouponActivity.class);
            intent.putExtra("fromClass", MainActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.ib_map_coupon_tag) {
            StatService.onEvent(this, "ib_map_coupon_tag", "ib_map_coupon_tag");
            if (TextUtils.isEmpty(getAppPrefs().getString("userMobileNum",
                        null)))
                 startActivity(new Intent(this,LoginActivity.class));
            else {
                // When the drawer is showing, this click plays the slide-out animation, and
                // CouponSlideOutListener handles what happens when it ends. Otherwise the drawer
                // is shown and slid in.
                if(couponContentLayout.getVisibility()==View.VISIBLE) {
                     couponOutLayout.startAnimation(slideOutAnimation);
                     couponOutLayout.setClickable(false);
                }else {
                    // The coupons on offer load when the drawer first opens, and again after a claim.
                    if (autoRefresh && task == null) {
                        task = new MapCouponLoadTask(this);
                        task.execute(new String[0]);
                    }
                    couponContentLayout.setVisibility(View.VISIBLE);
                    couponOutLayout.startAnimation(slideInAnimation);
                    couponOutLayout.setClickable(true);
                }
            }
        } else if (view.getId() == R.id.Gone_Key_Order) {
            key_order_view.setVisibility(View.GONE);
            key_order.setVisibility(View.VISIBLE);
            key_order_layout.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.ll_order_time){
            Log.d("BelnolioMapActivity", "date clicked");
            // The wheels are set from cal before the dialog opens. At 21:37, the hour index is 21
            // and the minute index is 37 / 5 = 7, which is the 35 entry.
            if (!timePickerDialog.isShowing()) {
                hourWheel.setCurrentItem(this.cal.get(Calendar.HOUR_OF_DAY));
                minuteWheel.setCurrentItem(this.cal.get(Calendar.MINUTE)/5);
                timePickerDialog.show();
            }
        } else if (view.getId() == R.id.ll_order_origin) {
            // The origin picker returns under request 1 with origin, origin_latitude and
            // origin_longitude.
            Intent isnta= new Intent(this, NaviMapActivity.class);
            if (currentLocation != null) {
                isnta.putExtra("origin",BelnolioMobileClientApplication.instance.address );
                isnta.putExtra("origin_longitude", currentLocation.getLongitudeE6()/1E6f + "");
                isnta.putExtra("origin_latitude", currentLocation.getLatitudeE6()/1E6f + "");
            }
            startActivityForResult(isnta, 1);
        } else if (view.getId() == R.id.ll_order_destination) {
            Intent isnta= new Intent(this, NaviMapActivity.class);
            if (currentLocation != null) {
                // The current destination is sent under the "origin" keys. Before any request 2
                // result these values are null. The answer comes back as request 2.
                isnta.putExtra("origin",destinationText);
                isnta.putExtra("origin_longitude", destinationLongitudeText);
                isnta.putExtra("origin_latitude", destinationLatitudeText);
            }
            startActivityForResult(isnta, 2);
        } else if (view.getId() == R.id.Clear_MoneyNumber) {
            // Clearing resets the text, the shared AppConfig.tipAmount and the local moneyNumber
            // together.
            show_MoneyNumber.setText("");
            AppConfig.tipAmount=0;
            moneyNumber=0;
        } else if (view.getId() == R.id.add_MoneyNumber) {
            // Each tap adds 5 to the number typed in the field. "10" becomes 15 and the field
            // shows "15". If the field is empty, the last moneyNumber is used instead.
            String  money = show_MoneyNumber.getText().toString().trim();
            if (money.length()!=0) {
                moneyNumber = (Integer.parseInt(money));
            }
            AppConfig.tipAmount=moneyNumber;
            AppConfig.tipAmount= AppConfig.tipAmount + 5;
            show_MoneyNumber.setText(AppConfig.tipAmount+"");
        } else if (view.getId() == R.id.btn_order_confirm) {
            // Asks before submitting. Only the positive button goes on, through
            // CouponFetchClickListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确定提交订单吗?");
            builder.setTitle("订单提交");
            builder.setCancelable(true);
            builder.setPositiveButton("确定", new CouponFetchClickListener(this));
            builder.setNegativeButton("取消", new NoOpClickListener(this));
            AlertDialog orderSubmitDialog = builder.create();
            orderSubmitDialog.show();
            orderSubmitDialog.setCancelable(true);
        } else if (view.getId() == R.id.btn_map_telbook) {
            // Checks the network, then switches MainActivity's tabs to the phone-book tab.
            new NetworkChecker (this).checkNetwork ();
            switchToTelbookTab();
        } else if (view.getId()==R.id.btn_map_retry) {
            // The toast only warns. updateNetworkState still runs and picks the map or error
            // layout from the current connection state.
            if (!AppUtils.isNetworkConnected()) {
                Toast.makeText(this, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
            }
            updateNetworkState();
        }
    }

    /**
     * The hour wheel is indexed by the hour and the minute wheel moves in 5-minute steps.
     */
    private void initTimePicker() {
        // The hour adapter covers 0 to 23. The minute adapter covers 0 to 55 with a step argument
        // of 5, matching the /5 index used when the dialog opens.
        View timeView = LayoutInflater.from(this).inflate(R.layout.dialog_map_time, null);
        hourWheel = (WheelView) timeView.findViewById(R.id.wv_hour);
        minuteWheel = (WheelView) timeView.findViewById(R.id.wv_minute);
        // A new OrderActivity object is created only to be passed to the wheel adapters.
        orderActivity = new OrderActivity();
        hourWheel.setViewAdapter(new NumericWheelAdapter(orderActivity, this, 0, 23, "%02d", 0));
        minuteWheel.setViewAdapter(new NumericWheelAdapter(orderActivity, this, 0, 55, "%02d", 5));
        timePickerDialog = new AlertDialog.Builder(this).setTitle("选择出发时间").setView(timeView)
                .setPositiveButton("确定", new MapTimeConfirmListener(this)).setNegativeButton("取消", null).create();
    }

    private void initViews() {
        // initMap runs first, so mapView, mkSearch and myLocationOverlay exist before later code
        // uses them.
        initMap();
        
        // This handler receives message 11 two seconds after request 17 completes.
        this.delayedHandler = new ChangeTimeHandler(this);
        refreshButton = (ImageButton)this.findViewById(R.id.ib_map_refresh);
        priceSortView = (TextView)findViewById(R.id.tv_map_list_price);
        distanceSortView = (TextView)findViewById(R.id.tv_map_list_distance);
        retryButton = (Button)findViewById(R.id.btn_map_retry);
        telbookButton = (Button)findViewById(R.id.btn_map_telbook);
        mapContentLayout = (RelativeLayout)findViewById(R.id.rl_map_content);
        errorScrollView = (ScrollView)findViewById(R.id.sv_map_error);
        couponContentLayout = (LinearLayout)findViewById(R.id.ll_map_coupon_content);
        couponOutLayout = (LinearLayout)findViewById(R.id.ll_map_coupon_out);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.left_out);
        // Only the slide-out animation has a listener. The slide-in animation runs without one.
        slideOutAnimation.setAnimationListener(new CouponSlideOutListener(this));
        cal = Calendar.getInstance();
        initTimePicker();
        couponListView = (ListView)findViewById(R.id.lv_map_coupon);
        couponTagButton = (ImageButton)findViewById(R.id.ib_map_coupon_tag);
        myCouponView = (TextView)findViewById(R.id.tv_map_my_coupon);
        noCouponView = (TextView)findViewById(R.id.tv_map_no_coupon);
        couponCountView = (TextView)findViewById(R.id.tv_map_my_coupon_count);
        key_order=(TextView)findViewById(R.id.key_order);
        tv_order_date=(TextView)findViewById(R.id.tv_order_date);
        tv_order_city=(TextView)findViewById(R.id.tv_order_city);
        tv_order_origin=(TextView)findViewById(R.id.tv_order_origin);
        tv_order_destination=(TextView)findViewById(R.id.tv_order_destination);
        Clear_MoneyNumber=(TextView)findViewById(R.id.Clear_MoneyNumber);
        add_MoneyNumber=(Button)findViewById(R.id.add_MoneyNumber);
        show_MoneyNumber=(EditText)findViewById(R.id.show_MoneyNumber);
        btn_order_confirm=(Button)findViewById(R.id.btn_order_confirm);
        Gone_Key_Order =(Button)findViewById(R.id.Gone_Key_Order);
        conpany_money=(RadioButton)findViewById(R.id.conpany_money);
        geren_money=(RadioButton)findViewById(R.id.geren_money);
        key_order_view=(LinearLayout)findViewById(R.id.Key_Order_View);
        geren_pay_money= (LinearLayout)findViewById(R.id.geren_pay_money);
        key_order_layout=(LinearLayout)findViewById(R.id.key_order_layout);
        ll_order_origin=(LinearLayout)findViewById(R.id.ll_order_origin);
        ll_order_destination=(LinearLayout)findViewById(R.id.ll_order_destination);
        ll_order_time=(LinearLayout)findViewById(R.id.ll_order_time);
        new_order_layout = (LinearLayout)findViewById(R.id.new_order_layout);
        yourHereLayout = (LinearLayout)findViewById(R.id.your_here);
        new_key_order_layout = (LinearLayout)findViewById(R.id.new_key_order_layout);
        // The your_here entry starts hidden and appears only after request 34 chooses a
        // destination.
        yourHereLayout.setVisibility(View.GONE);
        if(AppConfig.showNewOrderEntry){
          new_key_order_layout.setVisibility(View.VISIBLE);
        }else {
          new_key_order_layout.setVisibility(View.GONE);
        }
    }

    /**
     * An onlyShowOrderStyle of 0 shows the sort and coupon buttons and 1 hides them; other values leave them
     * as they are.
     */
    private void updateSortVisibility() {
    switch (AppConfig.onlyShowOrderStyle) {
    case 0:
        distanceSortView.setVisibility(View.VISIBLE);
        priceSortView.setVisibility(View.VISIBLE);
        couponTagButton.setVisibility(View.VISIBLE);
        break;
    case 1:
        distanceSortView.setVisibility(View.GONE);
        priceSortView.setVisibility(View.GONE);
        couponTagButton.setVisibility(View.GONE);
        break;
    }
}

    private void initCouponList() {
    // Reads the "CHANNEL" manifest meta-data. The adapter is built over the same couponItems list
    // that requestCoupon indexes by view tag.
    channelId = AppUtils.getMetaDataValue(this, "CHANNEL");
    couponListView.setAdapter(new MapCouponListAdapter(this, couponItems));
}

    private void exitOnDoubleBack() {
        // A second press within 2000 ms exits. A press at 10000 shows the toast; a press at 11500
        // gives a difference of 1500, which is ≤ 2000, so the app exits.
        if(System.currentTimeMillis() - lastBackPressTime > 2000L) {
            Toast.makeText(this, "再按一次返回键,可直接退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            // After finish, the process is killed and the VM exits, so nothing else in the app
            // keeps running.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    private void bindListeners() {
        
     // This activity is the click listener for every button and entry, which is why onClick
     // dispatches by id. It must run after initViews, or these fields are null.
     refreshButton.setOnClickListener(this);
     this.Gone_Key_Order.setOnClickListener(this);
     this.Clear_MoneyNumber.setOnClickListener(this);
     this.add_MoneyNumber.setOnClickListener(this);
        distanceSortView.setOnClickListener(this);
        priceSortView.setOnClickListener(this);
        btn_order_confirm.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        telbookButton.setOnClickListener(this);
        couponTagButton.setOnClickListener(this);
        myCouponView.setOnClickListener(this);
        key_order_layout.setOnClickListener(this);
        new_order_layout.setOnClickListener(this);
        yourHereLayout.setOnClickListener(this);
        couponListView.setOnItemClickListener(new MapCouponItemClickListener(this));
        // Opens the "DriverNameDate" preferences file.
        driverNamePrefs = getSharedPreferences("DriverNameDate", MODE_APPEND);
        this.key_order.setOnClickListener(this);     
        
        this.ll_order_origin.setOnClickListener(this);
        this.ll_order_destination.setOnClickListener(this);
        this.ll_order_time.setOnClickListener(this);   
        this.geren_money.setOnCheckedChangeListener(new VisibilityToggleListener(this));
        // Runs last so the sort and coupon buttons it hides or shows are already looked up.
        updateSortVisibility();
        
    }
    
    //地图
    private void initMap() {
      // A new search object replaces the static one on each creation of the activity.
      mkSearch =new MKSearch();
      mapView = (MapView)findViewById(R.id.bmapView);
      myLocationOverlay = new MyLocationOverlay(mapView);
      if(myLocationOverlay !=null){
        // FOLLOWING mode keeps the map following the location shown by this overlay.
        myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
        mapView.getOverlays().add(myLocationOverlay);
      }
      //设置 mapview 控制器可用
      mapView.getController().setZoomGesturesEnabled(true);
      // 定位监听器
      locationListener = new LocationReceiverListener(this);
      // The search is set up with MainActivity.mapManager, so that manager must exist before this
      // screen is created.
      mkSearch.init(MainActivity.mapManager, new RouteSearchListener(this));
      mapView.refresh();

    }


    private void loadStartupConfig() {
        // Started from onResume only while "isFirstStartApp" is still false in the prefs.
        new StatsReportTask(this).execute(new String[0]);
    }

    private void updateCouponCount() {
        // The badge shows the number of coupons held in the application's myCoupons list and is
        // hidden when the count is 0.
        int count = BelnolioMobileClientApplication.instance.myCoupons.size();
        if(count > 0) {
            couponCountView.setText( new StringBuilder(String.valueOf(count)).toString());
            couponCountView.setVisibility(View.VISIBLE);
        } else {
            couponCountView.setVisibility(View.GONE);
        }
    }


    final void updateNetworkState()
    {
            // Offline shows the error scroll view and hides the map content; online does the
            // reverse. Each visibility is changed only if it differs from the wanted state.
            if(!AppUtils.isNetworkConnected())
            {
                if(errorScrollView.getVisibility() != View.VISIBLE)
                    errorScrollView.setVisibility(View.VISIBLE);
                if(mapContentLayout.getVisibility() != View.GONE)
                    mapContentLayout.setVisibility(View.GONE);
            } else
            {
                if(errorScrollView.getVisibility() != View.GONE)
                    errorScrollView.setVisibility(View.GONE);
                if(mapContentLayout.getVisibility() != View.VISIBLE)
                    mapContentLayout.setVisibility(View.VISIBLE);
            }
    }

    final void startCorpLoad() {
        // A new NearbyDriversTask starts only while corpTask is null. Until something sets it back
        // to null, later calls do nothing.
        if(corpTask == null)
        {
            corpTask = new NearbyDriversTask(this);
            Void avoid[] = new Void[0];
            corpTask.execute(avoid);
        }

    }

    /**
     * Needs currentLocation to be set, because it is read without a null check. Each call rebuilds
     * the overlay items from nearbyDrivers and replaces the DriverOverlay on the map.
     */
    private void drawDriverMarkers(){
        // Moves the location overlay to currentLocation, then builds one marker per driver.
        LocationData locationData = new LocationData();
        locationData.latitude = currentLocation.getLatitudeE6()/1E6;
        locationData.longitude= currentLocation.getLongitudeE6()/1E6;
        locationData.direction = 2.0f;
        // 地图定位设置位置数据
        myLocationOverlay.setData(locationData);
        if(popupViews.size() > 0)
        {
            Iterator popupIterator = popupViews.iterator();
            while(popupIterator.hasNext()) {
                View popup = (View)popupIterator.next();
                mapView.removeView(popup);
            }
        }
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        overlayItems = new ArrayList();
        // The drivers are walked from last to first, and the list index i is handed to
        // createDriverMarker.
        for(int i = nearbyDrivers.size()-1 ; i >= 0; --i){
            HashMap driverMap = (HashMap)nearbyDrivers.get(i);
            popupView = layoutInflater.inflate(R.layout.pop_padding, null);
            TextView shortNameText = (TextView)popupView.findViewById(R.id.tv_pop_padding_title);
            String shortName = (String)((HashMap)driverMap).get("companyShortName");
            String tvCompanyName = (String)((HashMap)driverMap).get("companyShortName");
            shortNameText.setText((CharSequence)tvCompanyName);
            String latitudeStr = (String) ((HashMap) driverMap).get("latitude");
            float latitudeFloat = Float.parseFloat(latitudeStr);
            String longitudeStr = (String) ((HashMap) driverMap).get("longitude");
            float longitudeFloat = Float.parseFloat(longitudeStr);
           // The GeoPoint takes latitude first, in millionths of a degree: "39.915" becomes
           // 39915000.
           GeoPoint point = new GeoPoint((int) (latitudeFloat * 1E6), (int) (longitudeFloat * 1E6));
             //设置气泡背景   
           if("1".equals(driverMap.get("isBusy"))){
               popupView.setBackgroundResource(R.drawable.pop_red);
               shortNameText.setTextColor(this.getResources().getColor(R.color.white));
           }else{
               popupView.setBackgroundResource(R.drawable.pop_green_t);
               shortNameText.setTextColor(this.getResources().getColor(R.color.text_blue));
               }
            Drawable marker = createDriverMarker(shortName, (HashMap)driverMap, i);
            marker.setBounds(0, 0, marker.getIntrinsicWidth(),
                    marker.getIntrinsicHeight());
            OverlayItem item = new OverlayItem(point, null, null);
            // An onlyShowOrderStyle of 1 shows the same state1 icon for every driver instead of the name
            // bubble.
            if(AppConfig.onlyShowOrderStyle == 1)
            {
                item.setMarker(getResources().getDrawable(R.drawable.state1));
            }else {
                item.setMarker(marker);
            }
            overlayItems.add(item);
        } 
        // The old overlay is removed before the new one is added, so repeated calls do not stack
        // overlays. On the first call itemOverlay is still null.
        mapView.getOverlays().remove(itemOverlay);
        itemOverlay = new DriverOverlay(this, mapView,nearbyDrivers,companyMap,overlayItems);
        itemOverlay.addItem(overlayItems);
        mapView.getOverlays().add(this.itemOverlay);
        mapView.refresh();      
        // Each redraw also replaces the company bubble with a fresh, hidden one.
        initCorpPopup();
    }
    
    private void initCorpPopup() {
        // The previous bubble, if any, is removed before a new one is inflated and added at the
        // top left of the map.
        mapView.removeView(corpPopup);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        //加载气泡布局
        corpPopup = (LinearLayout)layoutInflater.inflate(R.layout.pop_corp, null);
        //加载到MapView 上
        mapView.addView(corpPopup, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.LEFT | Gravity.TOP));
        //并不显示
        corpPopup.setVisibility(View.GONE);
    }

    final void startDriverLoad() {
        // A new NearbySearchTask starts only while driverTask is null. Until that field is
        // cleared, later calls do nothing.
        if(driverTask == null)
        {
            driverTask = new NearbySearchTask(this);
            Void avoid[] = new Void[0];
            driverTask.execute(avoid);
        }

    }

    final void clearCorpOverlays() {
        // All three collections are emptied together, so addCorpOverlay and loadCorpIcons start
        // from nothing.
        mapView.getOverlays().removeAll(corpOverlays);
        corpOverlays.clear();
        corpItemsByKey.clear();
    }

    final void loadCorpIcons() {
        HashMap itemsByKey = corpItemsByKey;
        Iterator i = itemsByKey.entrySet().iterator();
        while(i.hasNext()) {
            Map.Entry entry = (Map.Entry)i.next();
            String s = (String)entry.getKey();
            String[] param = new String[1];
            // One icon fetch per key, using the iconUrl of the first item under that key. The
            // result is stored in bitmapCache under the same key.
            String imgUrl = (String) ((HashMap) ((ArrayList) entry.getValue()).get(0)).get("iconUrl");
            param[0] = imgUrl;
            new PhotoLoadTask(this, bitmapCache, s).execute(param);
        }
    }
    /**
     * Called with a view whose Integer tag indexes driverItems. A logged-in user ordering a free
     * driver opens OrderActivity. A busy driver only shows a toast, and a user without a stored
     * mobile number is sent to login.
     */
    public  void OrderOnline(View toView) {
      HashMap driverFlag;
      if(!TextUtils.isEmpty(getAppPrefs().getString("userMobileNum", null))) {
        driverFlag = (HashMap) driverItems.get(((Integer) toView.getTag()).intValue());
        if("1".equals(driverFlag.get("isBusy"))){
          showToast("该代驾员处于忙碌状态,请选择其他代驾员下单");
        }else{
          Intent orderIntent = new Intent(this, OrderActivity.class);
          orderIntent.putExtra("driver", (String)driverFlag.get("name"));
          orderIntent.putExtra("driverId", (String)driverFlag.get("ID"));
          orderIntent.putExtra("driverCompany", (String)driverFlag.get("companyShortName"));
          orderIntent.putExtra("driverCompanyId", (String)driverFlag.get("companyID"));
          orderIntent.putExtra("origin", currentAddress);
          // The origin coordinates come from currentLocation with no null check, so this path
          // needs a known location.
          orderIntent.putExtra("origin_latitude", currentLocation.getLatitudeE6() / 1000000.0f + "");
          orderIntent.putExtra("origin_longitude", currentLocation.getLongitudeE6() / 1000000.0f + "");
          startActivity(orderIntent);
        }
      }else {
        startActivity(new Intent(this, LoginActivity.class));
      }

    }
    
    public SharedPreferences getAppPrefs() {
        // Every login check in this class reads "userMobileNum" from this "belnolio" file.
        return getSharedPreferences("belnolio", MODE_APPEND);
    }

    /**
     * Draws the bubble layout for one driver into a bitmap sized from the mapShowDriverImg
     * dimensions, then wraps it as the marker. The position argument is not read.
     */
    public Drawable createDriverMarker(String pData, HashMap pItem, int position) {
        //动态创建图片
        Bitmap bitmap = Bitmap.createBitmap(
        (int)this.getResources().getDimension(R.dimen.mapShowDriverImgWidth),
        (int)this.getResources().getDimension(R.dimen.mapShowDriverImgHeight),
        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        //加载气泡
        View markerView = layoutInflater.inflate(R.layout.pop_padding, null);
        TextView nameView = (TextView)markerView.findViewById(R.id.tv_pop_padding_title);
        if("1".equals(pItem.get("isBusy"))){
          markerView.setBackgroundResource(R.drawable.pop_red);
          nameView.setTextColor(this.getResources().getColor(R.color.white));
        }else{
          markerView.setBackgroundResource(R.drawable.pop_green_t);
          nameView.setTextColor(this.getResources().getColor(R.color.text_blue));
        }
        nameView.setText(pData);  
        markerView.setDrawingCacheEnabled(true);
        //设置气泡
        markerView.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));

        markerView.layout(0, 0,
                markerView.getMeasuredWidth(),
                markerView.getMeasuredHeight());
        //画笔
        Paint paint = new Paint();
        // The drawing cache holds the rendered bubble. Copying it at 0,0 fills the marker bitmap.
        canvas.drawBitmap(markerView.getDrawingCache(), 0.0f, 0.0f, paint);
        Drawable drawable = new BitmapDrawable (bitmap);
        return drawable;
    }
    
    /**
     * Opens the quick-order form in place of its entries and fills the city and origin from the
     * application's last location. The origin coordinates are updated only when currentLocation
     * is known.
     */
    public void prefillOrderFromLocation() {
        // The form replaces the key_order button and its layout until Gone_Key_Order is tapped.
        this.key_order_view.setVisibility(View.VISIBLE);
        this.key_order.setVisibility(View.GONE);
        this.key_order_layout.setVisibility(View.GONE);
        if(BelnolioMobileClientApplication.instance.city!=null)
        {
            this.tv_order_city.setText(BelnolioMobileClientApplication.instance.city);
        }
        
        if(BelnolioMobileClientApplication.instance.address!=null)
        {
            this.tv_order_origin.setText(BelnolioMobileClientApplication.instance.address);
        }
        if(currentLocation != null){
             // These fields are only overwritten when a location is known, so a null location
             // keeps any origin chosen earlier.
             originText =  BelnolioMobileClientApplication.instance.address;
             originLongitudeText = currentLocation.getLongitudeE6() / 1000000.0F + "";
             originLatitudeText = currentLocation.getLatitudeE6() / 1000000.0F + "";
        }
    }
  
    
    //更新版本
    public void checkAppUpdate() {
        // The check runs only when online and an updateUrl is known. The dialog is built once, reused,
        // and cannot be dismissed with Back.
        if((AppUtils.isNetworkConnected()) && (!TextUtils.isEmpty( BelnolioMobileClientApplication.instance.updateUrl))) {
            // While the application's downloading flag is true, no dialog is shown.
            if(!BelnolioMobileClientApplication.instance.downloading) {
                if(updateDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("有新版可用,建议您立即升级到新版本");
                    builder.setPositiveButton("升级", new OpenUrlClickListener(this));
                    builder.setNegativeButton("取消", new DismissUpdateClickListener(this));
                    builder.setCancelable(false);
                    updateDialog = builder.create();
                }
                // A dialog that is already showing is not shown again.
                if(!updateDialog.isShowing())
                    updateDialog.show();
            }
        }
    }
    
    // 打电话
    public void callCorp(View view) {
        // The tapped view's tag must be a HashMap with "tel" and "name". The dialog shows the name
        // and number, and the positive button gets the number.
        HashMap corpInfo = (HashMap)view.getTag();
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        String corpTel= (String)corpInfo.get("tel");
        String msg = "确定呼叫 " + (String)corpInfo.get("name") + "(" + corpTel + ")?";
        alert.setMessage(msg);
        alert.setPositiveButton("确定", new ItemActionClickListener(this, corpTel));
        alert.setNegativeButton("取消", null);
        AlertDialog callDialog = alert.create();
        callDialog.show();
    }
    

    public void ensureLocationCached() {
        // The location is refreshed only if it has not been uploaded and no update task is
        // running, so repeated resumes do not start parallel refreshes.
        if(!BelnolioMobileClientApplication.instance.locationUploaded && 
            BelnolioMobileClientApplication.instance.updateTask == null) {
            BelnolioMobileClientApplication.instance.refreshLocation();
        }
    }

    public void switchToTelbookTab() {
        // Tab index 2 of MainActivity's tab host is the one opened by the phone-book button.
        MainActivity.instance.tabHost.setCurrentTab(2);
    }
    
    public void showMyLocationOverlay(){      
      if(layoutInflater == null){
        layoutInflater = LayoutInflater.from(this);
      }
      // Each call inflates a new view and adds it to the map. Callers such as the refresh button,
      // request 17 and onResume remove it by reference.
      myLocationOverlayView = layoutInflater.inflate(R.layout.mylocation_overlay_view,null);
      myLocationLayout = (LinearLayout) myLocationOverlayView.findViewById(R.id.MyLocation_layout);
      noLocationLayout =(LinearLayout) myLocationOverlayView.findViewById(R.id.No_LocationInfo);
      TextView myLocationTtile = (TextView) myLocationOverlayView.findViewById(R.id.myLocation);
      TextView myLocationText =(TextView) myLocationOverlayView.findViewById(R.id.myLocation_text);
      // A known application address shows "near <destinationName>" and the destination address;
      // otherwise the no-location layout is shown.
      if(BelnolioMobileClientApplication.instance.address != null){
        myLocationLayout.setVisibility(View.VISIBLE);
        noLocationLayout.setVisibility(View.GONE); 
        myLocationTtile.setText("在"+ destinationName + "附近");
        myLocationText.setText(destinationAddress);
      }else{
        myLocationLayout.setVisibility(View.GONE);
        noLocationLayout.setVisibility(View.VISIBLE);
      }
      //自定义图层
      mapView.addView(myLocationOverlayView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT,destinationPoint,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
      // The view is anchored at destinationPoint at bottom-centre, so it sits above that point.
      // Tapping it starts the location search.
      myLocationOverlayView.setOnClickListener(new StartLocationSearchClickListener(this)); 
      // The map is centred on the destination, which must have been set first, as request 34 does.
      mapView.getController().setCenter(destinationPoint);
      mapView.refresh();
    }
    
    //隐藏气泡
    public void hideCorpPop(View v) {
      // Hides the company bubble that initCorpPopup added. Only drawDriverMarkers creates that
      // bubble.
      if(corpPopup.getVisibility() != View.GONE) 
        corpPopup.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request 1 fills the origin, 2 the destination, 17
        // the origin from the search screen, and 34 the destination from the search screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    originText = data.getStringExtra("origin");
                    originLatitudeText = data.getStringExtra("origin_latitude");
                    originLongitudeText = data.getStringExtra("origin_longitude");
                    tv_order_origin.setText(originText);
                    break;
                case 2:
                    destinationText = data.getStringExtra("origin");
                    destinationLatitudeText = data.getStringExtra("origin_latitude");
                    destinationLongitudeText = data.getStringExtra("origin_longitude");
                    tv_order_destination.setText(destinationText);
                    break;
                case 17: {
                    Bundle extras = data.getExtras();
                    String name = extras.getString("name");
                    String address = extras.getString("address");
                    int[] pt = extras.getIntArray("pt");
                    // pt holds latitude then longitude in millionths of a degree.
                    originPoint = new GeoPoint(pt[0], pt[1]);
                    originAddress = address;
                    originName = name;
                    // The delayed step runs only when the origin has an address and name and a
                    // destination is already set. Missing pieces show one of two toasts instead.
                    if (originPoint != null && !originAddress.equals("") && originName != null) {
                        if (destinationPoint != null && destinationAddress != null) {
                            mapView.removeView(myLocationOverlayView);
                            loadingDialog = new Dialog(this);
                            loadingDialog.setTitle("正在加载");
                            loadingDialog.setContentView(R.layout.show_dialog);
                            loadingDialog.show();
                            Message message = new Message();
                            message.what = 11;
                            // Shows a loading dialog, then sends message 11 to delayedHandler
                            // after 2000 ms.
                            delayedHandler.sendEmptyMessageDelayed(message.what, 2000L);
                            break;
                        }
                        Toast.makeText(this, "出发地不能为空,请刷新定位", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Toast.makeText(this, "出发地不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 34: {
                    // The destination is stored in the static fields, the your_here entry is
                    // shown, and showMyLocationOverlay draws it.
                    destinationChosen = true;
                    Bundle extras = data.getExtras();
                    String name = extras.getString("name");
                    String address = extras.getString("address");
                    int[] pt = extras.getIntArray("pt");
                    destinationPoint = new GeoPoint(pt[0], pt[1]);
                    destinationAddress = address;
                    destinationName = name;
                    yourHereLayout.setVisibility(View.VISIBLE);
                    if (AppConfig.showNewOrderEntry) {
                        new_key_order_layout.setVisibility(View.VISIBLE);
                    } else {
                        new_key_order_layout.setVisibility(View.GONE);
                    }
                    showMyLocationOverlay();
                    break;
                }
                default:
                    break;
            }
        }
    }

    
    /**
     * The last tip the add button read from the field. The clear button resets it to 0.
     */
    private int moneyNumber=0; 
    TextView key_order;
    TextView tv_order_date;
    private TextView tv_order_city;
    private TextView tv_order_origin;
    public Calendar cal;
    private TextView tv_order_destination;
    private RadioButton conpany_money;
    RadioButton geren_money;
    LinearLayout geren_pay_money;
    private Button btn_order_confirm;
    EditText show_MoneyNumber;
    LinearLayout key_order_layout;
    private Button Gone_Key_Order;
    LinearLayout key_order_view;
    private LinearLayout ll_order_origin;
    private LinearLayout ll_order_destination;
    private LinearLayout ll_order_time;    
    WheelView hourWheel;    
    WheelView minuteWheel;     
    private LinearLayout new_order_layout;
    private LinearLayout yourHereLayout;
    private LinearLayout new_key_order_layout;
    private LayoutInflater layoutInflater;
    View myLocationOverlayView;
    private LinearLayout myLocationLayout;
    private LinearLayout noLocationLayout;
    private SharedPreferences driverNamePrefs; 
    int selectedIndex = -1;
    /**
     * Static, so it keeps the last destination across instances. It is set only by request 34.
     */
    public static GeoPoint destinationPoint = null;
    public static GeoPoint originPoint = null;
    private View popupView;
    private ChangeTimeHandler delayedHandler;
    boolean mapEnabled = true;
    boolean autoRefresh = true;
    Dialog loadingDialog;
    OrderActivity orderActivity;
    /**
     * A shared formatter for full date and time down to the second.
     */
    public static final SimpleDateFormat timeFormat  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**浮动图层*/
    MyLocationOverlay myLocationOverlay;
    protected AlertDialog updateDialog;
    /**
     * Strings filled by requests 1 and 2 and by prefillOrderFromLocation. They stay null until one
     * of those runs.
     */
    String destinationText,originText,destinationLatitudeText, 
                   destinationLongitudeText,originLongitudeText,originLatitudeText;  
 
    
    @Override
    public void onBackPressed() {
        // Back never goes back normally; it only goes through the double-press exit.
        exitOnDoubleBack();
    }

    /**
     * initViews must run before bindListeners and initCouponList, which use the views it looks up.
     * The service bound here is unbound in onDestroy, where the location listener that onResume
     * registers is released too.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated into rootView before setContentView so that the field keeps a
        // reference to it.
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_map, null);
        setContentView(rootView);
        initViews();
        bindListeners();
        initCouponList();
        checkAppUpdate();
        // The connection object is kept in a field, because onDestroy must pass the same instance
        // to unbindService.
        belnolioConn = new BelnolioMapServiceConnection(this);
        Intent serviceIntent = new Intent(this, UpdateCallHistoryService.class);
        
        // BIND_AUTO_CREATE creates the service if it is not running while this binding exists.
        bindService(serviceIntent, belnolioConn, BIND_AUTO_CREATE);
        }

    UpdateCallHistoryService belnolioService;
    private ServiceConnection belnolioConn ;

    @Override
    protected void onDestroy() {
        // Unbinding is wrapped because unbindService throws IllegalArgumentException when the
        // connection is not bound.
        try {
            unbindService(belnolioConn);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        // Pairs with the registration in onResume, so the client stops calling back into this
        // activity after it is gone.
        BelnolioMobileClientApplication.instance.locationClient.unRegisterLocationListener(locationListener);
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
      //暂停百度地图的定位
      if(MainActivity.mapManager != null){
        // The map manager and compass stop here and start again in onResume. This pauses location
        // updates while the screen is hidden.
        MainActivity.mapManager.stop();
      }
      //暂停百度统计
      StatService.onPause(this);
      myLocationOverlay.disableCompass(); // 关闭罗盘
      super.onPause();
      
    }
    
    @Override
    protected void onResume() {
      super.onResume();
      //恢复百度统计
      StatService.onResume(this);
      //开启百度地图定位
      if(MainActivity.mapManager != null){
        MainActivity.mapManager.start();
      }
      
      // The login paths in onClick set this to false and a login sets it. When it is true, the
      // order fields are refilled once on return.
      if(refreshAddressFlag){
        refreshAddressFlag = false;
        prefillOrderFromLocation();
      }
      // The map view is resumed before the network state picks which layout to show.
      this.mapView.onResume();//地图     
      updateNetworkState();
      // Registered on every resume, with the same listener that onDestroy unregisters.
      BelnolioMobileClientApplication.instance.locationClient.registerLocationListener(locationListener);
      //打开罗盘
      myLocationOverlay.enableCompass();
      // These run after the listener is registered, so a refreshed location can reach this screen.
      ensureLocationCached();
      updateCouponCount();
      // A price change on ChangeTime_Order clears the destination display once. The flag is reset
      // right after, whether or not it was set.
      if(ChangeTime_Order.priceChanged){
        if(AppConfig.showNewOrderEntry){
          new_key_order_layout.setVisibility(View.VISIBLE);
        }else {
          new_key_order_layout.setVisibility(View.GONE);
        }      
        yourHereLayout.setVisibility(View.GONE);
        mapView.removeView(myLocationOverlayView);
        destinationChosen = false;
      }
      ChangeTime_Order.priceChanged = false;
      appPrefs = getSharedPreferences("belnolio",0);
      // A missing key reads as false, so the startup report runs and then writes true. Later
      // resumes skip it while that value is stored.
      if(appPrefs.getBoolean("isFirstStartApp", false) == false){
        this.loadStartupConfig();
        prefsEditor = appPrefs.edit();
        prefsEditor.putBoolean("isFirstStartApp", firstStartFlag);
        prefsEditor.commit();
      }
      // Runs on every resume, after the map and network layouts are updated.
      new NetworkChecker(this).checkNetwork();
    }
    

    /**
     * Each start hides the your_here entry and sets the new-order entry from AppConfig.showNewOrderEntry.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(AppConfig.showNewOrderEntry){
          new_key_order_layout.setVisibility(View.VISIBLE);
        }else {
          new_key_order_layout.setVisibility(View.GONE);
        }
         yourHereLayout.setVisibility(View.GONE);
    }

    public void requestCoupon(View v) {
        // The tapped view's Integer tag indexes couponItems, and that item's "ID" is sent.
        int itemIndex = (Integer)v.getTag();
        // Only one coupon request is made while couponTask is held. Further taps do nothing until
        // it is cleared.
        if(couponTask == null)
        {
            couponTask = new CouponRequestTask(this);
            String requestString = (String)((HashMap)couponItems.get(itemIndex)).get("ID");
            String[] couponRequestStringArr = new String[1];
            couponRequestStringArr[0] = requestString;
            couponTask.execute(couponRequestStringArr);
        }
    }
}
