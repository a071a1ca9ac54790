/*
 * A Fragment that lists videos and starts playback of the one tapped. onCreateView inflates
 * video_activity into a new FrameLayout, wires the item click, reads preferences and runs
 * listVideos, whose pre-execute step shows a non-cancelable fragment_doalog. The list is filled
 * through onFinishEditDialog, the EditNameDialogListener callback, which onLoadFinished also calls
 * after walking a MediaStore cursor. A tap on an item whose .mp4 already exists under
 * Movies/UTOPIA stores playback details in the "GAME" preferences, writes VIDEO.TXT, launches
 * GameActivity2 and swaps the container for blank_activity. A tap on any other item opens
 * dialog_download.
 */
package com.mivalin.utopiaplayer;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivalin.utopiaplayer.adapter.VideoAdapter;
import com.mivalin.utopiaplayer.dialog.dialog_download;
import com.mivalin.utopiaplayer.dialog.fragment_doalog;
import com.mivalin.utopiaplayer.object.VideoFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.Vector;

public class videoActivity extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, dialog_download.onDownloadEnded, fragment_doalog.EditNameDialogListener{
	/**
	 * This and _thumblist are rebuilt in onLoadFinished as parallel lists, where index i holds the
	 * file path and the inserted thumbnail URI of the same video.
	 */
	Vector<String> _movielist;
	Vector<String> _thumblist;
	 FragmentManager fm;
	/**
	 * Set to false while the user is dragging the scrubber and back to true when the drag stops.
	 */
	boolean _updateThumb = true;
	EditText _intro;
	ListView _listview;
	SeekBar _scrubber;
	ViewGroup _frameContainer;
	CursorLoader _cursorLoader;
	TextView tv_layout;
    /**
     * The name of the preferences file that setPreferenceString writes to.
     */
    public static final String PREFS_NAME = "GAME";
	LoaderManager _loadermanager;
	VideoAdapter _mAdapter;
	Timer _scrubberMonitorTimer;
	private View.OnClickListener playListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
		}
	};
	VideoAdapter _adapter;
	fragment_doalog getVideosDialog;
	SharedPreferences prefs ;
	SharedPreferences.Editor editor;
	String ipserver ="";
	/**
	 * The list currently shown, which is also passed to dialog_download when a missing video is
	 * tapped.
	 */
	private ArrayList<VideoFile> listViedeo;
	String urlYOUTUBE= "https://www.googleapis.com/youtube/v3/search?order=date&part=snippet&type=chanel&maxResults=50";
	String channelID ="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



	}
	@Override
	public void onFinishEditDialog(ArrayList<VideoFile> x) {
		if(getContext() !=null) {
			if(x!=null) {
				setListViedeo(x);
				_adapter = new VideoAdapter(getContext(), listViedeo);
				_listview.setAdapter(_adapter);
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated into this FrameLayout, which becomes the fragment's root view.
		final FrameLayout frameLayout =  new FrameLayout(getActivity());

        populateViewForOrientation(inflater, frameLayout);
		return frameLayout;
	}
    /**
     * Each call commits one key synchronously, so the click handler below makes six separate
     * commits.
     */
    public void setPreferenceString(String preference, String val){

        // We need an Editor object to make preference changes.
        // All objects are from android.context.Context
        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(preference, val);
        // Commit the edits!
        editor.commit();

    }
	private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {

		// Passing a root attaches the layout and returns the root itself, so subview is the
		// FrameLayout and the lookups and key listener below apply to it.
		View subview = inflater.inflate(R.layout.video_activity, viewGroup);
 // The view is made focusable and given focus so that its key listener receives key events.
 subview.setFocusableInTouchMode(true);
 subview.requestFocus();				
				subview.setOnKeyListener(new View.OnKeyListener() {
			        @Override
			        public boolean onKey(View v, int keyCode, KeyEvent event) {
			            // Consuming the BACK press (returning true) keeps it from reaching the
			            // activity while this view has focus, and all other keys are passed on.
			            if (event.getAction() == KeyEvent.ACTION_DOWN) {
			                if (keyCode == KeyEvent.KEYCODE_BACK) {
			                   return true;
			                } else {return false;}
			            } else {return false;}
			        }});
		_frameContainer = (ViewGroup) subview.findViewById(R.id.videocontainer);
		_frameContainer.setBackgroundColor(Color.BLACK);
				
				_listview = (ListView) subview.findViewById(com.mivalin.utopiaplayer.R.id.listview);
				_scrubber = (SeekBar)subview.findViewById(R.id.scrubber);
				 _intro = (EditText) subview.findViewById(R.id.intro);
		                // The intro field is only a read-only message shown when no videos are
		                // found.
		                _intro.setEnabled(false);
				
				_listview.setBackgroundColor(Color.BLACK);
				
				_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> av, View arg1,
							int position, long row) {
						VideoFile v = (VideoFile)_listview.getItemAtPosition(position);

						File folder=null;
                String file = v.getFilevideo();
                // For example, the name "My Clip 2" becomes "My_Clip_2.mp4", and any literal "%20"
                // is also replaced with an underscore.
                String nomeConTitolo = v.getNome().replace(" ", "_").replace("%20", "_")+".mp4";
                folder = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MOVIES).getAbsoluteFile();
                File thefolder = new File(folder.getAbsolutePath() +"/UTOPIA/");
                File f = new File(thefolder, nomeConTitolo);

                if (f.exists()){
                    setPreferenceString("video", "file://"+folder.getAbsolutePath() +"/UTOPIA/"+nomeConTitolo);
                    setPreferenceString("type", "internal");
                    setPreferenceString("name", nomeConTitolo);
                    setPreferenceString("path", "file://"+folder.getAbsolutePath() +"/UTOPIA/");

                    setPreferenceString("list", "|");
                    setPreferenceString("from", "internal");
                    // The old file is deleted and the new one opened without append, so VIDEO.TXT
                    // holds only the Movies folder URI. The finally block closes the stream even
                    // if the write fails, and an IOException is only logged, so the launch still
                    // goes ahead.
                    File ff = new File(thefolder.getAbsolutePath() + "/VIDEO.TXT");
                    FileOutputStream fx;
                    try{
                        if(ff.exists()) {ff.delete();}
                        fx = new FileOutputStream(ff, false);
                        try { fx.write(("file:///" + folder.getAbsolutePath()).getBytes()); } finally { fx.close(); }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    // The player activity is started first, and then this fragment is replaced in
                    // R.id.container by blank_activity.
                    startActivity(new Intent(getActivity(), com.google.unity.GameActivity2.class));

                    FragmentManager fm = getFragmentManager();
                    blank_activity a = new blank_activity();
                    fm.beginTransaction().replace(R.id.container, a).commit();
                }
                else{
                    //SCARICA IL FILE
                    dialog_download nn = new dialog_download(getActivity(), videoActivity.this, v, listViedeo);
                    nn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    nn.nomeConTitolo = nomeConTitolo;
                    nn.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    nn.setCancelable(true);
                    nn.show();
       }
					}
				});	
		// The scrubber and intro start hidden. Preferences are read before the task starts.
		showControls(false); 
		showIntro(false);
		getpreferenze();
		new listVideos().execute("");
	}
	/**
	 * channelID falls back to a string resource when the preference is absent, and ipserver always
	 * comes from resources.
	 */
	public void getpreferenze(){
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		channelID = prefs.getString("preferenze_channelstreaming", getString(R.string.preferenze_channelstreaming_value));
		ipserver = getString(R.string.ipserver);

	}
	private void showEditDialog() {

	}
	private FragmentManager getSupportFragmentManager() {
		return null;
	}
	public void showControls(boolean bShow)	{
		_scrubber.setVisibility(bShow ? View.VISIBLE : View.GONE);
	}
	public void showIntro(boolean bShow)	{
		_intro.setVisibility(bShow ? View.VISIBLE : View.GONE);
	}
	public void showListView(boolean bShow)	{
		_listview.setVisibility(bShow ? View.VISIBLE : View.GONE);
	}

	
	
	/**
	 * Switches to the playback layout by hiding the list, showing the scrubber and keeping the
	 * screen on.
	 */
	public void startVideo(String src) {
		showListView(false);
		showControls(true);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	// keep screen from turning off
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		 // Only the id, file path and title columns are fetched from external video storage, with
		 // no filter and no sort order.
		 String[] projection = new String[] 	{
				 MediaStore.Video.Media._ID,
				 MediaStore.Video.Media.DATA,
				 MediaStore.Video.Media.TITLE
				 };
		 
		 return new CursorLoader(getContext(),
				 MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				 projection, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		  ArrayList<VideoFile> mVideoList = new ArrayList<>();
		  Vector<String> titles = new Vector<>();

		  	 // Both vectors are replaced on every load, so they never mix rows from an earlier
		  	 // cursor.
		  	 _movielist = new Vector<>();
		  	 _thumblist = new Vector<>();
			
			 int column_index=0;
			    	// On an empty cursor, moveToFirst fails and isAfterLast is true, so the loop
			    	// is skipped and an empty list is passed on.
			    	cursor.moveToFirst();
			    	while (cursor.isAfterLast() == false) {
			    		

                        VideoFile v = new VideoFile();
                        column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE);
			    		v.setNome(cursor.getString(column_index));
						titles.add(cursor.getString(column_index));
						
						column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
						_movielist.add(cursor.getString(column_index));
                        v.setFilevideo(cursor.getString(column_index));
			             ContentResolver crThumb = getContext().getContentResolver();
					 		BitmapFactory.Options options=new BitmapFactory.Options();
					 		// An inSampleSize of 1 decodes the micro thumbnail at full size.
					 		options.inSampleSize = 1;
					 		Bitmap curThumb = MediaStore.Video.Thumbnails.getThumbnail(crThumb, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)), MediaStore.Video.Thumbnails.MICRO_KIND, options);


                        // Every load inserts each thumbnail into MediaStore images as a new entry,
                        // and the returned URI string becomes the item's thumb1 value.
                        String path = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), curThumb, "Title", null);
                        _thumblist.add(path);
                        v.setThumb1(path);
                        v.setIsDir(false);
						mVideoList.add(v);
                        cursor.moveToNext();

			    	}

			        // For example, a cursor with 0 rows shows the intro message, and 3 rows hide
			        // it.
			        if (titles.size() == 0)
				   		 showIntro(true);
			    	else showIntro(false);
			    	
			        // The result goes through the same callback as the dialog, which rebuilds the
			        // adapter.
			        onFinishEditDialog(mVideoList);

	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		
	}





	public void onProgressChanged(SeekBar seekbar, int position, boolean changed) {
		
	}


	/**
	 * These two methods flip _updateThumb around a scrubber drag.
	 */
	public void onStartTrackingTouch(SeekBar arg0) {
		_updateThumb = false;
	}

	public void onStopTrackingTouch(SeekBar arg0) {
		_updateThumb = true;
	}


	@Override
	public void onDestroyView() {
	
		  _frameContainer = null;
		  _listview = null;
		  _scrubber = null;
		  _intro = null;
		  _thumblist = null;
		  _loadermanager = null;
		  _adapter= null;
		  System.gc();
          Runtime.getRuntime().gc();
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		 _frameContainer = null;
		  _thumblist = null;
		  _listview = null;
		  _scrubber = null;
		  _intro = null;
		  _loadermanager = null;
		  _adapter= null;
		  System.gc();
          Runtime.getRuntime().gc();
		super.onDestroy();
	}
	ArrayList<VideoFile> getListViedeo() {
		return listViedeo;
	}

	void setListViedeo(ArrayList<VideoFile> listViedeo) {
		this.listViedeo = listViedeo;
	}

	/**
	 * On each message, the dialog's info text is set to the waiting string, and the message
	 * payload is not read.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			msg.getData();
			getVideosDialog.setTxt_info(getString(R.string.dashboard_attenderePrego));
		}
	}
	
	@Override
	public void downloadEnded(boolean bOk) {
	}
	/**
	 * onPreExecute shows the loading dialog, while doInBackground returns null and onPostExecute
	 * does nothing, so the task itself produces no result.
	 */
	public class listVideos extends AsyncTask<String, String, String> {
		String  res;
		MyHandler handler;
		/**
		 * This field shadows the fragment's listViedeo, so inside the task that name refers to
		 * this empty list.
		 */
		ArrayList<VideoFile> listViedeo = new ArrayList<>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
			// onPreExecute already runs on the UI thread, so runOnUiThread runs the dialog setup
			// immediately.
			getActivity().runOnUiThread(new Runnable() {
			     public void run() {
			fm =  getFragmentManager();
			getVideosDialog = new fragment_doalog(getActivity(), videoActivity.this);
			getVideosDialog.setCancelable(false);
			getVideosDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getVideosDialog.show();
			     }
			});
		}

	
		@Override
		protected String doInBackground(String... arg0) {
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
		}

	}
}
