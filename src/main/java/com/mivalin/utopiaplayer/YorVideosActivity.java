/*
 * A fragment that lists the mp4 files in the public Movies/UTOPIA folder and starts the player for
 * the one the user taps. Building the view creates the folder if needed, wires the widgets, hides
 * the controls and intro, and starts the listVideos task. That task scans the folder on a worker
 * thread, reads each file's duration and thumbnail, and publishes VideoFile items to the list view
 * in onPostExecute. A second path goes through the MediaStore loader started in onStopVideo: it
 * queries every video and keeps the rows whose path contains UTOPIA. A tap stores the choice in
 * the shared "GAME" preferences, writes VIDEO.TXT, launches GameActivity2, and swaps in
 * blank_activity, which later uses "from" to bring this screen back.
 */
package com.mivalin.utopiaplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.mivalin.utopiaplayer.adapter.VideoAdapter;
import com.mivalin.utopiaplayer.dialog.fragment_dialog2;
import com.mivalin.utopiaplayer.object.VideoFile;
import com.mivalin.utopiaplayer.utils.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.Vector;

public class YorVideosActivity extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, SeekBar.OnSeekBarChangeListener{
	
	ListView _listview;
	SeekBar _scrubber;
	Button _playButton;
	Button _stopButton;
	Button _touchButton;
	VideoAdapter mAdapter;
	EditText _intro;
	/**
	 * Set to false while the user drags the scrubber and back to true on release.
	 */
	boolean _updateThumb = true;
	
	/*
	 *  This is used to show the video
	 *  The thumbnails are chosen 
	 */
	ViewGroup _frameContainer;
	
	/*
	 * The video adapter provides elements to the ListView
	 * The loader manager provides video paths to the adapter
	 */
	VideoAdapter _videoadapter;
	LoaderManager _loadermanager;
	
	/*
	 * The loader is a substraction cursor filter on Video
	 
	 * The adapter is used by the list view
	 */
	ListAdapter _adapter;
	CursorLoader _cursorLoader;
	
	/*
	 * Timer is used by the updating scrubber
	 */
	Timer _scrubberMonitorTimer;
	
	FragmentManager fm;
	/**
	 * The loading dialog, shared by the loader path and listVideos. Each dismiss call closes
	 * whichever instance was stored here most recently.
	 */
	fragment_dialog2 getVideosDialog;
	
	/*
	 * Video Path listing
	 */
	Vector<String> _movielist;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/*
	 * This is the view - main call 
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		/*
		 * A ViewGroup is used to hold the view
		 */
		FrameLayout frameLayout = new FrameLayout(getActivity());
		
		// Inflates video_activity into the new FrameLayout and returns that frame as the
		// fragment's root.
		populateViewForOrientation(inflater, frameLayout);
		return frameLayout;

	}
	/*
	 * This function is used to inflate the inflater
	 */
	private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
		
		/*
		 * L'indirizzo della memoria interna
		 */
		File videoFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsoluteFile();
		File dir = new File(videoFolder.getAbsolutePath() + "/UTOPIA/");
			
		// mkdir creates only the last folder level, and its result is not checked. If the folder
		// is still missing, listFiles later returns null and the scan ends with an empty list.
		if(!dir.exists()) dir.mkdir();
		
		/*
 		 * inflate the layout video_activity
		 */
		View subview = inflater.inflate(R.layout.video_activity, viewGroup);
		
		/*
		 * Desable the back Button
		 */
		subview.setFocusableInTouchMode(true);
		// The view needs focus to receive key events, so the listener below can consume the back
		// key.
		subview.requestFocus();
		
		subview.setOnKeyListener( new View.OnKeyListener()
		        {
		            @Override
		            public boolean onKey( View v, int keyCode, KeyEvent event )
		            {
		                if( (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) )
		                    return true; // consume the back key
		                return false;
		            }
		    } );

		String font_path = "fonts/Roboto-Regular.ttf";

        Typeface.createFromAsset(this.getContext().getAssets(), font_path);
        
		/*
		 * Set the frame that holds the video
		 */
		_frameContainer = (ViewGroup)subview.findViewById(R.id.videocontainer);
		_frameContainer.setBackgroundColor(Color.BLACK);
		
		/*
		 * listview
		 */
		_listview = (ListView)subview.findViewById(R.id.listview);
		
		/*
		 * Video Buttons
		 */
		_playButton = (Button)subview.findViewById(R.id.playbutton);
		_stopButton = (Button)subview.findViewById(R.id.stopbutton);
		_touchButton = (Button)subview.findViewById(R.id.touchbutton);
		_scrubber = (SeekBar)subview.findViewById(R.id.scrubber);
		_intro = (EditText)subview.findViewById(R.id.intro);
		// Read-only text. onLoadFinished shows it when no UTOPIA video is found.
		_intro.setEnabled(false);
		
		// This fragment receives the seek bar callbacks; they only toggle _updateThumb.
		_scrubber.setOnSeekBarChangeListener(this);
		
		/*
		 * Styles
		 */
		_listview.setBackgroundColor(Color.BLACK);
		
		// Each tap stores the selection in the "GAME" preferences rather than in Intent extras.
		// blank_activity reads "from" back from that file.
		_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			/*
		     * Starting the video
		     */
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position,
		        long row) {
		    	
		    	// Adapter items are VideoFile objects. Those built by listVideos and by the
		    	// MediaStore loader hold the bare file name in filevideo.
		    	VideoFile v = (VideoFile)_listview.getItemAtPosition(position);
				
				File videoFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsoluteFile();
				
				setPreferenceString("video", ("file://" + videoFolder.getAbsolutePath() + "/UTOPIA/" + v.getFilevideo()));
			    setPreferenceString("type", ("internal"));
			    setPreferenceString("name", (v.getFilevideo()));
			    setPreferenceString("path", ("file://" + videoFolder.getAbsolutePath() + "/UTOPIA/"));
			    setPreferenceString("list", ("|") );
			    // "internal" tells blank_activity to restore this fragment rather than
			    // videoActivity.
			    setPreferenceString("from", "internal");
			    
			    File dir = new File(videoFolder.getAbsolutePath() + "/UTOPIA/");
				File ff = new File(dir.getAbsolutePath() + "/VIDEO.TXT");
				
				FileOutputStream fx;
				try {
					if(ff.exists()) {
						ff.delete();
					}
					// append is false, so the file is truncated and afterwards holds only the
					// preset string.
					fx = new FileOutputStream(ff, false);
					String preset = "file:///" + videoFolder.getAbsolutePath();
					// close sits in finally, so the stream is released even if write throws. An
					// IOException from either call lands in the catch below.
					try { fx.write(preset.getBytes()); } finally { fx.close(); }
				} catch (IOException e) {
					e.printStackTrace();
				}

				// The player is a separate activity. The fragment swap below runs right after this
				// call, so this list is replaced while the player is in front.
				Intent myIntent = new Intent(YorVideosActivity.this.getActivity(), com.google.unity.GameActivity2.class);
				YorVideosActivity.this.startActivity(myIntent);
				
				FragmentManager fm = getFragmentManager();
  				
  				blank_activity info = new blank_activity();
  			
  				// When blank_activity's view is built, it reads "from" and puts a fresh
  				// YorVideosActivity back into R.id.container.
  				fm.beginTransaction().replace(R.id.container, info).commit();
				
		    }
		});
		
		// Only the list is visible at first; startVideo is what shows the controls.
		showControls(false);
		showIntro(false);
		
		// Starts the scan off the UI thread; the string argument is never read.
		new listVideos().execute("");
	}

	/*
	 * showControls
	 * Used to show buttons
	 */
	public void showControls(boolean bShow) {
	
		// Uses GONE rather than INVISIBLE, so hidden widgets also give up their layout space.
		int visiblity = View.GONE;
		if(bShow)
			visiblity = View.VISIBLE;
		
		_playButton.setVisibility(visiblity);
		_stopButton.setVisibility(visiblity);
		_touchButton.setVisibility(visiblity);
		_scrubber.setVisibility(visiblity);
	}
	/*
	 * showMessage
	 * Hide the Intro
	 */
	public void showIntro(boolean bShow) {

		int visiblity = View.GONE;
		if(bShow)
			visiblity = View.VISIBLE;
		_intro.setVisibility(visiblity);
	}
	/*
	 * showListView
	 */
	public void showListView(boolean bShow) {
		/*
		 * Show listview
		 */
		int visiblity = View.GONE;
		if(bShow)
			visiblity = View.VISIBLE;
		_listview.setVisibility(visiblity);
	}
	
	/*
	 * onStopVideo
	 * Cleanup on stop video
	 */
	public void onStopVideo() {
		
		/*
		 * Hide the buttons
		 */
		showControls(false);
		
		/*
		 * Initialize the listloader
		 */
		_loadermanager = this.getActivity().getSupportLoaderManager();
		// Loader id 0. If a loader with this id already exists, initLoader reuses it and delivers
		// its last cursor instead of querying again.
		_loadermanager.initLoader(0, null, this);
		
		// TODO : fix this to listview
		showListView(true);
		
		// Undoes the keep-screen-on flag set by startVideo.
		this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	}
	public void startVideo(String filename) {

		
		showListView(false);
		showControls(true);
		
		// Keeps the display awake while the controls are shown, until onStopVideo clears the flag.
		this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader(int, android.os.Bundle)
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    	
    	/*
		 * Start loading dialog
		 */
		 getActivity().runOnUiThread(new Runnable() {
			 
	         @Override
	         public void run() {
	        	 // The dialog is built and shown on the UI thread; onLoadFinished dismisses it
	        	 // through the shared field.
	        	 fm = getFragmentManager();
	        	 getVideosDialog = new fragment_dialog2(getActivity());
	        	 // Back can close this one, unlike the dialog listVideos shows.
	        	 getVideosDialog.setCancelable(true);
	        	 getVideosDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        	 getVideosDialog.show();
	         }
	     });
    	
    	
    	/*
		 * It needs to find the path
		 */
		File videoFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsoluteFile();
		File dir = new File(videoFolder.getAbsolutePath() + "/UTOPIA/");
		
		MediaStore.Video.Media.getContentUri(dir.getAbsolutePath());

		/*
		 * Queryes string based
		 */
		 String[] projection = { 
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DESCRIPTION,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.CATEGORY,
            MediaStore.Video.Media.DATE_ADDED,
	    };

        // The query has no selection, so every video on external storage is returned. Filtering to
        // UTOPIA paths happens in onLoadFinished.
        return new CursorLoader(
        		getContext(),
        		MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        		projection,
                null,
                null,
                null);
    }
    /*
     * (non-Javadoc)
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoadFinished(android.support.v4.content.Loader, java.lang.Object)
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

    	/*
		 * array dei nomi dei video
		 */
		ArrayList<VideoFile> listViedeo = new ArrayList<VideoFile>();
    	
    	int column_index;
    	_movielist = new Vector<String>();
    	// On an empty cursor moveToFirst fails and isAfterLast is true, so the loop never runs and
    	// the intro is shown.
    	cursor.moveToFirst();
        while (cursor.isAfterLast() == false)
        {
            column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            // _movielist receives every queried path, including those outside UTOPIA. Only
            // listViedeo is filtered.
            _movielist.add(cursor.getString(column_index));

            cursor.getString( cursor.getColumnIndex(MediaStore.Video.Media._ID));
			/*
			 * percorso del video
			 */
			String link = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
			Log.d("PERCORSO", link);
			
			/*
			 * Bitmap
			 */
			String thumb_1 = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
			// Unlike listVideos, which fills all three thumb strings with the file name, this path
			// leaves two of them empty.
			String thumb_2 = "";
			String thumb_3 = "";
			
			/*
			 * Titolo
			 */
			String title = cursor.getString( cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
			/*
			 * descrizione
			 */
			String description = cursor.getString( cursor.getColumnIndex(MediaStore.Video.Media.DESCRIPTION));
			/*
			 * categoria?
			 */
			String category = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.CATEGORY));
			/*
			 * data caricamento
			 */
			String date = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
			
			// DATE_ADDED is stored in seconds
			Date d1 = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED))) * 1000L);
			// "HH" is the 24-hour clock, and "\n" puts the time on a second line. DATE_ADDED is in
			// seconds, so 1500 becomes 1,500,000 ms.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd \nHH:mm:ss");
			date = dateFormat.format(d1);
			
					
			// A thumbnail is decoded for every row, including rows the UTOPIA check below drops.
			Bitmap miniatura = ThumbnailUtils.createVideoThumbnail(link, MediaStore.Video.Thumbnails.MICRO_KIND);
				
			// Keeps only the last path segment. onItemClick joins that name back onto the UTOPIA
			// folder.
			String filevideo = new File(cursor.getString( cursor.getColumnIndex(MediaStore.Video.Media.DATA))).getName();
			/*
			 * Popolo la struttura dati
			 */
			VideoFile v = new VideoFile(category,date,description, link, title, thumb_1, thumb_2, thumb_3,
										filevideo, true, miniatura);
		
			
			// A case-sensitive substring test on the whole path, so any folder or file name
			// containing UTOPIA passes.
			if (link.contains("UTOPIA")){
				listViedeo.add(v);
				
			}
			cursor.moveToNext();
        }
    
    	/*
		 * Show intro text if necessary
		 */
		if (listViedeo.size() == 0) {
			showIntro(true);
		} else {
			showIntro(false);
		}
    	/*
		 * Set the adapter for listview
		 */
		_adapter = new VideoAdapter(this.getActivity().getBaseContext(), listViedeo);
		// listVideos also writes _adapter and the list view, so whichever of the two finishes last
		// decides what is shown.
		_listview.setAdapter(_adapter);

		
		
		 getActivity().runOnUiThread(new Runnable() {
			 
	         @Override
	         public void run() {
	        	 // Closes whatever dialog getVideosDialog holds at this point, which may be one
	        	 // listVideos created after onCreateLoader.
	        	 getVideosDialog.dismiss();
	         }
	     });
		
    }
    
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
    /*
     * (non-Javadoc)
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
     */
    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
    }
    /*
     * (non-Javadoc)
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    	
    	_updateThumb = false;
    }
    /*
     * (non-Javadoc)
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    	
    	_updateThumb = true;
    }

    /**
     * Replaces the loading dialog's text with the please-wait string resource.
     */
    private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			msg.getData();
			
			getVideosDialog.setTxt_info(getString(R.string.dashboard_attenderePrego));
		}
	}
    
    /**
     * Scans the UTOPIA folder in doInBackground and collects results in its own listViedeo. These
     * are handed to the list view only in onPostExecute, on the UI thread. Every return path gives
     * null.
     */
    public class listVideos extends AsyncTask<String, String, String> {
    	ArrayList<VideoFile> listViedeo = new ArrayList<VideoFile>();
    	
    	@Override
		protected void onPreExecute() {
			super.onPreExecute();
			/*
			 * Start loading dialog
			 */
			 getActivity().runOnUiThread(new Runnable() {
				 
		         @Override
		         public void run() {
		        	 fm = getFragmentManager();
		        	 getVideosDialog = new fragment_dialog2(getActivity());
		        	 // Not cancellable: back leaves it up; a tap on its text or onPostExecute closes it.
		        	 getVideosDialog.setCancelable(false);
		        	 getVideosDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        	 getVideosDialog.show();
		         }
		     });
		}
    	
    	/**
    	 * Returns 1 only if the display is at least 3840 wide and 2160 high, otherwise 0. A
    	 * 1920x1080 screen gives 0, and so does a portrait 2160x3840 one.
    	 */
    	public int isUHD() {
    		Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
            Point displaySize = utils.getDisplaySize(display);

            if(displaySize.x >= 3840 && displaySize.y >= 2160){
            	return 1;
            } else {
            	return 0;
            }
    	}
    	
    	MyHandler handler;
		String res; 
    	
    	@Override
		protected String doInBackground(String... uri) {
			
		        String fpath = null;
		        
		        /*
		    	 * From the local store
		    	 */
		        File videoFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsoluteFile();
				fpath = videoFolder.toString() + "/UTOPIA/";
				
		        // details
		        File file[] = new File(fpath).listFiles();
		        // listFiles gives null when the folder is missing or unreadable. The task then
		        // ends early, and onPostExecute sets an empty list.
		        if (file == null) return null;
		        
		        for (int i = 0; i < file.length ; i++){
		        	// A detached fragment has no activity to ask; its list is not shown anyway.
		        	if (!isAdded()) break;
		        	// The result chooses between the 4K and 2K remote folders for the link.
		        	int val=isUHD();
		        	// Case-sensitive match anywhere in the name: a.MP4 is skipped, while a.mp4.bak
		        	// is kept.
		        	if(file[i].getName().contains(".mp4")) {
		        		String link = "";
		        	
		        		if(val >= 1) { 
		        			// isAdded is checked again because getString needs an attached
		        			// fragment. If the fragment detaches in between, link stays empty.
		        			if(isAdded())
		        			link = getString(R.string.ipserverImg) + "/4K/" + file[i].getName();
		        		} else {
		        			if(isAdded())
		        			link = getString(R.string.ipserverImg) + "/2K/" + file[i].getName();
		        		}
		        		
		        		// The date is the local file's last change.
		        		Date lastModDate = new Date(file[i].lastModified());
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd \nHH:mm:ss");
						
						String date = dateFormat.format(lastModDate);
						String thumb_1 = file[i].getName();
						String thumb_2 = file[i].getName();
						String thumb_3 = file[i].getName();
						try {
							MediaStore.Video.Media.getContentUri(file[i].getCanonicalPath());
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						MediaPlayer mp;
						int mCurrentVideoDuration = 0;
						
						
				        		try {
				        			// create returns null when the file cannot be opened, which
				        			// leaves the duration at 0 and the label at 00:00. release
				        			// frees the native player right after the duration is read.
				        			mp = MediaPlayer.create(getContext(), Uri.fromFile(new File(file[i].getCanonicalPath())));
				        			if (mp != null) {
				        				mCurrentVideoDuration = mp.getDuration();
				        				mp.release();
				        			}
				        		} catch (IOException e) {
				        			e.printStackTrace();
				        		}
				        		
				        		String seconds;
								String minutes;
				            
					        	// Hours count as minutes: 125,000 ms gives "02:05", and 3,725,000
					        	// ms gives "62:05".
					        	seconds = String.valueOf((mCurrentVideoDuration / 1000) % 60);
					        	minutes = String.valueOf(mCurrentVideoDuration / (1000 * 60));
				
					        	// Pads single digits to two, so 5 becomes 05. Longer values, such
					        	// as 62 minutes, are kept as they are.
					        	if(minutes.length() <= 1) minutes = "0" + minutes;
					        	if(seconds.length() <= 1) seconds = "0" + seconds;
					        	String time_temp = minutes + ":" + seconds;

			            
								Bitmap image = null;
								try {
									// If decoding fails the thumbnail stays null, and the item is
									// still added.
									image = ThumbnailUtils.createVideoThumbnail(file[i].getCanonicalPath(), 
																							MediaStore.Video.Thumbnails.MICRO_KIND);
								} catch (IOException e) {
									e.printStackTrace();
								}
							
								String filevideo = file[i].getName();
								
								// The title is the file name with underscores turned into spaces
								// and the extension removed, so my_clip.mp4 becomes "my clip". The
								// name also fills the category and description slots, and the
								// mm:ss string time_temp is passed as the last argument.
								VideoFile v = new VideoFile(file[i].getName(), date, file[i].getName(), link, file[i].getName().replace("_", " ").replace(".MP4", "").replace(".mp4", ""),
										thumb_1, thumb_2, thumb_3,
										filevideo, true, image, time_temp);
		            
								listViedeo.add(v);
		        	}
		        } // end of for loop
		        
		        
		    	return null;
		}
    	
		
	    @Override
	    protected void onPostExecute(String result) {
	    	// Closes the dialog from onPreExecute before the list is touched.
	    	getVideosDialog.dismiss();
	    	
	    	// getContext is null once the fragment is detached, so the adapter is set only while
	    	// attached.
	    	if(getContext() != null && listViedeo != null) {
	            _adapter = new VideoAdapter(getContext(), listViedeo);
	    		_listview.setAdapter(_adapter);
	    	}
	    	
			
		}

    }

   

	/**
	 * Drops references to the destroyed views so they can be collected. The gc calls only request
	 * a collection and do not force one.
	 */
	@Override
    public void onDestroyView() {
    	
    	_frameContainer = null;
    	_videoadapter = null;
    	_listview = null;
    	_playButton = null;
    	_stopButton = null;
    	_touchButton = null;
    	_scrubber = null;
    	_intro = null;
    	_loadermanager = null;

    	_adapter = null;
    	
    	
    	System.gc();
    	Runtime.getRuntime().gc();
        super.onDestroyView();
    }
    
	/**
	 * Clears the same fields again at fragment destruction, since onDestroyView may not run before
	 * this on every path.
	 */
	@Override
    public void onDestroy() {
    
    	_frameContainer = null;
    	_videoadapter = null;
    	_listview = null;
    	_playButton = null;
    	_stopButton = null;
    	_touchButton = null;
    	_scrubber = null;
    	_intro = null;
    	_loadermanager = null;

    	_adapter = null;
    	
    	System.gc();
    	Runtime.getRuntime().gc();
        super.onDestroy();
    }
	
	
	/**
	 * Uses the same "GAME" file as SplashScreen; mode 0 equals MODE_PRIVATE. commit writes
	 * synchronously, so all keys are stored before onItemClick starts the player.
	 */
	public void setPreferenceString(String prefKey, String prefValue) {
	    SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString(prefKey, prefValue);
	    editor.commit();
	}
	
	public static final String PREFS_NAME = "GAME";
	/**
	 * Returns "" when the key has never been written.
	 */
	public String getPreferenceString(String prefKey) {
		String value = "";
    	SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
    	value = settings.getString(prefKey, "");
    	return value;
    }
    
}
