/*
 * Holds one Apache HttpClient, created when the class loads. Its route planner asks the JVM's
 * default ProxySelector for each request's route.
 */
package com.belnolio.mobile_client.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

import java.net.ProxySelector;

public class HttpClientHolder {

	/** Shared by the downloads; its routes follow the system proxy settings. */
	public static HttpClient client = createClient();

	private static HttpClient createClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		// Reuses the client's own scheme registry, so http and https resolve as in a plain
		// DefaultHttpClient.
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(),
				ProxySelector.getDefault()));
		return client;
	}
}
