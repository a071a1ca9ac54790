/*
 * Hosts the app's navigation drawer and the content container whose fragment changes with the
 * drawer choice. onCreate sets the layout, sets up the drawer fragment, makes a UTOPIA folder
 * under the public Movies directory, reads settings and closes the drawer if it is open.
 * onNavigationDrawerItemSelected swaps a new video, your-videos, info or social fragment into the
 * container, unless a non-empty "from" value in the private GAME preferences takes over. The
 * action bar look is reapplied by restoreActionBar from several places, and the settings menu item
 * opens Preferenze.
 */
package com.mivalin.utopiaplayer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivalin.utopiaplayer.dialog.fragment_doalog;
import com.mivalin.utopiaplayer.object.VideoFile;
import com.mivalin.utopiaplayer.utils.utils;

import java.io.File;
import java.util.ArrayList;

public class MainActivityP extends ActionBarActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks, DialogInterface.OnClickListener, View.OnLongClickListener, fragment_doalog.EditNameDialogListener {
    private static final String TAG = "MainActivity.class";
    String urlYOUTUBE = "https://www.googleapis.com/youtube/v3/search?order=date&part=snippet&type=chanel&maxResults=50";

    /**
     * Filled by getpreferenze from the default preferences, with a string resource as fallback.
     */
    String channelID = "";
    FragmentManager fragmentManager;
    ArrayList<VideoFile> listViedeo;
    TextView tv_layout;

    SharedPreferences prefs;
    String ipserver = "";
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private CharSequence mTitle;
    videoActivity actstreaming;
    YorVideosActivity actDownload;
    videoActivity actvideo;
    Info_activity actview;
    YorVideosActivity yourvideo;
    Social_activity actshare;
    SharedPreferences.Editor editor;
    /**
     * Name of the private preferences file used by setPreferenceString and getPreferenceString,
     * which is separate from the default preferences read in getpreferenze.
     */
    public static final String PREFS_NAME = "GAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The drawer fragment is declared in activity_main, so this lookup works only after
        // setContentView.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        File videoFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsoluteFile();

        // mkdir creates only the last UTOPIA level, so it depends on the Movies directory already
        // existing; its boolean result is not checked.
        File dir = new File(videoFolder.getAbsolutePath() + "/UTOPIA/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        getpreferenze();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // A drawer restored in the open state is closed so the content is visible at start.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }

        // Logs 1 or 0 from isUHD.
        Log.d(TAG, String.valueOf(isUHD()));
    }

    /**
     * Returns 1 only when both display dimensions reach 3840x2160. For example, 3840x2160 gives 1,
     * while 1920x1080 and a portrait 2160x3840 both give 0, because x falls below 3840.
     */
    public int isUHD() {
        Display display = getWindowManager().getDefaultDisplay();

        Point displaySize = utils.getDisplaySize(display);

        return (displaySize.x >= 3840 && displaySize.y >= 2160) ? 1 : 0;
    }

    /**
     * Read only from onCreate, so a channel changed in Preferenze takes effect the next time the
     * activity is created.
     */
    public void getpreferenze() {

        // recuper le preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        channelID = prefs.getString("preferenze_channelstreaming", getString(R.string.preferenze_channelstreaming_value));
        // The server address always comes from the string resource and is never taken from
        // preferences.
        ipserver = getString(R.string.ipserver);
    }


    /**
     * Shows a non-cancelable fragment_doalog that uses this activity as its edit listener, with
     * the soft keyboard kept hidden.
     */
    private void showEditDialog() {
        restoreActionBar();

        FragmentManager fm = getSupportFragmentManager();
        fragment_doalog getVideosDialog = new fragment_doalog(this, this);
        getVideosDialog.setCancelable(false);
        getVideosDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getVideosDialog.show();
    }


    /**
     * commit writes synchronously and returns only once the value is stored.
     */
    public void setPreferenceString(String prefKey, String prefValue) {

        int mode = Activity.MODE_PRIVATE;
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, mode);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(prefKey, prefValue);
        editor.commit();
    }


    /**
     * A missing key yields "", which onNavigationDrawerItemSelected treats the same as no value.
     */
    public String getPreferenceString(String prefKey) {

        int mode = Activity.MODE_PRIVATE;
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, mode);

        String value = settings.getString(prefKey, "");
        return value;
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        fragmentManager = getSupportFragmentManager();
        // A non-empty "from" value takes priority over the position: "internal" does nothing,
        // "streaming" only restores the action bar, and any other value does nothing. For example,
        // with from="streaming", choosing position 2 leaves the container unchanged.
        String val = getPreferenceString("from");
        if (val != null && !val.equals("")) {
            switch (val) {
                case "internal":

                    break;

                case "streaming":
                    restoreActionBar();

                    break;
            }
        } else {
            // Positions 0 to 3 each create a new fragment that replaces the container's current
            // one; any other position changes nothing.
            switch (position) {
                case 0:
                    restoreActionBar();

                    videoActivity videoAct = new videoActivity();
                    fragmentManager.beginTransaction().replace(R.id.container, videoAct).commit();
                    break;
                case 1:

                    YorVideosActivity yourVideos = new YorVideosActivity();
                    fragmentManager.beginTransaction().replace(R.id.container, yourVideos).commit();

                    break;
                case 2:
                    Info_activity info = new Info_activity();
                    fragmentManager.beginTransaction().replace(R.id.container, info).commit();


                    break;
                case 3:
                    Social_activity socialVideos = new Social_activity();
                    fragmentManager.beginTransaction().replace(R.id.container, socialVideos).commit();


                    break;

            }

        }

    }

    /**
     * Maps 1 to 3 to section titles; any other number leaves mTitle as it was.
     */
    public void onSectionAttached(int number) {
        switch (number) {
            case 1:
                mTitle = getString(R.string.title_section1);
                break;
            case 2:
                mTitle = getString(R.string.title_section2);
                break;
            case 3:
                mTitle = getString(R.string.title_section3);
                break;
        }
    }

    /**
     * Sets standard navigation with the title hidden, the drawer icon as the up indicator and the
     * toolbar background drawable.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);

        Resources res = getBaseContext().getResources();
        Bitmap bMap = BitmapFactory.decodeResource(res, R.drawable.ic_toolbar_bck);
        new BitmapDrawable(res, bMap);

        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_toolbar_background));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The main menu is inflated only while the drawer is closed; when it is open, no items are
        // added and a menu rebuild is requested.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.main, menu);
            restoreActionBar();
            return true;
        } else {

            ActivityCompat.invalidateOptionsMenu(this);
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item opens Preferenze; every other item goes to the default handling.
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, Preferenze.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onLongClick(View v) {


        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, otherwise default back handling runs. When a content
        // fragment's focused view consumes the back key, this method is not reached.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFinishEditDialog(ArrayList<VideoFile> inputText) {

    }


}
