/*
 * Fetches remote content through a JSONParser, using a base URL fixed at construction. getVideos
 * sends a GET with parameters to a caller-given URL and ignores the base. The other methods build
 * a path from the base URL and fileTest, and store fileTest in the shared percorso field on each
 * call. Every method catches exceptions, prints the stack trace and returns null or an empty
 * result.
 */
package com.mivalin.utopiaplayer.utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Functions available :
 * Get Videos
 * Get Video Information
 */

public class HinfoFunctions {
	
	private static final String TAG = "HinfoFunction.java";
    
    private JSONParser jsonParser;
	private String infoURL = "";
    private String percorso = "";

	private static String requestVideos_tag = "init-videos";
    
    // constructor
    public HinfoFunctions(String infoURL){
    	
    	this.infoURL = infoURL;    			    	
        jsonParser = new JSONParser();
    }
    
    /*
	 * Get Videos
	 */
	public JSONObject getVideos(String url, HashMap<String, String> sparams) {
		JSONObject json = null;
		try {
			// If the request throws, json stays null, so callers must check for null.
			json = jsonParser.makeHttpRequest(url, "GET", sparams);
			} catch (Exception e)
			{				
				e.printStackTrace();
			}
		return json;
	}

    /*
	 * Reads the file at infoURL/fileTest
	 */
	public String getConnessione(String fileAndroid, String fileTest) {
        percorso = fileTest;
        String link = infoURL + "/"+percorso;
        // Starting at "" makes a failed read return "" here, while the getinfo methods return
        // null.
        String res = "";
		try {
			res = jsonParser.getJSONFromFile(link);
		} catch (Exception e)
			{				
			e.printStackTrace();
			}
		return res;
	}
	/*
	 * Reads the file at infoURL/MivaLinPlayer/fileTest
	 */
	public String getinfo1(String fileAndroid, String fileTest) {
        percorso = fileTest;
        String link = infoURL+"/MivaLinPlayer/"+percorso;
		try {
			String json = jsonParser.getJSONFromFile(link);
			// A null result and a thrown exception both come back as null.
			if (json != null) {
				return json;
			} else return null;
		} catch (Exception e)
			{				
			e.printStackTrace();
			return null;
			}
	}

	/*
	 * Reads the file at infoURL/MivaLinPlayer/fileTest
	 */
	public String getinfo2(String fileAndroid, String fileTest) {
		percorso = fileTest;
		String link = infoURL+"/MivaLinPlayer/"+percorso;
		try {
			String json = jsonParser.getJSONFromFile(link);
			if (json != null) {
				return json;
			} else return null;
		} catch (Exception e)
		{				
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * Reads the file at infoURL/MivaLinPlayer/fileTest
	 */
	public String getinfo3(String fileAndroid, String fileTest) {
		percorso = fileTest;
		String link = infoURL+"/MivaLinPlayer/"+percorso;
		try {
			String json = jsonParser.getJSONFromFile(link);
			if (json != null) {
				return json;
			} else return null;
		} catch (Exception e)
		{				
			e.printStackTrace();
			return null;
		}
	}
}
