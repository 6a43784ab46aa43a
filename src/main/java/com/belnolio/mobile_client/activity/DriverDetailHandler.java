/*
 * Main-thread handler for the driver detail screen. Message 1 starts loading the next page of
 * reviews unless a load is already running, and refreshes the review list.
 */
package com.belnolio.mobile_client.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.HeaderViewListAdapter;

public class DriverDetailHandler extends Handler {

	public DriverDetailHandler(DriverDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 加载评论并刷新列表
		case 1:
			// ReviewLoadTask clears loadTask when it finishes, so a non-null value means a page is
			// still loading and no second task starts.
			if (activity.loadTask == null) {
				activity.loadTask = new ReviewLoadTask(activity, false);
				activity.loadTask.execute(new String[] { "10", activity.pageIndex+"" });
			}
			activity.lvAppraise.setAdapter(((DriverDetailReviewAdapter)((HeaderViewListAdapter)activity.lvAppraise.getAdapter()).getWrappedAdapter()));
			((DriverDetailReviewAdapter)((HeaderViewListAdapter)activity.lvAppraise.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			break;
		}
	}
	final DriverDetailActivity activity;

}
