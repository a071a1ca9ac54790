package com.mivalin.utopiaplayer.utils;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;

/**
 * Static helpers that read the display size and ask ConnectivityManager whether any network, or
 * Wi-Fi in particular, is connected.
 */
public class utils {

	public static Point getDisplaySize(Display display) {
		Point size = new Point();
		display.getSize(size);
		return size;
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = connectivity(context).getActiveNetworkInfo();
		// With no active network the info is null, which reads as not connected.
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		// getNetworkInfo for Wi-Fi can be null, for example on a device without Wi-Fi, and that
		// reads as false.
		NetworkInfo info = connectivity(context).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	private static ConnectivityManager connectivity(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
