package com.mivalin.utopiaplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands the share message to the Facebook app as plain text, then closes.
 */
public class FacebookActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.setPackage("com.facebook.katana");
		share.putExtra(Intent.EXTRA_TEXT, getString(R.string.Social_messaggioSmsEmail));
		startActivity(share);
		finish();
	}
}
