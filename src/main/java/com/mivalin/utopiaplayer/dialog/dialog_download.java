/*
 * Shows a two-button dialog for one selected video. Both buttons dismiss it and start a background
 * task that calls HinfoFunctions.getConnessione and treats any non-null, non-empty reply as a
 * working connection. The download path asks for confirmation, then builds a URL from the server
 * string plus a "4K/" or "2K/" folder chosen by isUHD, and opens videoGet_dialog for a file under
 * Movies/UTOPIA. The watch path writes the selected video, a playlist of every video that has a
 * file, and some flags into the "GAME" preferences, then starts GameActivity2. Either task shows
 * an error alert when the check fails.
 */
package com.mivalin.utopiaplayer.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mivalin.utopiaplayer.R;
import com.mivalin.utopiaplayer.object.VideoFile;
import com.mivalin.utopiaplayer.utils.HinfoFunctions;
import com.mivalin.utopiaplayer.utils.utils;
import com.google.unity.GameActivity2;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

public class dialog_download extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * Name of the SharedPreferences file that setPreferenceString and getPreferenceString share;
	 * the watch task stores its player settings here before starting GameActivity2.
	 */
	public static final String PREFS_NAME = "GAME";
	/**
	 * Callback type stored in listener by the constructor.
	 */
	public interface onDownloadEnded
	{
		public void downloadEnded (boolean result);
	}
	/**
	 * Both start empty: DownloadUrl is rebuilt in getViedos.onPostExecute, and fileName is set in
	 * the confirmation's OK handler just before DownloadVideo reads it.
	 */
	String DownloadUrl = "", fileName = "";
	public onDownloadEnded listener;
	public String nomeConTitolo;
	/**
	 * Owning activity, used for resources, string lookups and as the parent of every alert.
	 */
	private Activity a;
    /**
     * Full list used only by watchVideos to build the playlist; f is the video this dialog acts
     * on.
     */
    private ArrayList<VideoFile> listaVideo;

    private VideoFile f;
    private TextView txt_info;
    private Button btn_download,btn_watch;

	/**
	 * Only stores its arguments; the views are created later in onCreate.
	 */
	public dialog_download(Activity a,dialog_download.onDownloadEnded l,VideoFile fl, ArrayList<VideoFile> lista) {
		super(a);
		listener = l;
		this.a = a;
        this.f = fl;
        this.listaVideo = lista;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/Oswald-Regular.otf");
		setContentView(R.layout.download_dialog);
        // ColorDrawable(0) is fully transparent, so only the layout's own drawing is visible
        // around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// findViewById only works after setContentView above, which is why these lookups follow
		// it.
		btn_download = (Button) findViewById(R.id.download_button);
		btn_watch = (Button) findViewById(R.id.watch_button);

		txt_info = (TextView) findViewById(R.id.txt_info);
		txt_info.setTypeface(tf);

        btn_download.setTypeface(tf);
        btn_watch.setTypeface(tf);

		btn_download.setOnClickListener(this);
		btn_watch.setOnClickListener(this);

	}
	/**
	 * Hands the file name, the folder path and the display name to videoGet_dialog and shows it at
	 * once. Any exception in this block is swallowed, so the caller gets no signal when nothing
	 * appears.
	 */
	public void DownloadVideo(String DownloadUrl,String fileName,String nomeReale) {

		try {

			File videoFolder = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_MOVIES).getAbsoluteFile();

			// With a Movies folder at /storage/emulated/0/Movies, dir becomes
			// /storage/emulated/0/Movies/UTOPIA/.
			File dir =new File(videoFolder.getAbsolutePath()+"/UTOPIA/");

			dir.exists();

			// throws on a malformed URL, so no download dialog is shown then
			URL url = new URL(DownloadUrl);
			File file = new File(dir, fileName);

            videoGet_dialog ma = new videoGet_dialog(getContext(), fileName, dir.getAbsolutePath() ,nomeReale);
            ma.show();


		} catch (Exception e) {
		}
	}

	/**
	 * commit() writes synchronously, so each value is stored before the next call runs; the watch
	 * task relies on this before it starts the activity.
	 */
	public void setPreferenceString(String prefKey, String prefValue) {

		SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(prefKey, prefValue);
		editor.commit();

	}
	/**
	 * A missing key returns "" rather than null.
	 */
	public String getPreferenceString(String prefKey) {

		SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME, 0);
		String value = settings.getString(prefKey, "");
		return value;
	}

	/**
	 * Returns 1 only when both the width is at least 3840 and the height is at least 2160, as
	 * reported by utils.getDisplaySize. A 3840x2160 size gives 1. A size reported as 2160x3840
	 * gives 0, because each axis is checked against its own limit.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public int isUHD() {

		Display display = getWindow().getWindowManager().getDefaultDisplay();

		Point displaySize = utils.getDisplaySize(display);

		if (displaySize.x >= 3840 && displaySize.y >= 2160)
			return 1;
		else
			return 0;

	}
	/**
	 * Each button starts its task and then dismisses this dialog; the task keeps running and
	 * builds its alerts on activity a.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_button:

			new getViedos().execute("", "");
			this.dismiss();
			break;
		case R.id.watch_button:

			new watchVideos().execute("", "");
            this.dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * Runs the connection check, then, on success, asks the user to confirm the download.
	 */
	public class getViedos extends AsyncTask<String, String, String> {
		String res = "";
		String msgRicevuto = "";
		/**
		 * Evaluated when the task is constructed on the main thread; doInBackground reads the same
		 * resource again.
		 */
		String nomefile = a.getResources().getString(R.string.file_test);

		String ipserverA = "http://www.host.example";
		HinfoFunctions hinfoFunction = new HinfoFunctions(ipserverA);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// checking internet connection
			nomefile = a.getResources().getString(R.string.file_test);

			hinfoFunction = new HinfoFunctions(ipserverA);
			msgRicevuto = hinfoFunction.getConnessione(nomefile, nomefile);
			// Both a null and an empty reply count as no connection and give "0".
			if (msgRicevuto != null && !msgRicevuto.equals("")) {
				res = "1";
			} else {
				res = "0";
			}
			return res;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {


			super.onPostExecute(result);
			// Reads the field res set in doInBackground, which holds the same value as result.
			if (res.equals("1")) {

				// The base server string from resources gets "4K/" appended on a UHD display and
				// "2K/" otherwise.
				DownloadUrl = a.getString(R.string.ipserverImg);
				if(isUHD()>=1)
					DownloadUrl+="4K/";
				else
					DownloadUrl+="2K/";

				setPreferenceString("from", "streaming");

				AlertDialog.Builder builder = new AlertDialog.Builder(a);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(a.getResources().getString(R.string.alert_titlecaution));
				builder.setMessage(a.getResources().getString(R.string.alert_importdb));
				builder.setPositiveButton(android.R.string.ok, new OnClickListener() {
					public void onClick( DialogInterface dialog, int which) {


						// Spaces in the video name become underscores, so "My Clip" becomes
						// "My_Clip".
						fileName = f.getNome().replace(" ", "_");
						DownloadVideo(DownloadUrl, fileName, nomeConTitolo);
					}
				});
				builder.setNegativeButton(android.R.string.cancel,
						new OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								dismiss();

							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(a);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(a.getResources().getString(R.string.alert_titlecaution));
				builder.setMessage(a.getResources().getString(R.string.alert_erroronconnect));
				builder.setNegativeButton(android.R.string.cancel,
						new OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								dismiss();

							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
    /**
     * Runs the same connection check, then hands the selected video and the playlist to
     * GameActivity2 through preferences.
     */
    public class watchVideos extends AsyncTask<String, String, String> {
        String res = "";
        String msgRicevuto = "";
        /**
         * Starts empty and is filled in doInBackground.
         */
        String nomefile = "";

        String ipserverA = "http://www.host.example";
        HinfoFunctions hinfoFunction = new HinfoFunctions(ipserverA);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // checking internet connection
            nomefile = a.getResources().getString(R.string.file_test);

            hinfoFunction = new HinfoFunctions(ipserverA);
            msgRicevuto = hinfoFunction.getConnessione(nomefile, nomefile);
            if (msgRicevuto != null && !msgRicevuto.equals("")) {
                res = "1";
            } else {
                res = "0";
            }
            return res;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (res.equals("1")) {
                Intent it = new Intent();

                Bundle bundle = new Bundle();

                bundle.putInt("1", 1);
                bundle.putString("2", "2");
                it.putExtras(bundle);

                // Both strings are built in the same loop, so the entry at position i in one
                // matches the entry at position i in the other.
                String ListAllVideo="",ListAllVideoNames="";
                if(listaVideo.size()>0)
                    for (int i = 0; i < listaVideo.size(); i++) {
                        // Videos with an empty file name are skipped in both lists at once, which
                        // keeps the two lists aligned.
                        if(!listaVideo.get(i).getFilevideo().equals("")) {

                            // ".mp4" is stripped from each entry and "|" follows it; files a.mp4
                            // and b.mp4 give "a|b|".
                            ListAllVideo+=listaVideo.get(i).getFilevideo().replace(".mp4", "") + "|";
                            ListAllVideoNames+=listaVideo.get(i).getNome().replace(".mp4", "") + "|";

                        }
                    }

                File videoFolder = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MOVIES).getAbsoluteFile();

                // Stores the selected video's file name without its ".mp4" extension.
                setPreferenceString("video",f.getFilevideo().replace(".mp4",""));
                setPreferenceString("type","streaming");
                setPreferenceString("from", "streaming");
                setPreferenceString("name", f.getNome());
                setPreferenceString("list", ListAllVideo);
                setPreferenceString("listNames", ListAllVideoNames);
                setPreferenceString("path",".");

                // Runs only after all the commits above, so every value written above is already
                // stored when the activity starts.
                getContext().startActivity(new Intent(getContext(), GameActivity2.class));
                

            }

            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(a);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(a.getResources().getString(R.string.alert_titlecaution));
                builder.setMessage(a.getResources().getString(R.string.alert_erroronconnect));
                builder.setNegativeButton(android.R.string.cancel,
                        new OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dismiss();

                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

}
