/*
 * Binds the activity's coupon list to list rows, one coupon map per row. Each row's four text
 * views are found once and kept in a CouponViewHolder stored as the view's tag, so recycled rows
 * skip the lookups. The coupon's use time and status pick the row's label, icon, colour and date
 * line. Its image comes from the application-wide bitmap cache or is fetched by a GetPhotoTask,
 * which is given that cache, the coupon's name key and the activity's list view.
 */
package com.belnolio.mobile_client.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.image.GetPhotoTask;

import java.util.ArrayList;
import java.util.HashMap;

class CouponAdapter extends BaseAdapter {
	/**
	 * getCount sizes rows from this list while getView reads activity.coupons, so both must be the
	 * same list object for row count and row data to agree.
	 */
	ArrayList coupons;
	LayoutInflater inflater;
	final MyCouponActivity activity;

	CouponAdapter(MyCouponActivity myCouponActivity, ArrayList coupons) {
		super();
		this.activity = myCouponActivity;
		this.coupons = coupons;
		inflater = LayoutInflater.from(myCouponActivity);
	}

	public int getCount() {
		return coupons.size();
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0L;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		String statusText = null;
		if (view == null) {
			view = inflater.inflate(R.layout.item_my_coupon, null);
			CouponViewHolder couponviewholder = new CouponViewHolder(this);
			couponviewholder.statusView = (TextView) view
					.findViewById(R.id.tv_mc_status);
			couponviewholder.codeView = (TextView) view
					.findViewById(R.id.tv_mc_code);
			couponviewholder.endDateView = (TextView) view
					.findViewById(R.id.tv_mc_end_date);
			couponviewholder.couponView = (TextView) view
					.findViewById(R.id.tv_mc_coupon);
			view.setTag(couponviewholder);
		}
		// Rows read activity.coupons directly; CouponLoadTask changes that list on the UI thread
		// and then calls notifyDataSetChanged.
		HashMap hashmap = (HashMap) activity.coupons.get(i);
		String dateText = (String) hashmap.get("useTime");
		String code = (String) hashmap.get("coupon");
		String status = (String) hashmap.get("status");
		String amount = (String) hashmap.get("prefAmount");
		String endTime = (String) hashmap.get("endTime");
		// Keep the end time up to the day part of the date
		String endDate = endTime.subSequence(0, endTime.lastIndexOf("-") + 3).toString();
		int color = 0;
		int iconId = 0;
		Resources resources = activity.getResources();
		// A use time containing "0001" means the coupon has not been used yet
		if (dateText.contains("0001")) {
			// Only statuses "1" and "0" set a label and icon here; any other status leaves
			// statusText null and iconId 0 for the binding below.
			if (status.equals("1")) {
				statusText = "已过期";
				dateText = (new StringBuilder("有效期至:")).append(endDate).toString();
				iconId = R.drawable.service_02;
				color = -2810852;
			} else {
				if (status.equals("0")) {
					int blue = resources.getColor(R.color.text_blue);
					dateText = (new StringBuilder("有效期至:")).append(endDate)
							.toString();
					statusText = "未过期";
					iconId = R.drawable.review_02;
					color = blue;
				}
			}
		} else {
			statusText = "已使用";
			iconId = R.drawable.wait_02;
			dateText = (new StringBuilder("使用日期:")).append(dateText).toString();
			color = 0xfff88e12;
		}
		// Read back from the tag for both freshly inflated and recycled rows, so one binding path
		// serves both.
		CouponViewHolder couponviewholder1 = (CouponViewHolder) view.getTag();
		couponviewholder1.statusView.setTextColor(color);
		couponviewholder1.statusView.setText((new StringBuilder("状态:"))
				.append(statusText).toString());
		couponviewholder1.statusView.setCompoundDrawablesWithIntrinsicBounds(
				resources.getDrawable(iconId), null, null, null);
		couponviewholder1.endDateView.setText(dateText);
		couponviewholder1.codeView.setText((new StringBuilder("优惠码:"))
				.append(code).toString());
		couponviewholder1.couponView.setText(amount);
		// Recycled rows may carry any earlier visibility, so the amount view is made visible again
		// on every bind.
		if (couponviewholder1.couponView.getVisibility() != View.VISIBLE) {
			couponviewholder1.couponView.setVisibility(View.VISIBLE);
		}
		// A cached bitmap that is not null and not recycled becomes the background and clears the
		// amount text. A missing key, a null entry or a recycled bitmap all start a GetPhotoTask
		// that downloads imageUrl for this position.
		if (BelnolioMobileClientApplication.instance.cache
				.containsKey(hashmap.get("name"))) {
			Bitmap bitmap = (Bitmap) BelnolioMobileClientApplication.instance.cache
					.get(hashmap.get("name"));
			if (bitmap != null && !bitmap.isRecycled()) {
				couponviewholder1.couponView
						.setBackgroundDrawable(new BitmapDrawable(bitmap));
				couponviewholder1.couponView.setText("");
			} else {
				(new GetPhotoTask(couponviewholder1.couponView, i,
						BelnolioMobileClientApplication.instance.cache,
						(String) hashmap.get("name"), activity.couponList))
						.execute(new String[] { (String) hashmap.get("imageUrl") });
			}
		} else {
			(new GetPhotoTask(couponviewholder1.couponView, i,
					BelnolioMobileClientApplication.instance.cache, (String) hashmap
							.get("name"), activity.couponList))
					.execute(new String[] { (String) hashmap.get("imageUrl") });
		}
		return view;
	}
}
