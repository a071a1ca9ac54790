/*
 * Sends HTTP requests through HttpURLConnection and returns the reply body as a UTF-8 string or
 * parsed into a JSONObject. Both public methods open a connection and hand it to read, which
 * drains the stream in 4 KB chunks, closes it and disconnects. Network failures surface as
 * IOException, and a body that is not a JSON object surfaces as JSONException.
 */
package com.mivalin.utopiaplayer.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain HTTP requests for HinfoFunctions: a file's body as text, or a reply parsed as JSON.
 */
public class JSONParser {

	public String getJSONFromFile(String url) throws IOException {
		return read((HttpURLConnection) new URL(url).openConnection());
	}

	/**
	 * GET sends the params in the query string, POST in a form-encoded body.
	 */
	public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params)
			throws IOException, JSONException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// Pairs are URL-encoded and joined with '&', with none before the first, so
			// {"a":"1","b":"x y"} gives a=1&b=x+y in HashMap iteration order.
			query.append(query.length() > 0 ? "&" : "")
					.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		HttpURLConnection connection;
		// Any method string other than exactly "POST" is sent as a GET.
		if (method.equals("POST")) {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(query.toString().getBytes("UTF-8"));
			out.close();
		} else {
			// An empty params map still produces a trailing "?".
			connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
		}
		return new JSONObject(read(connection));
	}

	private String read(HttpURLConnection connection) throws IOException {
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			body.write(buffer, 0, count);
		}
		in.close();
		connection.disconnect();
		// Bytes are decoded only once the whole body is in, so a multi-byte character split across
		// two chunks is still read correctly.
		return body.toString("UTF-8");
	}
}
