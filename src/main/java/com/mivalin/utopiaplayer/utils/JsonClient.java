/*
 * Static wrapper around one shared AsyncHttpClient. get and post ignore their url argument and
 * build the address from BASE_URL plus a script chosen by c.
 */
package com.mivalin.utopiaplayer.utils;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class JsonClient {
	public static final String BASE_URL = "http://www.videoserver.example/";
	public static final String TABACCHIURL = "http://www.videoserver.example/videos/";
	private static final String TAG = "JsonClient.java";

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, int c, AsyncHttpResponseHandler responseHandler) {
		String s;
		// c = 0 or less selects "listFile.php"; c = 1 or more, e.g. 2, selects "listFile4K.php".
		if (c >= 1){
			s = "listFile4K.php";
		} else {
			s = "listFile.php";
		}
		Log.d(TAG, "URL "+ getAbsoluteUrl(s));
		client.get(getAbsoluteUrl(s), params, responseHandler);
	}

	public static void post(String url, RequestParams params, int c, AsyncHttpResponseHandler responseHandler) {
		String s = "";
		if (c >= 1){
			s = "listFile4K.php";
		} else {
			s = "listFile.php";
		}
		// Sets the timeout on the shared client, so later get calls also use it.
		client.setTimeout(100000);
		client.post(getAbsoluteUrl(s), params, responseHandler);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return BASE_URL + relativeUrl;
	}
}
