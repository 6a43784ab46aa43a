/*
 * List adapter that builds one review row per map in the activity's reviews list, reading that
 * list live so a notifyDataSetChanged after ReviewLoadTask appends a page shows the new rows. Each
 * row shows the content, the addTime cut before its last colon, the star count as a rating, and
 * the customUser number with its middle masked.
 */
package com.belnolio.mobile_client.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belnolio.mobile_client.R;

import java.util.HashMap;

/**
 * One row per review map in activity.reviews.
 */
class DriverDetailReviewAdapter extends BaseAdapter {
	 

	private LayoutInflater inflater;

	public DriverDetailReviewAdapter(DriverDetailActivity activity,Context context) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }
	final DriverDetailActivity activity;
	@Override
	public int getCount() {
		return activity.reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row, so the holder set as its tag always belongs to this view.
		View view = inflater.inflate(R.layout.item_dd_appraise, null);
		
		
		ReviewViewHolder holder = new ReviewViewHolder();
		holder.customerView = ((TextView) view.findViewById(R.id.tv_iddp_num));
		holder.dateView = (TextView) view.findViewById(R.id.tv_iddp_date);
		holder.contentView = (TextView) view
				.findViewById(R.id.tv_iddp_content);
		holder.ratingBar = (RatingBar) view
				.findViewById(R.id.RatingBar_num);
		view.setTag(holder);
		HashMap<String, String> map = (HashMap<String, String>) activity.reviews.get(position);

		ReviewViewHolder holderTag = (ReviewViewHolder) view.getTag();

		holderTag.contentView.setText(map.get("content"));
		String time = map.get("addTime");
		// Drops the seconds, so "10:20:30" becomes "10:20"; addTime must contain a colon.
		time = time.subSequence(0, time.lastIndexOf(":")).toString();
		holderTag.dateView.setText(time);
		// star must parse as a whole number.
		int star = Integer.parseInt(map.get("star"));
		holderTag.ratingBar.setRating(star);
		String number = map.get("customUser");
		// 隐藏手机号中间部分
		if (!TextUtils.isEmpty(number)) {
			// Keeps the first three characters and everything from index 9, so "12345678901"
			// becomes "123******01"; a non-empty number needs at least 9 characters.
			number = number.substring(0, 3) + "******" + number.substring(9);
		}

		// Appending "" turns a null customUser into the text "null".
		holderTag.customerView.setText(number + "");
		return view;
	}

}
