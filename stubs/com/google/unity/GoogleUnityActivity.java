/*
 * Stand-in for the Unity player activity that GameActivity2 extends. The Unity engine is not part
 * of this project; this is a plain Activity, so the player screen opens and closes as the app asks.
 */
package com.google.unity;

import android.app.Activity;

public class GoogleUnityActivity extends Activity {
}
