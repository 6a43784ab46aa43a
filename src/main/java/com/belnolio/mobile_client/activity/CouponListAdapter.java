package com.belnolio.mobile_client.activity;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.util.AppUtils;

import java.util.HashMap;

class CouponListAdapter extends BaseAdapter
{
  final OrderActivity activity;
  LayoutInflater inflater;

  CouponListAdapter(OrderActivity paramOrderActivity)
  {
    this.activity = paramOrderActivity;
    this.inflater = LayoutInflater.from(paramOrderActivity);
  }

  @Override
  public int getCount()
  {
    return this.activity.couponList.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    return null;
  }

  @Override
  public long getItemId(int paramInt)
  {
    return 0L;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.item_enable_coupon, null);
      CouponListViewHolder localCouponViewHolder1 = new CouponListViewHolder(this);
      localCouponViewHolder1.titleView = ((TextView)paramView.findViewById(R.id.tv_iec_name));
      localCouponViewHolder1.detailButton = ((Button)paramView.findViewById(R.id.btn_iec_detail));
      paramView.setTag(localCouponViewHolder1);
    }
    HashMap localHashMap = (HashMap)this.activity.couponList.get(paramInt);
    CouponListViewHolder localCouponViewHolder2 = (CouponListViewHolder)paramView.getTag();
    if (paramInt == this.activity.couponIndex)
      localCouponViewHolder2.titleView.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.drawable.chosen), null, null, null);
    else
      localCouponViewHolder2.titleView.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.drawable.select), null, null, null);
    String str1 = (String)localHashMap.get("name") + "(" + (String)localHashMap.get("prefAmount") + ")";
    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(str1);
    // highlight the amount between the parentheses
    localSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.text_blue)), 1 + str1.indexOf("("), str1.indexOf(")"), 33);
    localCouponViewHolder2.titleView.setText(localSpannableStringBuilder);
    localCouponViewHolder2.detailButton.setTag(Integer.valueOf(paramInt));
    return paramView;
  }

  @Override
  public void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
    AppUtils.setListViewHeightBasedOnChildren(this.activity.lvCoupon);
  }
}
