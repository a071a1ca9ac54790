/*
 * A placeholder fragment that fills the container while the player activity runs. When its view is
 * built, it returns to the list screen the player was opened from, using the "from" key in the
 * "GAME" preferences. "streaming" brings back videoActivity and "internal" brings back
 * YorVideosActivity. An empty or unknown value leaves the blank layout showing.
 */
package com.mivalin.utopiaplayer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.mivalin.utopiaplayer.dialog.fragment_dialog2;

public class blank_activity extends Fragment {
	
	ViewGroup _frameContainer;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
    	FrameLayout frameLayout = new FrameLayout(getActivity());
    	
		
		/*
		 * A ViewGroup is used to hold the view
		 */
		populateViewForOrientation(inflater, frameLayout);
		return frameLayout;
    }
    
    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
		
    	// With a root given, inflate attaches the layout to the FrameLayout and returns that root,
    	// so the lookup below searches the inflated tree.
    	View root = inflater.inflate(R.layout.blank_activity, viewGroup);
    	_frameContainer = (ViewGroup)root.findViewById(R.id.videocontainer);
	    
		FragmentManager fm;
		
		fm = getFragmentManager();
		// Return to the screen the player was opened from
		String val = getPreferenceString("from");
		// SplashScreen stores "" here, so right after launch this returns and the blank layout
		// stays. getPreferenceString itself returns "" for a missing key.
		if(val==null || val.equals("")) return;
		switch(val) {
			case "streaming":
				videoActivity videoAct = new videoActivity();
			    // A new fragment instance is created each time, so the restored list is rebuilt
			    // and rescanned rather than resumed.
			    fm.beginTransaction().replace(R.id.container, videoAct).commit();
				break;
			case "internal":
				YorVideosActivity info = new YorVideosActivity();
			    fm.beginTransaction().replace(R.id.container, info).commit();
				break;
		}
	}
    
    
   
    
	public static final String PREFS_NAME = "GAME";
	FragmentManager fm;
	fragment_dialog2 getVideosDialog;
	
	public void setPreferenceString(String prefKey, String prefValue) {
	    SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString(prefKey, prefValue);
	    editor.commit();
	}

	/**
	 * Returns "" when the key is absent.
	 */
	public String getPreferenceString(String prefKey) {
		String value = "";
    	SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
    	value = settings.getString(prefKey, "");
    	return value;
    }
	
	private WebView vw_content;
}
