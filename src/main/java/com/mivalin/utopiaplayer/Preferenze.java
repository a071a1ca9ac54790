/*
 * Settings screen built from the preferenze XML resource; PreferenceActivity saves the values to
 * the default preferences.
 */
package com.mivalin.utopiaplayer;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Preferenze extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferenze);
	}
	

}
