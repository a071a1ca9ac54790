/*
 * Shows the same progress dialog and, as soon as it is created, starts getViedos to fetch the
 * video list. The task calls HinfoFunctions.getConnessione, and on an "ok" reply it asks
 * HinfoFunctions.getVideos for a JSON object from the server address built by getPreference. It
 * turns each entry of that object's "videos" array into a VideoFile and keeps only those with a
 * duration. When the task reports failure, a connection toast appears and the dialog stays open;
 * otherwise the list goes to EditNameDialogListener.onFinishEditDialog and the dialog closes.
 */
package com.mivalin.utopiaplayer.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivalin.utopiaplayer.R;
import com.mivalin.utopiaplayer.object.VideoFile;
import com.mivalin.utopiaplayer.utils.HinfoFunctions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fragment_doalog extends Dialog implements
		android.view.View.OnClickListener, TextView.OnEditorActionListener {

	public Activity c;
	private TextView txt_info;

    /**
     * Called without a null check when the task succeeds, so it must be set.
     */
    private EditNameDialogListener listener;

	public String info_text;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    /**
     * listViedeo is replaced at the start of each doInBackground run, and that new list is the one
     * handed to the listener.
     */
    ArrayList<VideoFile> list_videos,listViedeo;
    String ipserver="";
    String urlYOUTUBE="https://www.googleapis.com/youtube/v3/search?order=date&part=snippet&type=chanel&maxResults=50";
    String channelID="";

    public fragment_doalog(Activity a,EditNameDialogListener l) {

		super(a);
		this.c = a;
        this.listener=l;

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
		ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress",
				0, 500); // see this max value coming back here, we animate
				// towards that value
		animation.setDuration(2000); // in milliseconds
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setRepeatCount(100);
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

		// Started after getPreference in this method, so ipserver already holds the server address
		// when doInBackground reads it.
		new getViedos().execute("", "");

	}
    /**
     * Receives the finished video list on the main thread, from onPostExecute.
     */
    public interface EditNameDialogListener {
        void onFinishEditDialog(ArrayList<VideoFile> listaVideo);
    }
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

	public void setTxt_info(String newText) {

		txt_info.setText(newText);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the default handling.
        return false;
	}
    /**
     * Fetches and parses the video list. The field res decides what onPostExecute does: "1" means
     * a failure toast, and anything else means the list is delivered.
     */
    public class getViedos extends AsyncTask<String, String, String> {
        JSONArray json_videos = null;
        private String res = "";
        private String msgRicevuto = "";
        /**
         * Evaluated when the task is constructed on the main thread in onCreate.
         */
        private String nomefile = c.getResources().getString(R.string.file_test);
        private String ipserverA = "http://www.host.example";

        HinfoFunctions hinfoFunction = new HinfoFunctions(ipserverA);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            listViedeo = new ArrayList<VideoFile>();

            // Request parameters passed to getVideos, holding only the "tag" value from resources.
            HashMap<String, String> params1 = new HashMap<String, String>();

            params1.put("tag", c.getResources().getString(R.string.tag));

            hinfoFunction = new HinfoFunctions(ipserverA);
            msgRicevuto = hinfoFunction.getConnessione(nomefile, nomefile);

            // This local shadows the field and is what the method returns, but onPostExecute reads
            // the field this.res. When the reply is null, only the local is set, so the field
            // stays "" and onPostExecute takes the delivery path with the empty list.
            String res;
            if (msgRicevuto != null) {
                // Trimming lets a reply such as "ok" followed by a newline count as "ok".
                if (msgRicevuto.trim().equals("ok")) {
                    JSONObject obj = hinfoFunction.getVideos(ipserver, params1);

                    // If no object comes back or it has no "videos" array, the task fails as when
                    // the server does not answer "ok".
                    try {

                        json_videos = obj.getJSONArray("videos");
                    } catch (Exception ex) {
                        return this.res = "1";
                    }

                    try {
                        if (json_videos != null) {

                            // Each entry must hold all eleven keys read below. A missing key
                            // throws a JSONException that ends the loop, keeps the entries already
                            // added, and still leads to res "0".
                            for (int i = 0; i < json_videos.length(); i++) {

                                String id = json_videos.getJSONObject(i)
                                        .getString("id");
                                String link = json_videos.getJSONObject(i)
                                        .getString("link");
                                String thumb_1 = json_videos.getJSONObject(i)
                                        .getString("thumb_1");
                                String thumb_2 = json_videos.getJSONObject(i)
                                        .getString("thumb_2");
                                String thumb_3 = json_videos.getJSONObject(i)
                                        .getString("thumb_3");
                                String title = json_videos.getJSONObject(i)
                                        .getString("title");
                                String description = json_videos.getJSONObject(i)
                                        .getString("description");

                                String checked_out_time = json_videos
                                        .getJSONObject(i)
                                        .getString("checked_out_time");
                                String video = json_videos.getJSONObject(i)
                                        .getString("video");
                                String category = json_videos.getJSONObject(i)
                                        .getString("category");
                                String durata = json_videos.getJSONObject(i)
                                        .getString("duration");

                                Bitmap bmp = null;
                                // The bitmap is null here; no image is loaded while parsing.
                                VideoFile v = new VideoFile(category,
                                        checked_out_time, description, link, title,
                                        thumb_1, thumb_2, thumb_3, video, false,
                                        bmp, durata);
                                // Entries with an empty duration are dropped, so three entries
                                // with one empty duration give a list of two.
                                if (!durata.equals("")) {
                                    listViedeo.add(v);
                                }

                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached even after a JSONException, so a list that is partly parsed or empty
                    // still counts as success.
                    this.res = "0";
                }

                else {
                    this.res = "1";
                }
                res = this.res;
            } else {
                res = "0";
            }

            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // "1" comes from a reply other than "ok" or from a missing "videos" array.
            if (res.equals("1")) {

                Toast.makeText(getContext(), c.getResources().getString(R.string.dashboard_alert_connessione), Toast.LENGTH_LONG).show();
            } else {

                // Passes the list built in the background and then closes the dialog.
                listener.onFinishEditDialog(listViedeo);
                dismiss();

            }

        }
    }

}
