package com.mivalin.utopiaplayer;

public interface Config {

	// CONSTANT VALUES FOR GCM REGISTRATION

	// Google project id
	static final String GOOGLE_PROJECT_ID = BuildConfig.DEBUG? "YOUR_GOOGLE_PROJECT_ID" : "YOUR_GOOGLE_PROJECT_ID";

	// Applicaiton server registration url
	static final String APP_SERVER_URL = BuildConfig.DEBUG? "http://www.app-server.example/administrator/components/com_appserver/GCM/gcm.php?shareRegId=1" :
		"http://www.app-server.example/administrator/components/com_appserver/GCM/gcm.php?shareRegId=1";

	/**
	 * Single-letter key name under which a message value is stored or read.
	 */
	static final String MESSAGE_KEY = "m";

}
