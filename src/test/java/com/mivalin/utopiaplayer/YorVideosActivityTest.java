/*
 * Robolectric tests for YorVideosActivity, page 1 of MainActivityP, which lists the .mp4 files in
 * Movies/UTOPIA with titles, durations and dates, plays a tapped one, can rescan from the media
 * store, and must end a scan quietly once the user has left the page.
 */
package com.mivalin.utopiaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.mivalin.utopiaplayer.object.VideoFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class YorVideosActivityTest {

    @Test
    public void listsTheMp4FilesAndATapPlaysOne() throws Exception {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File folder = new File(movies, "UTOPIA");
        // Two .mp4 files and a .txt file are written; only the .mp4 files should become rows.
        folder.mkdirs();
        File clip = new File(folder, "my_clip.mp4");
        for (String name : new String[] {"my_clip.mp4", "other.mp4", "notes.txt"}) {
            Files.write(new File(folder, name).toPath(), new byte[] {1, 2, 3});
        }
        // A fixed modification time lets the formatted date be checked exactly.
        clip.setLastModified(new GregorianCalendar(2020, Calendar.MAY, 17, 15, 30, 0).getTimeInMillis());
        MainActivityP activity = Host.mainActivity();
        // The duration is registered for the canonical file URI: 125000 ms is 125 s, shown as
        // "02:05"; other.mp4 has no registered info and shows "00:00".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.fromFile(clip.getCanonicalFile())),
                new ShadowMediaPlayer.MediaInfo(125000, 0));

        Fragment section = Host.pick(activity, 1);
        ListView list = (ListView) section.getView().findViewById(R.id.listview);
        Host.until(activity, () -> list.getAdapter() != null && list.getChildCount() == list.getCount());
        assertEquals(2, list.getCount());
        // The row order isn't fixed by the test, so the row holding "my clip" is found first and
        // the other is 1 - row.
        int row = ((TextView) list.getChildAt(0).findViewById(R.id.videoitem_title)).getText().toString().equals("my clip") ? 0 : 1;
        assertEquals("my clip", ((TextView) list.getChildAt(row).findViewById(R.id.videoitem_title)).getText().toString());
        assertEquals("02:05", ((TextView) list.getChildAt(row).findViewById(R.id.videoitem_data)).getText().toString());
        // getDate gives the date, a space, a newline, then the time.
        assertEquals("2020-05-17 \n15:30:00", ((VideoFile) list.getItemAtPosition(row)).getDate());
        assertEquals("other", ((TextView) list.getChildAt(1 - row).findViewById(R.id.videoitem_title)).getText().toString());
        assertEquals("00:00", ((TextView) list.getChildAt(1 - row).findViewById(R.id.videoitem_data)).getText().toString());

        list.performItemClick(list.getChildAt(row), row, row);
        Host.assertPlaysFromUtopia(activity, "my_clip.mp4");
        // Tapping a video must replace the page's fragment with the player.
        assertNotSame(section, Host.section(activity));
    }

    @Test
    public void theMediaStoreScanListsTheExternalUtopiaVideosAndATapPlaysOne() throws Exception {
        // The provider is registered before the activity starts, so the page's queries reach it.
        Host.MediaStoreProvider media = Host.MediaStoreProvider.register();
        MainActivityP activity = Host.mainActivity();
        YorVideosActivity section = (YorVideosActivity) Host.pick(activity, 1);
        ListView list = (ListView) section.getView().findViewById(R.id.listview);
        Host.until(activity, () -> list.getAdapter() != null);

        // onStopVideo triggers the media-store scan, which replaces the file listing with the one
        // entry the provider gives.
        section.onStopVideo();
        Host.until(activity, () -> list.getCount() == 1 && list.getChildCount() == 1);
        assertEquals("clip", ((TextView) list.getChildAt(0).findViewById(R.id.videoitem_title)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.assertPlaysFromUtopia(activity, "clip.mp4");
    }

    @Test
    public void aScanLeftRunningAfterTheUserLeavesEndsQuietly() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "UTOPIA");
        folder.mkdirs();
        Files.write(new File(folder, "my_clip.mp4").toPath(), new byte[] {1, 2, 3});
        MainActivityP activity = Host.mainActivity();
        YorVideosActivity section = (YorVideosActivity) Host.pick(activity, 1);
        // A scan task is made for the page while it is shown, then page 2 is picked so the page is
        // left before the scan body runs.
        YorVideosActivity.listVideos scan = section.new listVideos();
        Host.pick(activity, 2);
        // Run directly, the scan must return null without throwing once its page is gone.
        assertNull(scan.doInBackground(""));
    }
}
