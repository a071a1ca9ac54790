/*
 * Shows a splash layout with an animated progress bar once per app process, then opens
 * MainActivityP after a 3 second wait on a background thread. It also clears the "from"
 * preference, so the next blank fragment starts with nothing to return to. The static splashLoaded
 * flag makes every later creation in the same process skip the splash and go straight to the main
 * activity. onPause finishes the splash, and the timer thread checks isFinishing, so leaving early
 * cancels the delayed launch.
 */
package com.mivalin.utopiaplayer;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

public class SplashScreen extends Activity {
	
	/**
	 * Static, so it lasts as long as the process, not just this activity instance.
	 */
	private static boolean splashLoaded = false;
	public static final String PREFS_NAME = "GAME";
	
	/**
	 * Writes into the private "GAME" file, the same one the fragments use. commit stores the value
	 * before returning.
	 */
	public void setPreferenceString(String prefKey, String prefValue){
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString(prefKey, prefValue);
	    editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!splashLoaded) {
			setContentView(R.layout.splash);
			setPreferenceString("from", "");
			
			ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
			// Runs from 0 to 500 over 5000 ms, while the thread below waits only 3000 ms.
			ObjectAnimator animation = ObjectAnimator.ofInt (progressBar, "progress", 0, 500);
			animation.setDuration (5000); //in milliseconds
			animation.setInterpolator (new DecelerateInterpolator());
			animation.start ();
			
			// Open the main activity after the splash delay, even if the wait is interrupted
			Thread timerThread = new Thread() {
				@Override
				public void run() {
					try {
						sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						// Runs whether the sleep completes or is interrupted. The main activity opens
						// unless the user left the splash, which onPause has finished.
						if (!isFinishing()) {
							Intent mySuperIntent = new Intent(SplashScreen.this, MainActivityP.class);
							startActivity(mySuperIntent);
							finish();
						}
					}
				}
			};
			timerThread.start();
			splashLoaded = true;
		} else {
			Intent goToMainActivity = new Intent(SplashScreen.this, MainActivityP.class);
			// REORDER_TO_FRONT brings an existing MainActivityP in the task forward instead of
			// adding another copy on top.
			goToMainActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(goToMainActivity);
			finish();
		}
	}
	@Override
	protected void onPause() {
	        super.onPause();
	        finish();
	}
}
