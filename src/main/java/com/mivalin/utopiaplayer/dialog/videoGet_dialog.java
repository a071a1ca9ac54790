/*
 * Fetches one video from a server and then opens a game screen. The dialog checks connectivity as
 * soon as it is created, then posts a list request and picks the listed entry whose text contains
 * the wanted name. It downloads that entry into a local folder with a cancellable progress bar and
 * records the video's location in the "GAME" shared preferences. On success it stores a "from"
 * key, starts `GameActivity2` and dismisses itself. The main path is `onCreate`, then `getVideos`,
 * `login`, `copy2` and finally `DownloadTask`, which share `mProgressDialog`. `copy` is a separate
 * download path that keeps the whole body in memory; its callbacks coordinate through the
 * `cancelDialog` flag.
 */
package com.mivalin.utopiaplayer.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.mivalin.utopiaplayer.R;
import com.mivalin.utopiaplayer.utils.JsonClient;
import com.mivalin.utopiaplayer.utils.utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class videoGet_dialog extends android.app.Dialog  implements android.view.View.OnClickListener {
		

		private EditText et_user;

		private Button btn_chiudi;
		private Button btn_backup;
		private String nomeFile;
		private ListView lv_files;
		public Dialog d;
		private LinearLayout ll_login;
		private static final String TAG = "VideoGet_dialog.java";
		private ArrayAdapter<String> adapter;
		/**
		 * Filled from the response's "file" array and rebuilt on every successful list response in
		 * `login`.
		 */
		private ArrayList<String> aList;
		private String user;
		public Context c;
		private SharedPreferences prefs;
		private SharedPreferences.Editor editor;
		/**
		 * Used twice: as the substring matched against listed server entries, and as the local
		 * file name the download is saved under.
		 */
		private String nomeReale;
		/**
		 * Set by `copy`'s cancel listener and its failure callbacks, and read before writing or
		 * launching the activity; no method in this class sets it back to false.
		 */
		public boolean cancelDialog=false;
		/**
		 * Created in `copy2` before `DownloadTask` starts; the task's callbacks show, update and
		 * dismiss it, so the task must not run before `copy2` has assigned it.
		 */
		ProgressDialog mProgressDialog;
		/**
		 * Both preference helpers read and write this file, so the keys written here can be read
		 * back from it by name.
		 */
		public static final String PREFS_NAME = "GAME";
		private String path;
		
		public void setPreferenceString(String prefKey,String prefValue)
		{
			// Mode 0 is `MODE_PRIVATE`; `commit` writes synchronously on the calling thread.
			SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor editor = settings.edit();
			
			editor.putString(prefKey, prefValue);
			
			editor.commit();
		}

		public String getPreferenceString(String prefKey)
		{
			SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
			// A key that was never written reads back as an empty string rather than null.
			String value = settings.getString(prefKey, "");
			
			return value;
		}
		
		/**
		 * `a` is kept in `c` and used for all resources, dialogs and preferences; `path` is the
		 * local destination folder for the download.
		 */
		public videoGet_dialog(Context a, String nomefile,String path,String nomeReale) {
			super(a);
			nomeFile = nomefile + ".mp4";
			this.nomeReale=nomeReale;
			this.path=path;
			this.c = a;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Network work starts straight from `onCreate` through `getVideos`, so the list
			// request goes out every time the dialog is created.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_cloudbackupget);
			setTitle(c.getResources().getString(R.string.dialog_cloudbackup_title));
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			ll_login = (LinearLayout) findViewById(R.id.dialog_login);
			lv_files = (ListView) findViewById(R.id.dialog_list_cloudbackuppwd);
			et_user = (EditText) findViewById(R.id.dialog_cloudbackuplogin);
			
			
			btn_chiudi = (Button) findViewById(R.id.dialog_cloudbackup_chiudi);
			btn_backup = (Button) findViewById(R.id.dialog_cloudbackup_backup);
			btn_chiudi.setOnClickListener(this);
			btn_backup.setOnClickListener(this);
			getVideos();
		}

		public void getVideos()
		{
			// Either connection check passing is enough to go ahead; if both fail, only an alert
			// is shown and no request is made.
			if(utils.isNetworkConnected(getContext()) || utils.isWifiConnected(getContext()))
			{
				try {
					// Only exceptions raised while building and sending the request reach this
					// catch; network and server errors arrive later in `login`'s response
					// callbacks.
					login();
				} catch (Exception e1) {
					e1.printStackTrace();
					android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(c);
					b.setTitle(c.getApplicationContext().getString(R.string.app_name));
					b.setMessage(c.getResources().getString(R.string.alert_erroronconnect));
					b.setPositiveButton(c.getApplicationContext().getString(R.string.ok),
							new android.content.DialogInterface.OnClickListener() {

								// Left empty because the button only needs to close the alert,
								// which an `AlertDialog` button does by default.
								public void onClick(DialogInterface dialog, int which) {

								}
							});

					AlertDialog alert = b.create();
					alert.show();
				}
			}
			else
			{
				android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(c);
				b.setTitle(c.getApplicationContext().getString(R.string.app_name));
				b.setMessage(c.getResources().getString(R.string.alert_erroronconnect));
				b.setPositiveButton(c.getApplicationContext().getString(R.string.ok),
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {

							}
						});

				AlertDialog alert = b.create();
				alert.show();
			}
		}
		
		@Override
		public void onClick(View v) {
			// Only the close button has a case here, so tapping the backup button matches nothing
			// and does nothing.
			switch (v.getId()) {
			case R.id.dialog_cloudbackup_chiudi:

				dismiss();
				break;
			}
		}
		/**
		 * Returns 1 only when both screen dimensions reach 3840x2160. For example, 3840x2160 gives
		 * 1, 2560x1440 gives 0, and a portrait 2160x3840 also gives 0 because x is below 3840. The
		 * result is passed to the list request in `login`.
		 */
		public int isUHD(){
			WindowManager wm = getWindow().getWindowManager();
			Display display = wm.getDefaultDisplay();
			Point size = utils.getDisplaySize(display);
			if (size.x >= 3840 && size.y >= 2160) {
				return 1;
			}
			return 0;
		}
		/**
		 * Streams a URL to `pathUtopia/nomeVideo` off the main thread. The arguments passed to
		 * `execute` are not read; only the constructor fields are used.
		 */
		private class DownloadTask extends AsyncTask<String, Integer, String> {

		    private Context context;
		    private PowerManager.WakeLock mWakeLock;
			private String URL;
			private String FileDacrivere;
			private String nomeVideo;
			private String pathUtopia;
			
		    public DownloadTask(Context context,String url,String fileDaScrivere,String PathUtopia) {
		        this.context = context;
				nomeVideo=fileDaScrivere;
				pathUtopia=PathUtopia;
				FileDacrivere=PathUtopia + "/" + fileDaScrivere;
				 URL=url;
			}

		    @Override
		    protected void onPreExecute() {
		        super.onPreExecute();
		        // take CPU lock to prevent CPU from going off if the user
		        // presses the power button during download
		        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		        // A partial wake lock keeps the CPU running during the download; it is released in
		        // `onCancelled` or `onPostExecute`.
		        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
		             getClass().getName());
		        mWakeLock.acquire();
		        mProgressDialog.show();
		     }

		    @Override
		    protected String doInBackground(String... sUrl) {
		        // Returns null on success and a message string on any failure; `onPostExecute`
		        // uses only whether the result is null to choose between its outcomes.
		        InputStream input = null;
		        OutputStream output = null;
		        HttpURLConnection connection = null;
		        try {
		            URL url = new URL(URL);
		            connection = (HttpURLConnection) url.openConnection();
		            connection.connect();

		            // expect HTTP 200 OK, so we don't mistakenly save error report
		            // instead of the file
		            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
		                return "Server returned HTTP " + connection.getResponseCode()
		                + " " + connection.getResponseMessage();
		            }

		            // this will be useful to display download percentage
		            // might be -1: server did not report the length
		            int fileLength = connection.getContentLength();

		            // download the file
		            input = connection.getInputStream();
		            // `FileOutputStream` does not create missing parent folders, which is why
		            // `copy2` creates the folder before starting the task.
		            output = new FileOutputStream(FileDacrivere);

		            byte data[] = new byte[4096];
		            long total = 0;
		            int count;
		            // Each chunk is at most 4096 bytes. Keeping `total` as a long stops `total *
		            // 100` from overflowing on large files: after 250,000 of 1,000,000 bytes it
		            // publishes 25.
		            while ((count = input.read(data)) != -1) {
		                // allow canceling with back button
		                if (isCancelled()) {
		                    // Returning after a cancel sends `AsyncTask` to `onCancelled` instead
		                    // of `onPostExecute`; the output stream is still closed in `finally`.
		                    input.close();
		                    return null;
		                }
		                total += count;
		                // publishing the progress....
		                if (fileLength > 0) // only if total length is known
		                    publishProgress((int) (total * 100 / fileLength));
		                output.write(data, 0, count);
		            }
		        } catch (Exception e) {
		            // Any exception, including a malformed URL or a write error, becomes a
		            // non-null result that `onPostExecute` reports as a failure.
		            return e.toString();
		        } finally {
		            try {
		                if (output != null)
		                    output.close();
		                if (input != null)
		                    input.close();
		            } catch (IOException ignored) {
		            }

		            if (connection != null)
		                connection.disconnect();
		        }
		        return null;
		    }
		    @Override
		    protected void onCancelled() {
		    	// Releases the wake lock and deletes the partly written file, so a cancelled
		    	// download leaves no truncated video behind.
		    	mWakeLock.release();
		    	File b = new File(pathUtopia);
				if(!b.exists())
					b.mkdir();
				
				
				File backupDB = new File(pathUtopia, nomeVideo); // new file
																		// path
				if (backupDB.exists()) {
					backupDB.delete();
				}
			}
		    @Override
		    protected void onProgressUpdate(Integer... progress) {
		        super.onProgressUpdate(progress);
		        // if we get here, length is known, now set indeterminate to false
		        mProgressDialog.setIndeterminate(false);
		        mProgressDialog.setMax(100);
		        mProgressDialog.setProgress(progress[0]);
		    }

		    @Override
		    protected void onPostExecute(String result) {
		        // On failure only a toast is shown and this dialog stays open. On success "from"
		        // is set, the game activity is started and this dialog is dismissed.
		        mWakeLock.release();
		        mProgressDialog.dismiss();
		        if (result != null)
		            Toast.makeText(getContext(), c.getResources().getString(R.string.alert_operazioneko), Toast.LENGTH_SHORT).show();
		        else
		        {
		        	Toast.makeText(getContext(), c.getResources().getString(R.string.alert_operazioneok), Toast.LENGTH_SHORT).show();
		        	Log.d(TAG, "finish");
					setPreferenceString("from","internal");
					getContext().startActivity(new Intent(getContext(), com.google.unity.GameActivity2.class));
					dismiss();
		        }
		    }

		}
		
		/**
		 * `path` is the server-relative entry appended to the base URL. Any existing file is
		 * deleted and the preferences are written before the download starts, so they already name
		 * the file while it is still arriving or if it fails.
		 */
		public void copy2(String path,String filename,String pathUTOPIA)
		{
			
			mProgressDialog = new ProgressDialog(c);
	        mProgressDialog.setMessage(c.getString(R.string.dashboard_attenderePrego) + " " + filename);
	        mProgressDialog.setIndeterminate(true);
	        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        // Cancelling the progress dialog calls `cancel(true)` on the task through the listener
	        // attached below.
	        mProgressDialog.setCancelable(true);
	      String URL="http://www.videoserver.example/"+path;
			final DownloadTask downloadTask = new DownloadTask(c,URL,filename,pathUTOPIA);
			File b = new File(pathUTOPIA);
			if(!b.exists())
				b.mkdir();
			File backupDB = new File(pathUTOPIA, filename); // new file
																	// path
			if (backupDB.exists()) {
				backupDB.delete();
			}
			
			// The "path" preference is built from the public Movies folder plus "/UTOPIA/",
			// independent of the `pathUTOPIA` argument.
			File videoFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
			videoFolder = videoFolder.getAbsoluteFile();
			
			setPreferenceString("video", "file:///"+backupDB.getAbsolutePath());
			setPreferenceString("type", "internal");
			setPreferenceString("name", backupDB.getName());
			setPreferenceString("path", "file://"+videoFolder.getAbsolutePath()+"/UTOPIA/");
			setPreferenceString("list", "|");
			
			
			
			downloadTask.execute(URL, backupDB.getAbsolutePath());
			 
	         mProgressDialog.setOnCancelListener(new OnCancelListener() {
	            @Override
	            public void onCancel(DialogInterface dialog) {
	               downloadTask.cancel(true);
	                }
	        });
		}
	
		/**
		 * A separate download path using `AsyncHttpClient`. The whole body arrives as one byte
		 * array and is written in one call. Responses whose content type is not in `allowedTypes`
		 * are rejected by `BinaryHttpResponseHandler` and reach the failure callbacks.
		 */
		public void copy(String path,final String filename,final String pathUTOPIA) throws JSONException
		{
			final AsyncHttpClient client = new AsyncHttpClient();
			String[] allowedTypes = new String[] { "text/plain", "application/octet-stream","application/zip",
					"application/mp4","video/mp4" };
			final ProgressDialog barProgressDialog = new ProgressDialog(c);
			
			barProgressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
			barProgressDialog.setProgress(0);
			barProgressDialog.setMax(100); 
			
			// Cancelling sets `cancelDialog` so that the success and finish callbacks skip writing
			// and launching, and it cancels the requests tied to `c`.
			barProgressDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					cancelDialog=true;
					Log.d(TAG, "OncancelProgressBar");
					client.cancelRequests(c, true);
				}
			});
			barProgressDialog.show();
			 Log.d(TAG, "URL "+"http://www.videoserver.example/"+path);
			client.get(c, "http://www.videoserver.example/"+path, new BinaryHttpResponseHandler(allowedTypes) {
				@Override
				public void onSuccess(byte[] fileData) {
					// A response that arrives after a cancel or failure is dropped without
					// touching the existing file or the preferences.
					if(!cancelDialog){
						Log.d(TAG, "OK");
				        File directory = new File(pathUTOPIA);
				
				        if(!directory.exists()){
				        	directory.mkdir();
				        }
						File backupDB = new File(pathUTOPIA, filename); // new file
																				// path
						if (backupDB.exists()) {
							backupDB.delete();
						}
						try {
							File videoFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
							videoFolder = videoFolder.getAbsoluteFile();
							
							
							setPreferenceString("video", "file:///"+backupDB.getAbsolutePath());
							setPreferenceString("type", "internal");
							setPreferenceString("name", backupDB.getName());
							setPreferenceString("path", "file://"+videoFolder.getAbsolutePath()+"/UTOPIA/");
							setPreferenceString("list", "|");
							
							// The preferences are written before the bytes, so on an `IOException`
							// they still point at a file that was deleted or only partly written.
							FileOutputStream out = new FileOutputStream(backupDB.getAbsolutePath());
							try { out.write(fileData); } finally { out.close(); }
							Toast.makeText(getContext(), c.getResources().getString(R.string.alert_operazioneok), Toast.LENGTH_SHORT).show();
						} catch (IOException e) {
							e.printStackTrace();
							Log.e(TAG, "onFailure! on write DB");
							Toast.makeText(getContext(), c.getResources().getString(R.string.alert_operazioneko), Toast.LENGTH_SHORT).show();
						}
					}
				}
				@Override
				public void onFinish() {
					Log.d(TAG, "finish");
					barProgressDialog.dismiss();
					if(!cancelDialog){
						setPreferenceString("from","internal");
						getContext().startActivity(new Intent(getContext(), com.google.unity.GameActivity2.class));
					}
					else
						Log.d(TAG, "Canceled qui non lancio unity activity");
					dismiss();
				}
				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					Log.d(TAG, "onProgress");
					if(!cancelDialog){
						// Using `100L` keeps the product a long: 512,000 of 2,048,000 bytes gives
						// 25, and the product would overflow an int once `bytesWritten` passes
						// about 21 million. When the total size is unknown (0 or less), the bar
						// shows 0.
						long percentage = totalSize > 0 ? (bytesWritten * 100L) / totalSize : 0;
						barProgressDialog.setProgress((int)percentage);
					}
					else{
						// After a cancel, a progress callback goes down the failure path, which
						// keeps `cancelDialog` true and runs `onFinish`.
						onFailure(new Throwable("Interrotto dall'utente"));
						Log.d(TAG, "Canceled qui non scrivo i byte");
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] binaryData, Throwable error) {
					Log.e(TAG, "onFailure!"+error.getMessage());
					if (headers != null) {
						for (Header s : headers) 
							Log.i(TAG, s.getName()+" / "+s.getValue());
					}
					// A failure is marked the same way as a cancel so that `onFinish` skips
					// launching the game activity.
					cancelDialog=true;
					onFinish();
				}
				@Override
				public void onFailure(Throwable error) {
					Log.e(TAG, "onFailure!"+error.getMessage());
					cancelDialog=true;
					onFinish();
				}
			});
		}

		/**
		 * Posts tag "list-backup" to "listFile.php" together with the `isUHD` value, and shows an
		 * indeterminate spinner that `onFinish` dismisses. Any `JSONException` thrown by this
		 * method comes only from building and sending the request.
		 */
		public void login() throws JSONException {

			RequestParams params = new RequestParams();
			params.put("tag", "list-backup");

			final ProgressDialog barProgressDialog = new ProgressDialog(c);
			barProgressDialog.setIndeterminate(true);
			barProgressDialog.setMessage(c.getApplicationContext().getString(
					R.string.alert_getCloud));
			barProgressDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					Log.d(TAG, "OncancelProgressBar");
				}
			});
			barProgressDialog.show();
			JsonClient.post("listFile.php", params, isUHD(),new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject response) {

					try {
						aList = new ArrayList<String>();

						JSONArray listaJson = response
								.getJSONArray("file");

						for (int i = 0; i < listaJson.length(); i++) {
							aList.add(listaJson.get(i).toString());
						}
						// The loop does not break, so the last matching entry wins. With
						// `["a/intro.mp4", "b/intro.mp4"]` and the name "intro", `indice` ends at
						// 1.
						int indice = -1;
						try {
							String val = null;
							for (int i = 0; i < aList.size(); i++) {
								val = aList.get(i);
									
								if(val.contains(nomeReale))
										indice = i;
								}

							// If no entry matches, nothing is downloaded and no message is shown;
							// any exception thrown by `copy2` is caught by the empty handler
							// below.
							if (indice >= 0)
								copy2(aList.get(indice),nomeReale,path);

						} catch (Exception e) {
						}
					} catch (JSONException e) {
						// Reached when the response has no "file" key or its value is not an
						// array; the user sees the send-error alert.
						e.printStackTrace();

						android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(
								c);
						b.setTitle(c.getApplicationContext().getString(
								R.string.app_name));
						b.setMessage(c.getApplicationContext().getString(
								R.string.alert_invioerror));
						b.setPositiveButton(c.getApplicationContext()
								.getString(R.string.ok),
								new android.content.DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {

									}
								});

						AlertDialog alert = b.create();
						alert.show();
					}
				}
				
				@Override
				public void onFailure(String errorResponse, Throwable e) {
					// A request or server failure shows the same send-error alert; the spinner is
					// dismissed by `onFinish`.
					android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(
							c);
					b.setTitle(c.getApplicationContext().getString(
							R.string.app_name));
					b.setMessage(c.getApplicationContext().getString(
							R.string.alert_invioerror));
					b.setPositiveButton(c.getApplicationContext()
							.getString(R.string.ok),
							new android.content.DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

								}
							});

					AlertDialog alert = b.create();
					alert.show();
					Log.d(TAG, "fails");
				}

				@Override
				public void onFinish() {
					Log.d(TAG, "finish");
					barProgressDialog.dismiss();
				}

				@Override
				public void onProgress(int bytes, int totalSize) {

				}
			});

		}

		
	}
