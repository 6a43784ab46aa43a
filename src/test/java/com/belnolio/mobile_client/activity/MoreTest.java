package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MoreTest extends AppTestCase {

	private static String started(MoreActivity more, int id) {
		click(more, id);
		return nextStarted(more).getComponent().getClassName();
	}

	@Test
	public void moreTabEntries() throws Exception {
		MainActivity main = startMain();
		MoreActivity more = tab(main, "more", MoreActivity.class).setup().get();
		click(more, R.id.cb_more_receiver);
		assertEquals("设置完成之后,重启程序之后生效..", lastToast());
		assertFalse(more.getAppPreferences().getBoolean("receiverToggleisCheck", true));

		assertEquals(AboutUsActivity.class.getName(), started(more, R.id.tv_more_about));
		assertEquals(FeedbackActivity.class.getName(), started(more, R.id.tv_more_feedback));
		assertEquals(Instructions.class.getName(), started(more, R.id.tv_more_instructions));

		click(more, R.id.tv_more_offline_map);
		Intent offline = nextStarted(more);
		OfflineMapView maps = Robolectric.buildActivity(OfflineMapView.class, offline).setup().get();
		assertEquals(0, ((ListView) maps.findViewById(R.id.lv_offline_map)).getCount());

		click(more, R.id.tv_more_share);
		assertEquals(Intent.ACTION_CHOOSER, nextStarted(more).getAction());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享成功", shadowOf(alert).getMessage().toString());

		click(more, R.id.tv_more_update);
		assertEquals("当前已是最新版本", lastToast());
		app().street = "http://download.ordersvc.example/apk/belnolio-client.apk";
		click(more, R.id.tv_more_update);
		assertEquals(DownloadService.class.getName(), shadowOf(more).getNextStartedService().getComponent().getClassName());
	}
}
