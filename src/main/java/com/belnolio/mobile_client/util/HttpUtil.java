/*
 * Sends blocking HTTP requests and returns the whole response body as a UTF-8 string. post builds
 * a form-encoded body from the map and get sends a plain request. Both open the connection through
 * open, which sets the timeouts, and hand it to read, which checks the status, drains the body and
 * disconnects. Any exception anywhere on that path is caught in post or get, logged, and turned
 * into null, so callers only ever see a body or null.
 */
package com.belnolio.mobile_client.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP calls for the background tasks. Each returns the response body, or null when the
 * request fails or the server answers with an error status.
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";

	/**
	 * Milliseconds. It applies separately to connecting and to each read wait, so one slow but
	 * steady response can take longer than this in total.
	 */
	private static final int TIMEOUT = 15000;

	/** Form POST in UTF-8; null values are sent as empty strings. */
	public static String post(String url, Map<String, String> params) {
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// The separator goes before every pair but the first. For example, {a: "x y",
					// b: null} becomes "a=x+y&b=", because URLEncoder writes a space as '+'.
					if (body.length() > 0) {
						body.append('&');
					}
					String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
					body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(value, "UTF-8"));
				}
			}
			HttpURLConnection connection = open(url);
			// Method, output flag and headers must all be set before getOutputStream, which starts
			// the request. After that call they can no longer be changed.
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// The POST reply is read from the same connection, so read also disconnects it.
			return read(connection);
		} catch (Exception e) {
			Log.e(TAG, "post " + url + " failed: " + e);
			return null;
		}
	}

	public static String get(String url) {
		try {
			// Nothing is written for a GET. getResponseCode inside read is what sends the request.
			return read(open(url));
		} catch (Exception e) {
			Log.e(TAG, "get " + url + " failed: " + e);
			return null;
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	/**
	 * Throws on I/O failure and leaves the logging to the caller. The finally block disconnects on
	 * every path, including the early null return.
	 */
	private static String read(HttpURLConnection connection) throws Exception {
		try {
			// Only 200 counts as success. Any other status, including other 2xx codes, gives null
			// without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			// The bytes are decoded as UTF-8 whatever charset the response declares.
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
