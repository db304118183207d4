/*
 * Offers a connectivity check and a blocking GET that reads a URL's whole response body and parses
 * it as one JSON object.
 */
package com.ixvoza.database;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the activation server: a GET on the given URL whose body is one JSON object.
 */
public class RestJsonClient {

	public static boolean isNetworkAvailable1(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// A missing active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	public static JSONObject connect(String url) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// A status of 400 or above is read from the error stream, so an error reply is still
			// parsed as JSON. Using getInputStream there would throw an IOException instead.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			return new JSONObject(body.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}
}
