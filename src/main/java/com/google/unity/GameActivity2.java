/*
 * An activity built on GoogleUnityActivity that saves and reads string values in a private
 * preference file named "GAME". On creation it logs the stored "video" value. On back press it
 * finishes, then copies the stored "type" value into "from".
 */
package com.google.unity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

public class GameActivity2 extends GoogleUnityActivity {

	public static final String PREFS_NAME = "GAME";
	public final static String TAG = "GameActivity2";
	
	

	public void setPreferenceString(String prefKey,String prefValue) {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(prefKey, prefValue);
		// commit() writes synchronously, so the value is on disk before this method returns.
		editor.commit();
	}

	public String getPreferenceString(String prefKey){
		// Restore preferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// A missing key yields the "" default, never null.
		String value = settings.getString(prefKey, "");
		
		return value;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreated");
        Log.d("prefs video", getPreferenceString("video"));
   }
    
	public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
          // finish() does not end this method, so the copy of "type" into "from" below still runs.
          finish();
          String val = this.getPreferenceString("type");
          Log.d(TAG,val);
          this.setPreferenceString("from", val);
	}
 
}
