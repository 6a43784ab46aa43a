/*
 * Renders OrderActivity's couponList, where each entry is a map with name and prefAmount, as rows
 * whose title icon shows whether that row is couponIndex. The adapter reads the activity's shared
 * fields directly, so the list and the index must be changed on the activity. A call to
 * notifyDataSetChanged must follow, which also runs the height helper on lvCoupon.
 */
package com.belnolio.mobile_client.activity;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

  CouponListAdapter(OrderActivity activity)
  {
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
  }

  @Override
  public int getCount()
  {
    return this.activity.couponList.size();
  }

  @Override
  public Object getItem(int position)
  {
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // Views are inflated once and then recycled; the holder caches the two child views so later
    // binds skip findViewById.
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.item_enable_coupon, null);
      CouponListViewHolder holder = new CouponListViewHolder(this);
      holder.titleView = ((TextView)convertView.findViewById(R.id.tv_iec_name));
      holder.detailButton = ((Button)convertView.findViewById(R.id.btn_iec_detail));
      convertView.setTag(holder);
    }
    HashMap coupon = (HashMap)this.activity.couponList.get(position);
    CouponListViewHolder holder = (CouponListViewHolder)convertView.getTag();
    // The icon is set on every bind because a recycled view may still show the previous row's
    // selection.
    if (position == this.activity.couponIndex)
      holder.titleView.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.drawable.chosen), null, null, null);
    else
      holder.titleView.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.drawable.select), null, null, null);
    // E.g. name "A" and prefAmount "5" give "A(5)", and the span below covers index 2 to 3, just
    // the "5".
    String text = (String)coupon.get("name") + "(" + (String)coupon.get("prefAmount") + ")";
    SpannableStringBuilder builder = new SpannableStringBuilder(text);
    // highlight the amount between the parentheses
    builder.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.text_blue)), 1 + text.indexOf("("), text.indexOf(")"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    holder.titleView.setText(builder);
    // The detail button carries its row position as a tag, so whatever handles its click can tell
    // which coupon it belongs to.
    holder.detailButton.setTag(position);
    return convertView;
  }

  @Override
  public void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
    // Every data change is followed by AppUtils.setListViewHeightBasedOnChildren on lvCoupon, so
    // callers need not resize the list themselves.
    AppUtils.setListViewHeightBasedOnChildren(this.activity.lvCoupon);
  }
}
