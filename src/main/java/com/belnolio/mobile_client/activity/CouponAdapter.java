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
	ArrayList coupons;
	LayoutInflater inflater;
	final MyCouponActivity activity;

	CouponAdapter(MyCouponActivity myCouponActivity, ArrayList arraylist) {
		super();
		this.activity = myCouponActivity;
		coupons = arraylist;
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
		String s1 = null;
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
		HashMap hashmap = (HashMap) activity.coupons.get(i);
		String s2 = (String) hashmap.get("useTime");
		String s3 = (String) hashmap.get("coupon");
		String s4 = (String) hashmap.get("status");
		String s5 = (String) hashmap.get("prefAmount");
		String s6 = (String) hashmap.get("endTime");
		// Keep the end time up to the day part of the date
		String s7 = s6.subSequence(0, s6.lastIndexOf("-") + 3).toString();
		int k = 0;
		int l = 0;
		Resources resources = activity.getResources();
		// A use time containing "0001" means the coupon has not been used yet
		if (s2.contains("0001")) {
			if (s4.equals("1")) {
				s1 = "已过期";
				s2 = (new StringBuilder("有效期至:")).append(s7).toString();
				l = R.drawable.service_02;
				k = -2810852;
			} else {
				if (s4.equals("0")) {
					int j1 = resources.getColor(R.color.text_blue);
					s2 = (new StringBuilder("有效期至:")).append(s7)
							.toString();
					s1 = "未过期";
					l = R.drawable.review_02;
					k = j1;
				}
			}
		} else {
			s1 = "已使用";
			l = R.drawable.wait_02;
			int j = 0xfff88e12;
			s2 = (new StringBuilder("使用日期:")).append(s2).toString();
			k = j;
		}
		CouponViewHolder couponviewholder1 = (CouponViewHolder) view.getTag();
		couponviewholder1.statusView.setTextColor(k);
		couponviewholder1.statusView.setText((new StringBuilder("状态:"))
				.append(s1).toString());
		couponviewholder1.statusView.setCompoundDrawablesWithIntrinsicBounds(
				resources.getDrawable(l), null, null, null);
		couponviewholder1.endDateView.setText(s2);
		couponviewholder1.codeView.setText((new StringBuilder("优惠码:"))
				.append(s3).toString());
		couponviewholder1.couponView.setText(s5);
		if (couponviewholder1.couponView.getVisibility() != 0) {
			couponviewholder1.couponView.setVisibility(0);
		}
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
