/*
 * Lists the driver companies stored in the local database that match the user's saved city, and
 * lets the user call one after confirming. loadExtras filters the database rows into two lists at
 * once: a list of maps for the ListView adapter and a trimmed companies list, so one row position
 * indexes both. Item, scroll, call and evaluate events are handled by separate listener classes
 * that receive this activity. onResume starts a GetDriverCompanyTask when none is running and data
 * is not yet loaded, provided the network is up. When the launch flag is "false", the call history
 * service is bound through the parent activity and unbound in onDestroy.
 */
package com.belnolio.mobile_client.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.db.BaseDao;
import com.belnolio.mobile_client.entity.CallHistory;
import com.belnolio.mobile_client.entity.DriverCompany;
import com.belnolio.mobile_client.service.UpdateCallHistoryService;
import com.belnolio.mobile_client.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DriverCompanyListActivity extends BaseActivity {
    
    List companies;
    public static String emptyString = "";
    static String selectedCompanyId;
    ArrayList mapList = new ArrayList();
    private ServiceConnection connection;
    NinePatchDrawable background;
    UpdateCallHistoryService boundService;
    
    /**
     * Checked in onResume together with loadTask; while it is false, each resume with no running
     * task tries to load again.
     */
    boolean dataLoaded;
    private AlertDialog callDialog;
    ProgressDialog progressDialog;
    GetDriverCompanyTask loadTask;
    BaseDao historyDao = null;
    BaseDao companyDao = null;
    
    Animation slideAnim;
    
    ListView lvDriverList;
    ScrollView svDetail;
    
    TextView tvDetail;
    // UI 控件
    TextView tvTel;
    private Button btnCall, btnEvaluation;
    /**
     * Starts at -1, which matches no row position.
     */
    int selectedIndex = -1;
    
    /**
     * Set by callCompany and callService from the chosen company and held as fields, so they
     * outlive the method call.
     */
    String hotline, companyId;
    
    /**
     * Returns null unless the bitmap carries a valid nine-patch chunk. A decoded compiled .9
     * resource keeps that chunk. The padding passed to the drawable comes from decoding that same
     * chunk.
     */
    private NinePatchDrawable makeNinePatch(Bitmap bitmap) {
        NinePatchDrawable npd = null;
        byte[] chunk = bitmap.getNinePatchChunk();
        boolean result = NinePatch.isNinePatchChunk(chunk);
        if (result) {
            NinePatchChunk chunkObj = new NinePatchChunk(this)
            .decode(chunk);
            npd = new NinePatchDrawable(this.getResources(), bitmap,
                    chunk, chunkObj.padding, null);
        }
        return npd;
    }
    
    /**
     * Reads the company at the given position from the filtered companies list, so the index must
     * be a list row position; an out-of-range index throws from List.get. For short name S and
     * hotline H the message reads 确定呼叫 S(H)?.
     */
    void callCompany(int selectedIndex) {
        DriverCompany selectedCompany = (DriverCompany) companies
        .get(selectedIndex);
        hotline = selectedCompany.getServiceHotline();
        companyId = selectedCompany.getId();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(
                "确定呼叫 "+ selectedCompany.getShortName() + "("+hotline+")?")
        .setPositiveButton("确定", new CallDialogConfirmListener(this))
        .setNegativeButton("取消", null);
        callDialog = builder.create();
        callDialog.show();
    }
    
    /**
     * Does the same lookup as callCompany but shows no dialog; it updates hotline and companyId
     * and returns the id.
     */
    final String callService(int selectedIndex) {
        DriverCompany selectedCompany = (DriverCompany) companies
        .get(selectedIndex);
        hotline = selectedCompany.getServiceHotline();
        companyId = selectedCompany.getId();
        return companyId;
    }
    
    final void callPhone(String phoneNum) {
        // ACTION_CALL dials at once without the dialer UI and needs the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }
    
    @Override
    public void initViews() {
        super.initViews();
        lvDriverList = (ListView) findViewById(R.id.lv_driver_list);
        // Blocks focusable views inside rows from taking focus, so taps on a row still reach the
        // list's item click listener.
        lvDriverList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        svDetail = (ScrollView) findViewById(R.id.sv_dcl_detail);
        tvDetail = (TextView) findViewById(R.id.tv_dcl_detail);
        btnCall = (Button) findViewById(R.id.btn_dcl_call);
        btnEvaluation = (Button) findViewById(R.id.btn_setvice_evaluation);
        tvTel = (TextView) findViewById(R.id.tv_dcl_tel);
        // background is null when the decoded resource has no nine-patch chunk.
        background = makeNinePatch(BitmapFactory.decodeResource(getResources(),
                R.drawable.whilt_bg));
        
    }
    
    @Override
    public void loadExtras() {
        super.loadExtras();
        // Both DAOs are created here, so the history and company tables are usable only after
        // loadExtras has run.
        historyDao = new BaseDao(this, CallHistory.class);
        companyDao = new BaseDao(this, DriverCompany.class);
        String city = getAppPreferences().getString(
                "userCity", "");
        companies = companyDao.queryAll();
        // 初始化代驾公司列表
        Log.d(tag, "initData,mCompanyList.SIZE = " + companies.size()+" city = "+city);
        if ((companies != null) && (companies.size() > 0)) {
            mapList.clear();
            // companies keeps only the listed rows, so list positions index it directly.
            List shown = new ArrayList();
            for (Object obj : companies) {
                DriverCompany company = (DriverCompany) obj;
                // Matching checks whether the company's city is contained in the saved city: a
                // saved city "AB" keeps companies whose city is "A", "B" or "AB".
                if (city.contains(company.getCity())) {
                    shown.add(company);
                    HashMap map = new HashMap();
                    map.put("shortName", company.getShortName());
                    // The adapter's from/to arrays bind only shortName to the row text view; tel
                    // and detail are carried in the same map.
                    map.put("tel", "叫代驾: " + company.getServiceHotline());
                    map.put("detail", "收费标准:\n\n" + company.getPriceDetail());
                    mapList.add(map);
                }
            }
            companies = shown;
            Log.d(tag, "initData,mCompanyMapList.SIZE = " + mapList.size());
        }
        // When the database returned no rows, mapList stays empty and companies keeps the
        // unfiltered result, so the list shows nothing.
        lvDriverList.setAdapter(new DriverCompanyAdapter(this, MainActivity.instance,
                mapList, R.layout.item_company_list, new String[] { "shortName",
                }, new int[] { R.id.tv_icl_short_name}));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_company_list);
        // Created before the bind so that onDestroy can unbind this same connection object.
        connection = new DriverServiceConnection(this);
        fromFlag = (String)getIntent().getSerializableExtra("");
        if(fromFlag!=null&&fromFlag.equals("false")){
            Intent callHistoryService = new Intent(this, UpdateCallHistoryService.class);
            // Binding goes through the parent activity, so onDestroy must unbind through
            // getParent() as well. BIND_AUTO_CREATE creates the service if it is not running.
            this.getParent().bindService(callHistoryService , connection, BIND_AUTO_CREATE);
        }
       
        // initViews must run before loadExtras, which sets the adapter on lvDriverList; onReady
        // then attaches the listeners.
        initViews();
        loadExtras();
        onReady();
    }
    
    @Override
    public void onReady() {
        super.onReady();
        
        lvDriverList
        .setOnItemClickListener(new CompanyItemClickListener(this));
        lvDriverList.setOnScrollListener(new CompanyScrollListener(this));
        slideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_left);
        slideAnim.setAnimationListener(new SlideAnimationListener(this));
        btnCall.setOnClickListener(new CallButtonListener(this));
        btnEvaluation.setOnClickListener(new EvaluateButtonListener(this));
        
    }
    
    @Override
    public void onBackPressed() {
        
        // "true" opens MainActivity, null switches MainActivity's tab host to its first tab, and
        // any other value, such as "false", does nothing. super is never called, so pressing back
        // never finishes this activity from here.
        if(fromFlag!=null){
            if(fromFlag.equals("true")){
                Intent intentToMainActivity = new Intent(DriverCompanyListActivity.this, MainActivity.class);
                startActivity(intentToMainActivity);
            }
        }else{
            MainActivity.instance.tabHost.setCurrentTab(0);
        }
        
    }
    
    @Override
    protected void onDestroy() {
        Log.d(tag, "onDestroy");
        if (this.loadTask != null) {
            // cancel(true) may interrupt the task's worker thread if it is running; clearing the
            // field stops onResume logic from seeing a stale task.
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        // the service is only bound when the flag is "false"
        if (fromFlag != null && fromFlag.equals("false")) {
            this.getParent().unbindService(connection);
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    ret = true;
                    break;
                }
                // no dialog showing: fall through to the default handling
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }
    
    @Override
    protected void onPause() {
        StatService.onPause(this);
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        Log.d(tag, "onResume");
        StatService.onResume(this);
        super.onResume();
        // A failed network check only shows a toast and leaves dataLoaded unchanged, so the next
        // resume tries again.
        if ((this.loadTask == null) && (!dataLoaded)) {
            if (!AppUtils.isNetworkConnected()) {
                Toast.makeText(this, "网络不可用,请检查您的网络!", Toast.LENGTH_SHORT).show();
            } else {
                this.loadTask = new GetDriverCompanyTask(this);
                this.loadTask.execute();
            }
        }
    }
    
    @Override
    protected void onStart() {
        Log.d(tag, "onStart");
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * Read once in onCreate. "false" binds the service, "true" makes back open MainActivity, and
     * null makes back switch tabs.
     */
    private String fromFlag;


}
