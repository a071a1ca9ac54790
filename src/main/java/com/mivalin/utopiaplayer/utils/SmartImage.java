/*
 * Contract for anything that can produce a Bitmap from an Android Context.
 */
package com.mivalin.utopiaplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
	public Bitmap getBitmap(Context context);
}
