/*
 * Shows a progress dialog with a caption and a repeating bar animation; tapping the caption closes
 * it, and setTxt_info lets the owner change the caption while it is open. While it is being
 * created, it also reads a channel id from the app preferences and builds a YouTube search URL and
 * a server address into fields.
 */
package com.mivalin.utopiaplayer.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivalin.utopiaplayer.R;
import com.mivalin.utopiaplayer.object.VideoFile;

import java.util.ArrayList;

public class fragment_dialog2 extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * Activity that supplies resources and preferences.
	 */
	public Activity c;
	private TextView txt_info;

	public String info_text;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    ArrayList<VideoFile> list_videos,listViedeo;
    String ipserver="";
    /**
     * Base search query; getPreference appends the API key and the channel id to it.
     */
    String urlYOUTUBE="https://www.googleapis.com/youtube/v3/search?order=date&part=snippet&type=chanel&maxResults=50";
    String channelID="";

    public fragment_dialog2(Activity a) {

		super(a);
		this.c = a;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.txt_infoDialog:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/Oswald-Regular.otf");
		setContentView(R.layout.fragment_dialog);
		setTitle(c.getResources().getString(R.string.dashboard_alert_sync));

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		txt_info = (TextView) findViewById(R.id.txt_infoDialog);
		txt_info.setTypeface(tf);
		txt_info.setOnClickListener(this);
		txt_info.setText(c.getResources().getString(R.string.dashboard_attenderePrego));
		getPreference();

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// Each run animates progress from 0 to 500 over 2000 ms, slowing near the end. A repeat
		// count of 100 gives 101 runs, or about 202 seconds in all.
		ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress",
				0, 500); // see this max value coming back here, we animate
				// towards that value
		animation.setDuration(2000); // in milliseconds
		animation.setRepeatCount(100);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.start();

		Thread timerThread = new Thread() {
			public void run() {
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};

		timerThread.start();

	}

	/**
	 * Appends to urlYOUTUBE, so each call adds another key and channelId pair; onCreate calls it
	 * once. A missing preference leaves channelID empty.
	 */
	void getPreference() {

         prefs = c.getSharedPreferences(
				c.getResources().getString(R.string.preferenze_name_prefs),
				Context.MODE_PRIVATE);

		channelID=prefs.getString("preferenze_channelstreaming_value", "");

        urlYOUTUBE+="&key="+c.getResources().getString(R.string.google_apikey)+"&channelId="+channelID;
		ipserver=c.getResources().getString(R.string.ipserver)+"/"+c.getResources().getString(R.string.file_comunication);

	}

	public void getTxt_info() {

	}

	/**
	 * txt_info is null until onCreate has run.
	 */
	public void setTxt_info(String newText) {

		txt_info.setText(newText);
	}

}
