/*
 * Downloads an update APK while showing its progress in a custom notification. onCreate sets the
 * application's downloading flag, stores itself in the static instance and builds the
 * notification. onStartCommand starts a DownloadTask with the update URL, the external storage
 * root and a fixed file name. The task shows and updates that notification, then stops the service
 * when it finishes, and onDestroy clears the flag and cancels the task.
 */
package com.belnolio.mobile_client.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.activity.MainActivity;
import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;

public class DownloadService extends Service {
	private DownloadTask downloadTask;
	/**
	 * Set in onCreate and cleared by DownloadTask.onDownloaded once the download ends.
	 */
	public static DownloadService instance;

	Notification notification = null;
	NotificationManager notificationManager = null;
	
	/**
	 * Only read for the initial notification text, so it always shows 0 there.
	 */
	private int progress = 0;
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service works only when started.
		return null;
	}

	
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		Log.d("DownloadService","onCreate");
		BelnolioMobileClientApplication.instance.downloading = true;
		instance = this;
		notification = new Notification(R.drawable.logo,"下载进度" , System.currentTimeMillis());
		notification.contentView = new RemoteViews(getApplication()
				.getPackageName(), R.layout.download_app_progress);
		// A maximum of 100 matches the percentages DownloadTask publishes.
		notification.contentView.setProgressBar(R.id.pb_dap, 100, 0, false);
		notification.contentView.setTextViewText(R.id.tv_dap, "进度" +progress+ "%");
		notification.contentIntent = PendingIntent.getActivity(
				DownloadService.this, 0, new Intent(DownloadService.this,
						MainActivity.class), 0);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
	}
	
	
	
	
	@Override
	public void onDestroy() {
		Log.d("DownloadService","onDestroy");
		BelnolioMobileClientApplication.instance.downloading = false;
		// cancel(true) interrupts the worker thread, so a download still running stops when the
		// service is destroyed.
		downloadTask.cancel(true);
		super.onDestroy();
	}



	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		Log.d("DownloadService","onStartCommand");
		downloadTask = new DownloadTask(DownloadService.this);
		Log.d("DownloadService","onStartCommand,url = "+BelnolioMobileClientApplication.instance.updateUrl + "Environment.getExternalStorageDirectory().getPath() = "+Environment.getExternalStorageDirectory().getPath());
		downloadTask.execute(new String[] {BelnolioMobileClientApplication.instance.updateUrl,Environment.getExternalStorageDirectory().getPath(),"叫代驾.apk"});
		// START_STICKY asks the system to recreate the service if it is killed while started.
		return START_STICKY;
	}

}
