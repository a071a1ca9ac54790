/*
 * Fetches an image from a URL on a new background thread and shows it in this view. Each call
 * starts its own thread, and the decoded bitmap goes back through post so setImageBitmap runs on
 * the UI thread.
 */
package com.mivalin.utopiaplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * ImageView that shows an image fetched from a URL off the main thread.
 */
public class SmartImageView extends ImageView {

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(final String url) {
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					post(new Runnable() {
						@Override
						public void run() {
							setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					// A failed download is only printed, and the view keeps whatever image it had.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
