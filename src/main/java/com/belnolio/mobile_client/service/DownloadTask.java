/*
 * Streams a file over HTTP GET into external storage, shows its percent progress in the owning
 * DownloadService's notification and installs the result. Parameters arrive as [url, directory,
 * file name]. onPreExecute posts the notification and download writes the body in 1 KB chunks,
 * publishing progress as it goes. onPostExecute then passes the file to AppUtils.installApk, or
 * cancels the notification on failure, and stops the service.
 */
package com.belnolio.mobile_client.service;

import android.os.AsyncTask;
import android.util.Log;

import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.util.AppUtils;
import com.belnolio.mobile_client.util.HttpClientHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

class DownloadTask extends AsyncTask {
	final DownloadService service;

	
	@Override
	protected Object doInBackground(Object... params) {
		return download((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onDownloaded((File) result);
	}
	

	public DownloadTask(DownloadService service) {
		this.service = service;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * Kept as a double so the percentage division is done in floating point; a negative value
	 * means the server sent no length.
	 */
	private double contentLength;

	@Override
	protected void onPreExecute() {
		
		// Id 18 is shared with updateProgress and the cancel in onDownloaded, so all three act on
		// the same notification.
		service.notificationManager.notify(18,service.notification);
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((Integer[]) values);
	}

	
	protected File download(String... params) {
		OutputStream outputStream = null;
		InputStream inputStream = null;
		HttpGet httpGet = new HttpGet(params[0]);

		try {
			HttpResponse response = HttpClientHolder.client.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				inputStream = entity.getContent();
				contentLength = entity.getContentLength();
				
				File file = new File(params[1]);
				if (!file.exists()) {
					file.mkdirs();
				}

				String downloadPath = params[1] + "/" + params[2];
				file = new File(downloadPath);
				// An existing file is kept here, and the FileOutputStream below truncates it
				// before writing.
				if (!file.exists()) {
					Log.d("DownloadService","download,imageFile = "+file.getPath() + " fileSize = "+contentLength);
					file.createNewFile();
				}

				byte[] buffer = new byte[1024];
			
				int len;
				int localLen = 0;
				
				outputStream = new FileOutputStream(file);
				int count = 0;
				while ((len = inputStream.read(buffer)) != -1) {
					count ++;
					outputStream.write(buffer, 0, len);
					
					
					localLen += len;
					Log.d("DownloadService","download,localLen = " + localLen);
					// This fires on reads 10, 110, 210 and so on; for example, 10 full reads of a
					// 204800-byte body give localLen 10240, which is 5%. localLen counts the bytes
					// actually read, since a read may return fewer than 1024 bytes.
					if(count % 100 == 10 && contentLength > 0){   //每读取100次更新一次进度(长度已知时)
							publishProgress(new Integer[]{(int) (localLen * 100.0/contentLength)});
					}
				}
				// 100 is always published at the end, so the bar completes even when the length
				// was unknown and no earlier progress was shown.
				publishProgress(new Integer[]{100});
				return file;
			} else {
				// Releases the connection for the next request.
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
				return null;
			}

		} catch (Exception e) {
			// Any failure returns null, so onDownloaded cancels the notification instead of
			// installing.
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}


	protected void onDownloaded(File file) {
		if (file != null && file.exists()) {
			AppUtils.installApk(service, file);
		} else{
			service.notificationManager.cancel(18);
		}
		// stopSelf leads to onDestroy, whose cancel call then has no effect on this already
		// finished task.
		service.stopSelf();
		DownloadService.instance = null;
		super.onPostExecute(file);
	}

	protected void updateProgress(Integer... values) {
		service.notification.contentView.setProgressBar(R.id.pb_dap, 100, values[0], false);
		service.notification.contentView.setTextViewText(R.id.tv_dap, "叫代驾 下载进度"+ values[0]+ "%");
		service.notificationManager.notify(18, service.notification);
		super.onProgressUpdate(values);
		
	}

}
