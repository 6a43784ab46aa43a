package com.belnolio.mobile_client.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.image.GetPhotoTask;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

class DriverListAdapter extends SimpleAdapter
{
  final DriverListActivity activity;
  private List items;

  public DriverListAdapter(DriverListActivity paramDriverListActivity, Context paramContext, List paramList, int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    super(paramContext, paramList, paramInt, paramArrayOfString, paramArrayOfInt);
    this.activity = paramDriverListActivity;
    this.items = paramList;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    Log.d(this.activity.tag, "getView,position = " + paramInt);
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.activity).inflate(R.layout.item_driver_company_list, null);
      DriverCompanyHolder localDriverCompanyHolder = new DriverCompanyHolder(this);
      localDriverCompanyHolder.companyName=(TextView)paramView.findViewById(R.id.tv_idc_company_name);
      localDriverCompanyHolder.logo=(ImageView)paramView.findViewById(R.id.iv_idc_logo);
      localDriverCompanyHolder.orderLabour=(TextView)paramView.findViewById(R.id.tv_idc_order_labour);
      localDriverCompanyHolder.cost = (TextView)paramView.findViewById(R.id.tv_idc_cost);
      localDriverCompanyHolder.driverCount=(TextView)paramView.findViewById(R.id.tv_idc_driver_count);
      localDriverCompanyHolder.orderOnline=(TextView)paramView.findViewById(R.id.tv_idc_order_online);
      localDriverCompanyHolder.costLayout=(LinearLayout)paramView.findViewById(R.id.ll_idc_cost);
      localDriverCompanyHolder.costDetail=(TextView)paramView.findViewById(R.id.tv_idc_cost_detail);
      localDriverCompanyHolder.hideView = ((ImageView)paramView.findViewById(R.id.iv_idc_hide));
      localDriverCompanyHolder.divider = ((TextView)paramView.findViewById(R.id.tv_idcl_divider));
      paramView.setTag(localDriverCompanyHolder);
    }
    
    HashMap localHashMap = (HashMap)this.activity.drivers.get(paramInt);
    DriverCompanyHolder localDriverCompanyHolder = (DriverCompanyHolder)paramView.getTag();
    Log.d(this.activity.tag, "getview, tag.photoIv = " + localDriverCompanyHolder.logo);
    localDriverCompanyHolder.logo.setImageResource(R.drawable.logo_01_01);
    localDriverCompanyHolder.orderLabour.setTag(Integer.valueOf(paramInt));
    localDriverCompanyHolder.orderOnline.setTag(Integer.valueOf(paramInt));
    StringBuilder localStringBuilder = new StringBuilder();
    if (this.activity.sortMode == 1)
    {
      localDriverCompanyHolder.driverCount.setText("起步价:" + (String)localHashMap.get("basePrice") + "元");
      localStringBuilder.append((String)localHashMap.get("priceDetail"));
      localDriverCompanyHolder.companyName.setText((CharSequence)localHashMap.get("companyShortName"));
    }   
    else
    {
      if (localHashMap.get("distance") != null)
      {
        float f = new BigDecimal((String)localHashMap.get("distance")).setScale(2, 4).floatValue();
        String str;
        // below one kilometre the distance is shown in metres
        if (f < 1.0F)
          str = String.valueOf((int)(1000.0F * f)) + "米";
        else
          str = String.valueOf(f) + "公里";
        localDriverCompanyHolder.driverCount.setText("距离" + str);
      }
      String str = (String)localHashMap.get("name");
      if (TextUtils.isEmpty(str))
        str = "代驾员";
      else
        str = "\n" + str.substring(0, 1) + "师傅";
      localDriverCompanyHolder.companyName.setText((String)localHashMap.get("companyShortName") + str);
      HashMap localHashMap1 = (HashMap)BelnolioMapActivity.companyMap.get(localHashMap.get("companyID"));
      localStringBuilder.append("起步价:" + (String)localHashMap1.get("basePrice") + "元\n" + (String)localHashMap1.get("priceDetail"));
    }
    localDriverCompanyHolder.costDetail.setText(localStringBuilder);
    localDriverCompanyHolder.cost.setOnClickListener(new CostToggleListener(this, localDriverCompanyHolder));
    localDriverCompanyHolder.hideView.setOnClickListener(new CostHideListener(this, localDriverCompanyHolder));
    String str = (String)localHashMap.get("companyID");
    // logos are cached per company; load from the network when missing or recycled
    Bitmap localBitmap = (Bitmap)this.activity.companyIndex.get(str);
    Log.d(this.activity.tag, "getview,bitmap = " + localBitmap);
    if ((localBitmap == null) || (localBitmap.isRecycled()))
    {
      Log.d(this.activity.tag, "getview,download image");
      String imgUrl = (String)localHashMap.get("logoUrl");
      if (!TextUtils.isEmpty(imgUrl))
      {
    	  new GetPhotoTask(localDriverCompanyHolder.logo, paramInt, this.activity.companyIndex, str, this.activity.driverListView).execute(new String[] { imgUrl });
      }
    }
    else
      localDriverCompanyHolder.logo.setImageBitmap(localBitmap);
    return paramView;
  }
}
