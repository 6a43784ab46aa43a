/*
 * Shows a driver company's detail page with its photo, price text, nearby driver count and a paged
 * list of reviews, and offers calling, ordering online and posting a review. loadExtras fills the
 * details from intent extras during onCreate, and onResume reads them again from the
 * "DriverNameDate" shared preferences, replacing the intent values. Reviews load through a
 * ReviewLoadTask with page size 10 and the current pageIndex, started only while loadTask is null.
 * The call history service is bound in onCreate and unbound in onDestroy. Ordering or reviewing
 * needs a stored mobile number; without one, LoginActivity opens instead.
 */
package com.belnolio.mobile_client.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.db.BaseDao;
import com.belnolio.mobile_client.entity.CallHistory;
import com.belnolio.mobile_client.image.GetPhotoTask;
import com.belnolio.mobile_client.service.UpdateCallHistoryService;
import com.belnolio.mobile_client.util.AppUtils;

import java.util.ArrayList;

/*
 * 司机页面
 */
public class DriverDetailActivity extends BaseActivity implements View.OnClickListener{
    public int pageSize = 0 ;
    public static boolean isLoaded = false;
    public static boolean loginFailed;
    private TextView tvCompany,tvTitle,tvCost,tvDesc,tvCall,tvOrderOnline,tvSendMsg;
    private String photoUrl;

    private DriverDetailReviewAdapter adapter;

    String tel;
    private String driverName;
    private String driverCount;
    private String driverId;
    String driverCompanyId;
    private String cost;
    private String origin;
    private String originLat;
    private String originLon;
    private String appraiseCompanyId;
    private String busyFlag;
    TextView tvAppraiseTag;
    View footerView;
    private String driverCompany;
    private AlertDialog callDialog;
    BaseDao dao = null;
    /**
     * One-based page number passed as the second task argument; the first argument is the page
     * size, 10.
     */
    public int pageIndex = 1;
    ArrayList reviews = new ArrayList();
    ServiceConnection connection;
    UpdateCallHistoryService service;
    ListView lvAppraise;
    /**
     * Guards against a second review load: loadExtras and onResume each start one only while this
     * is null.
     */
    ReviewLoadTask loadTask;
    private ScrollView svComments;

    private ImageView ivPhoto;

    /**
     * Looks up the shared bitmap cache by driverCompanyId, not by URL, and treats a recycled
     * bitmap as a miss. On a miss with a non-empty URL, it hands ivPhoto, the cache and the id to
     * a GetPhotoTask run with that URL. With no cache hit and no URL, the image view is left
     * unchanged.
     */
    private void initPhoto(String photoUrl) {
        Log.d(tag, "initPhoto,photoUrl = " + photoUrl);
        Bitmap photo = (Bitmap) BelnolioMapActivity.bitmapCache.get(this.driverCompanyId);
        if ((photo != null) && (!photo.isRecycled()))
            this.ivPhoto.setImageBitmap(photo);
        else if (!TextUtils.isEmpty(photoUrl))
            if (!TextUtils.isEmpty(photoUrl))
                new GetPhotoTask(this.ivPhoto, 0, BelnolioMapActivity.bitmapCache,
                        this.driverCompanyId, null).execute(new String[] { photoUrl });
    }

    final void callPhone(String phoneNum) {
        // ACTION_CALL dials immediately and requires the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        this.tvTitle = (TextView) findViewById(R.id.tv_dd_title);
        this.tvDesc = (TextView) findViewById(R.id.tv_dd_desc);
        this.tvCompany = (TextView) findViewById(R.id.tv_dd_company);
        this.tvCall = (TextView) findViewById(R.id.tv_dd_call);
        this.tvOrderOnline = (TextView) findViewById(R.id.tv_dd_order_online);
        this.tvCost = (TextView) findViewById(R.id.tv_dd_cost);
        this.tvSendMsg = (TextView) findViewById(R.id.tv_dd_send_msg);
        this.ivPhoto = (ImageView) findViewById(R.id.iv_dd_photo);
        this.lvAppraise = (ListView) findViewById(R.id.lv_dd_appraise);
        // Inflated with no parent; it is attached to the list in loadExtras.
        this.footerView = LayoutInflater.from(this).inflate(R.layout.item_list_footer_more, null);
        this.tvAppraiseTag = (TextView) findViewById(R.id.tv_dd_appraise_tag);
        this.svComments = (ScrollView)findViewById(R.id.ScrollViewToComments);
    }

    /**
     * Sizes the list to show every row at once. Each row is built by the wrapped adapter and
     * measured with unspecified width and height, and the heights are summed. Then it adds the
     * footer's measured height, 3 dp for each row plus two, and one divider between each pair of
     * rows. With 4 rows of 100 px, a 50 px footer, 3 dp = 6 px and 2 px dividers: 400 + 50 + 6 × 6
     * = 486, plus 3 × 2 = 492 px.
     */
    public void setListViewHeight(ListView LV) {
        ListAdapter LA = LV.getAdapter();
        // The cast holds because a footer is added before setAdapter, which makes ListView wrap
        // the adapter in a HeaderViewListAdapter.
        HeaderViewListAdapter hA = (HeaderViewListAdapter) LA;
        DriverDetailReviewAdapter wrappedAdapter = ((DriverDetailReviewAdapter) hA
                .getWrappedAdapter());
        if (wrappedAdapter != null) {
            int totalHeight = 0;
            int count = wrappedAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View childView = wrappedAdapter.getView(i, null, LV);
                // A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
                // height.
                childView.measure(0, 0);
                totalHeight += childView.getMeasuredHeight();
            }
            int oridleHeight = totalHeight + footerView.getMeasuredHeight()
            + AppUtils.dpToPx(this, 3.0F) * (count + 2);
            ViewGroup.LayoutParams params = LV.getLayoutParams();
            int divHeight = LV.getDividerHeight();
            params.height = oridleHeight + (wrappedAdapter.getCount() - 1)
            * divHeight;
            LV.setLayoutParams(params);
        }
    }

    @Override
    public void loadExtras() {
        dao = new BaseDao(this, CallHistory.class);
        Intent intent = getIntent();
        this.driverCompany = intent.getStringExtra("driverCompany");
        this.tvCompany.setText(this.driverCompany);
        tvTitle.setText(this.driverCompany);
        this.tel = intent.getStringExtra("tel");
        this.driverName = intent.getStringExtra("driverName");
        this.driverId = intent.getStringExtra("driverId");
        this.busyFlag = intent.getStringExtra("isBusy");
        this.photoUrl = intent.getStringExtra("photoUrl");
        this.driverCompanyId = intent.getStringExtra("driverCompanyId");
        this.driverCount = intent.getStringExtra("driverCount");
        tvDesc.setText("附近有"+driverCount+"名代驾员可为您服务");
        this.cost = intent.getStringExtra("cost");
        tvCost.setText(cost);
        origin = intent.getStringExtra("origin");
        originLat = intent.getStringExtra("originLat");
        originLon = intent.getStringExtra("originLon");
        initPhoto(photoUrl);
        // The footer is added before setAdapter, which older ListView versions require for a
        // footer to appear.
        lvAppraise.addFooterView(footerView);
        adapter = new DriverDetailReviewAdapter(this, this);
        lvAppraise.setAdapter(adapter);
        if (this.loadTask == null) {
            this.loadTask = new ReviewLoadTask(this, false);
            // Arguments are page size and page index as strings: "10" and, on the first load, "1".
            loadTask.execute(new String[] { Integer.valueOf(10).toString(),
                    Integer.valueOf(this.pageIndex).toString() });
        }
    }

    @Override
    protected void onReady() {
        super.onReady();
        this.tvCall.setOnClickListener(this);
        this.tvSendMsg.setOnClickListener(this);
        this.tvOrderOnline.setOnClickListener(this);
        lvAppraise.setOnItemClickListener(new DriverDetailItemClickListener(
                this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 is the request code onBackPressed uses when it starts MainActivity; details and
        // reviews are reloaded and the adapter is told to redraw.
        if (requestCode == 17) {
            loadExtras();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        this.appraiseCompanyId = getAppPreferences().getString(
                "AppraiseActivity.INTENT_COMPANY_ID", null);
        switch (v.getId()) {
        case R.id.tv_dd_call:
            StatService.onEvent(this, "tv_dd_call", "call代驾员点击事件");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The message is 确定呼叫, the company name, then the first character of driverName
            // followed by 师傅 (or nothing when the name is empty), then the tel in parentheses. For
            // company C, a name starting with X and tel T, it reads 确定呼叫 CX师傅(T)?.
            builder.setMessage(
                    new StringBuilder("确定呼叫 ").append(this.driverCompany).append(TextUtils
                            .isEmpty(this.driverName) ? "" : new StringBuilder(String.valueOf(this.driverName.substring(0, 1))).append("师傅").toString()).append("(").append(this.tel).append(")?")
                            .toString()).setPositiveButton("确定",
                            new DriverDetailCallListener(this)).setNegativeButton("取消", null);
            this.callDialog = builder.create();
            this.callDialog.show();
            break;
        case R.id.tv_dd_order_online:
            StatService.onEvent(this, "tv_dd_order_online", "在线下单点击事件");
            // A non-empty userMobileNum preference is the gate for ordering; otherwise
            // LoginActivity opens with this class as fromClass.
            if (!TextUtils.isEmpty(getAppPreferences().getString("userMobileNum", null)))
            {
                // equals is called on the literal, so a null busyFlag goes to the order branch.
                if("1".equals(this.busyFlag)){
                    showToast("该代驾员处于忙碌状态,请选择其他代驾员下单");
                }else{
                    Intent intent1 = new Intent(this, OrderActivity.class);
                    // The key names differ from this activity's own: the name goes under "driver",
                    // and the origin coordinates under origin_latitude and origin_longitude.
                    intent1.putExtra("driver", this.driverName);
                    intent1.putExtra("driverId", this.driverId);
                    intent1.putExtra("driverCompany", this.driverCompany);
                    intent1.putExtra("driverCompanyId", this.driverCompanyId);
                    intent1.putExtra("origin", this.origin);
                    intent1.putExtra("origin_latitude", this.originLat);
                    intent1.putExtra("origin_longitude", this.originLon);
                    startActivity(intent1);
                }

            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("fromClass", DriverDetailActivity.class);
                startActivity(intent);
            }
            break;
        case R.id.tv_dd_send_msg:
            StatService.onEvent(this, "tv_dd_send_msg", "发表评论点击事件");
            // Posting a review uses the same userMobileNum gate as ordering online.
            if (!TextUtils.isEmpty(getAppPreferences().getString("userMobileNum",null))) {
                    Intent intent1 = new Intent(this, AppraiseActivity.class);
                    intent1.putExtra("companyId",driverCompanyId);
                    intent1.putExtra("orderID", "");
                    startActivity(intent1);
            } else {
                Intent intent = new Intent(this, LoginActivity.class);

                intent.putExtra("fromClass_send", DriverDetailActivity.class);

                intent.putExtra("companyId",driverCompanyId);
                intent.putExtra("orderID", "");
                intent.putExtra("", "true");
                intent.putExtra("fromClass_send", "true");
                startActivity(intent);
            }
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_detail);
        // Built before the bind; unbindService in onDestroy must receive this same object.
        connection = new DriverDetailServiceConnection(this);
        Intent callHistoryService = new Intent(this, UpdateCallHistoryService.class);
        // BIND_AUTO_CREATE creates the service if needed and keeps it alive while this binding
        // exists.
        bindService(callHistoryService, connection,BIND_AUTO_CREATE);
        initViews();
        loadExtras();
        onReady();
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);

        super.onDestroy();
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
        DriverDetailHandler handler = new DriverDetailHandler(this);
        Message message = new Message();
        message.what=1;
        handler.sendMessage(message);
        // Values in the DriverNameDate preferences replace the intent extras on every resume,
        // including the first one right after onCreate. A key that was never stored yields null
        // for its field.
        SharedPreferences prefer = this.getSharedPreferences("DriverNameDate", MODE_APPEND);
        this.driverCompany = prefer.getString("driverCompany",null);
        this.tvCompany.setText(this.driverCompany);
        tvTitle.setText(this.driverCompany);
        this.tel = prefer.getString("tel",null);
        this.driverName = prefer.getString("driverName",null);
        this.driverId = prefer.getString("driverId",null);
        this.busyFlag = prefer.getString("isBusy",null);
        this.photoUrl =prefer.getString("photoUrl",null);
        this.driverCompanyId = prefer.getString("driverCompanyId",null);
        this.driverCount = prefer.getString("driverCount",null);
        tvDesc.setText("附近有"+driverCount+"名代驾员可为您服务");
        this.cost = prefer.getString("cost",null);
        tvCost.setText(cost);
        origin = prefer.getString("origin",null);
        originLat = prefer.getString("originLat",null);
        originLon = prefer.getString("originLon",null);
        initPhoto(photoUrl);
        lvAppraise.setAdapter(new DriverDetailReviewAdapter(this, this));
        // On the first resume, loadExtras has already set loadTask, so this branch starts a load
        // only if the field was cleared.
        if (this.loadTask == null) {
            this.loadTask = new ReviewLoadTask(this, false);
            loadTask.execute(new String[] { Integer.valueOf(10).toString(),
                    Integer.valueOf(this.pageIndex).toString() });
        }
    }

    /**
     * The public signature with a single View parameter matches what a layout's onClick attribute
     * requires.
     */
    public void back(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Requests code 17 and then finishes this activity directly instead of calling super.
        startActivityForResult(new Intent(this , MainActivity.class), 17);
        this.finish();
    }
}
