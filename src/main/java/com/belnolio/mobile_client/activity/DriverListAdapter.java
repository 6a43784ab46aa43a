/*
 * Binds each entry of the activity's drivers list to a row view that may be recycled, filling the
 * name, the price or distance text and the cost detail panel, and wiring the cost listeners to the
 * row's holder. A DriverCompanyHolder is built only when a view is first inflated and stored as
 * its tag, so later binds reuse the looked-up child views. The activity's sortMode picks between
 * showing the company's price and showing the driver's distance. Logos come from the activity's
 * bitmapCache keyed by company ID, and a GetPhotoTask is started for any that are missing.
 */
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
  /**
   * items holds the list given to the superclass, which sets the row count; getView itself reads
   * from activity.drivers.
   */
  private List items;

  public DriverListAdapter(DriverListActivity activity, Context context, List data, int resource, String[] from, int[] to)
  {
    super(context, data, resource, from, to);
    this.activity = activity;
    this.items = data;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    Log.d(this.activity.tag, "getView,position = " + position);
    // Only a fresh inflation does the findViewById lookups; a recycled view already carries its
    // holder as its tag.
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_driver_company_list, null);
      DriverCompanyHolder holder = new DriverCompanyHolder(this);
      holder.companyName=(TextView)convertView.findViewById(R.id.tv_idc_company_name);
      holder.logo=(ImageView)convertView.findViewById(R.id.iv_idc_logo);
      holder.orderLabour=(TextView)convertView.findViewById(R.id.tv_idc_order_labour);
      holder.cost = (TextView)convertView.findViewById(R.id.tv_idc_cost);
      holder.driverCount=(TextView)convertView.findViewById(R.id.tv_idc_driver_count);
      holder.orderOnline=(TextView)convertView.findViewById(R.id.tv_idc_order_online);
      holder.costLayout=(LinearLayout)convertView.findViewById(R.id.ll_idc_cost);
      holder.costDetail=(TextView)convertView.findViewById(R.id.tv_idc_cost_detail);
      holder.hideView = ((ImageView)convertView.findViewById(R.id.iv_idc_hide));
      holder.divider = ((TextView)convertView.findViewById(R.id.tv_idcl_divider));
      convertView.setTag(holder);
    }
    
    // getCount comes from the data passed to the superclass, so activity.drivers needs at least as
    // many entries or this get throws.
    HashMap row = (HashMap)this.activity.drivers.get(position);
    DriverCompanyHolder holder = (DriverCompanyHolder)convertView.getTag();
    Log.d(this.activity.tag, "getview, tag.photoIv = " + holder.logo);
    // The logo is reset to the placeholder first, so a recycled row never shows the previous
    // company's bitmap while a download is pending.
    holder.logo.setImageResource(R.drawable.logo_01_01);
    // Both order views carry the row position as their tag, so code that reads these tags can map
    // a view back to its row.
    holder.orderLabour.setTag(position);
    holder.orderOnline.setTag(position);
    StringBuilder detail = new StringBuilder();
    // sortMode 1 takes the base price and price detail from the row itself; any other value shows
    // the distance and takes the pricing from BelnolioMapActivity.companyMap.
    if (this.activity.sortMode == 1)
    {
      holder.driverCount.setText("起步价:" + (String)row.get("basePrice") + "元");
      detail.append((String)row.get("priceDetail"));
      holder.companyName.setText((CharSequence)row.get("companyShortName"));
    }   
    else
    {
      if (row.get("distance") != null)
      {
        // The distance string is rounded half-up to two decimals: "0.456" becomes 0.46 and shows
        // as 460 metres, while "3.14159" shows as 3.14 kilometres.
        float distance = new BigDecimal((String)row.get("distance")).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        String distanceText;
        // below one kilometre the distance is shown in metres
        if (distance < 1.0F)
          distanceText = String.valueOf((int)(1000.0F * distance)) + "米";
        else
          distanceText = String.valueOf(distance) + "公里";
        holder.driverCount.setText("距离" + distanceText);
      }
      String name = (String)row.get("name");
      // An empty or null name falls back to a generic driver label; otherwise only the first
      // character plus an honorific is shown, on a new line after the company name.
      if (TextUtils.isEmpty(name))
        name = "代驾员";
      else
        name = "\n" + name.substring(0, 1) + "师傅";
      holder.companyName.setText((String)row.get("companyShortName") + name);
      // If companyMap has no entry for the row's companyID, company is null and the next line
      // throws NullPointerException.
      HashMap company = (HashMap)BelnolioMapActivity.companyMap.get(row.get("companyID"));
      detail.append("起步价:" + (String)company.get("basePrice") + "元\n" + (String)company.get("priceDetail"));
    }
    holder.costDetail.setText(detail);
    // Fresh listeners are attached on every bind, replacing those left from the row's previous
    // position.
    holder.cost.setOnClickListener(new CostToggleListener(this, holder));
    holder.hideView.setOnClickListener(new CostHideListener(this, holder));
    String companyId = (String)row.get("companyID");
    // logos are cached per company; load from the network when missing or recycled
    Bitmap bitmap = (Bitmap)this.activity.bitmapCache.get(companyId);
    Log.d(this.activity.tag, "getview,bitmap = " + bitmap);
    // A recycled bitmap counts as missing; if the row has no logoUrl as well, the placeholder
    // stays.
    if ((bitmap == null) || (bitmap.isRecycled()))
    {
      Log.d(this.activity.tag, "getview,download image");
      String imgUrl = (String)row.get("logoUrl");
      if (!TextUtils.isEmpty(imgUrl))
      {
    	  new GetPhotoTask(holder.logo, position, this.activity.bitmapCache, companyId, this.activity.driverListView).execute(new String[] { imgUrl });
      }
    }
    else
      holder.logo.setImageBitmap(bitmap);
    return convertView;
  }
}
