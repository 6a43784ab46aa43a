package com.belnolio.mobile_client.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

public class HttpClientHolder {

	/** Shared by the downloads; honours the system proxy settings. */
	public static HttpClient client = HttpClients.createSystem();
}
