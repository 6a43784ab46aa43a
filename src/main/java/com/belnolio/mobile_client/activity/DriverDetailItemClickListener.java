/*
 * Loads the next page of reviews when the row just past the last review, the list footer, is
 * tapped, or shows a wait notice while a load runs.
 */
package com.belnolio.mobile_client.activity;

import android.view.View;
import android.widget.AdapterView;

class DriverDetailItemClickListener implements  AdapterView.OnItemClickListener {
		DriverDetailItemClickListener(DriverDetailActivity activity) {
		this.activity = activity;
	}
	@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 点击列表底部时加载下一页评论
			if (position == activity.reviews.size()) {
				// loadTask stays non-null until ReviewLoadTask.updateList clears it after a load.
				if (activity.loadTask == null) {
					activity.loadTask = new ReviewLoadTask(activity,false);
					activity.loadTask.execute(new String[] { "10", activity.pageIndex+"" });
				} else {
					activity.showToast("评论加载中,请稍候...");
				}
			}
		}
		final DriverDetailActivity activity;
		
	};
