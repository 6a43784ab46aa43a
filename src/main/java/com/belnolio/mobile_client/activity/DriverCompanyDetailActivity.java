/*
 * Shows one driver company's price details and lets the user phone its service hotline after a
 * confirmation dialog. The company arrives as a serializable intent extra. onCreate runs
 * initViews, loadExtras and onReady in that order: loadExtras writes into the price view that
 * initViews finds, and onReady wires the call button. Each pause and resume reports to the Baidu
 * statistics service, and each resume also runs a network check.
 */
package com.belnolio.mobile_client.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.db.BaseDao;
import com.belnolio.mobile_client.entity.DriverCompany;
import com.belnolio.mobile_client.util.NetworkChecker;

public class DriverCompanyDetailActivity extends BaseActivity implements View.OnClickListener {
    
    DriverCompany company;
    LocationClient locationClient;
    private Button btnCall;
    private TextView tvPrice;
    BaseDao callHistoryDao;
    
    private AlertDialog callDialog;
    CallLogTask callLogTask;
    
    @Override
    public void initViews() {
        super.initViews();
        btnCall = (Button) findViewById(R.id.btn_dcd_call);
        tvPrice = (TextView) findViewById(R.id.tv_dcd_price);
    }
    
    @Override
    public void loadExtras() {
        super.loadExtras();
        // Expects the caller to have put a DriverCompany under the "company" key.
        company = (DriverCompany) getIntent().getSerializableExtra("company");
        tvPrice.setText(company.getPriceDetail());
        Log.d(tag, "mDriverCompany.getPriceDetail() = " + company.getPriceDetail());
    }
    
    @Override
    public void onReady() {
        super.onReady();
        btnCall.setOnClickListener(this);
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dcd_call:
                final String hotline = company.getServiceHotline();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The dialog only asks for confirmation; the call is placed by
                // CallConfirmListener, which gets this activity and the hotline. The negative
                // button has a null listener, so it only dismisses the dialog.
                builder.setMessage("确定呼叫" + hotline + "?")
                .setPositiveButton("确定", new CallConfirmListener(this, hotline))
                .setNegativeButton("取消", null);
                callDialog = builder.create();
                callDialog.show();
                break;
        }
    }
    
    // 呼叫
    final void callHotline(String hotline) {
        // ACTION_CALL dials straight away without showing the dialer, which needs the CALL_PHONE
        // permission. The hotline is appended to "tel:" exactly as stored.
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + hotline));
        startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_company_detail);
        initViews();
        loadExtras();
        onReady();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Kept paired with the StatService.onResume call in onResume.
        StatService.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        new NetworkChecker(this).checkNetwork();
        StatService.onResume(this);
    }
    
}
