/*
 * Robolectric tests for the streaming catalogue of MainActivityP, run against the stub
 * ContentServer. Opening the activity fills a ListView with remote videos. Tapping a row opens a
 * dialog_download whose watch button stores player prefs and starts GameActivity2, and whose
 * download button asks for confirmation, saves the file under Movies/UTOPIA and then starts the
 * player. Server, network and copy failures are checked to end in a connection alert or toast,
 * with no player started. The helpers share the activity and list fields, so openCatalogue must
 * run before tapRow, latestAlert or download.
 */
package com.mivalin.utopiaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.unity.GameActivity2;
import com.mivalin.utopiaplayer.dialog.dialog_download;
import com.mivalin.utopiaplayer.dialog.videoGet_dialog;
import com.mivalin.utopiaplayer.utils.SmartImageView;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class StreamingTest {

    /**
     * Both fields are set only by openCatalogue (the third test sets activity alone); tapRow and
     * the other helpers dereference them.
     */
    private MainActivityP activity;
    private ListView list;
    /** A test's own server, from Host.serve, which stands in for ContentServer until the test ends. */
    private HttpServer server;

    /**
     * Runs both before and after each test: it stops a test's own server if one was set, then
     * starts ContentServer, whose start does nothing when it is already running, so every test
     * begins with the stub content server up even if the last test stopped it.
     */
    @Before
    @After
    public void startServer() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        ContentServer.start();
    }

    private void openCatalogue() {
        activity = Host.mainActivity();
        list = (ListView) Host.section(activity).getView().findViewById(R.id.listview);
        // Waits until every catalogue item has a child view, so later getChildAt(row) calls find a
        // real row instead of null.
        Host.until(activity, () -> list.getAdapter() != null && list.getChildCount() == list.getCount());
    }

    private Dialog tapRow(int row) {
        // The position and id passed are both the row index.
        list.performItemClick(list.getChildAt(row), row, row);
        // The row tap opens its dialog asynchronously, so this waits for a dialog_download before
        // returning it for its watch and download buttons.
        Host.until(activity, () -> ShadowDialog.getLatestDialog() instanceof dialog_download);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * ShadowAlertDialog keeps the last alert shown, so a stale alert satisfies this at once;
     * callers reset it before waiting for a new one.
     */
    private AlertDialog latestAlert() {
        Host.until(activity, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void assertWatchAndDownloadShowTheConnectionAlert() {
        // Each round reopens the row dialog, checks the alert, then dismisses and resets it so the
        // next round's latestAlert waits for a fresh alert.
        for (int button : new int[] {R.id.watch_button, R.id.download_button}) {
            tapRow(0).findViewById(button).performClick();
            AlertDialog alert = latestAlert();
            assertEquals(activity.getString(R.string.alert_erroronconnect), shadowOf(alert).getMessage().toString());
            alert.dismiss();
            ShadowAlertDialog.reset();
        }
    }

    /** Taps download on the first row and confirms; the file is then looked up on the server. */
    private void download() {
        tapRow(0).findViewById(R.id.download_button).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void catalogueListsVideosWithADurationAndTheirThumbnails() {
        openCatalogue();
        // Two videos come from the stub listing, and the second row's title is cut to its first 30
        // characters of the full name.
        assertEquals(2, list.getCount());
        View row = list.getChildAt(1);
        assertEquals("A very long title about the mo", ((TextView) row.findViewById(R.id.videoitem_title)).getText().toString());
        assertEquals("10:04", ((TextView) row.findViewById(R.id.videoitem_data)).getText().toString());
        SmartImageView thumb = (SmartImageView) row.findViewById(R.id.videoitem_thumb);
        // The thumbnail loads asynchronously, so the width is read only after a drawable arrives.
        Host.until(activity, () -> thumb.getDrawable() != null);
        assertEquals(32, thumb.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void catalogueWithTheServerDownShowsTheConnectionToast() {
        // Stopping before the activity starts makes the catalogue fetch itself fail.
        ContentServer.stop();
        activity = Host.mainActivity();
        Host.until(activity, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.dashboard_alert_connessione), ShadowToast.getTextOfLatestToast());
        // The latest dialog here is the waiting dialog; clicking its info text must close it.
        Dialog wait = ShadowDialog.getLatestDialog();
        wait.findViewById(R.id.txt_infoDialog).performClick();
        assertFalse(wait.isShowing());
    }

    @Test
    public void theMediaScanListsTheDevicesVideosWithTheirOwnThumbnails() {
        Host.MediaStoreProvider media = Host.MediaStoreProvider.register();
        openCatalogue();
        // Starting the loader with the section as callbacks runs the media scan, which replaces
        // the two remote rows with one local video.
        activity.getSupportLoaderManager().initLoader(0, null, (videoActivity) Host.section(activity));
        Host.until(activity, () -> list.getCount() == 1 && list.getChildCount() == 1);
        assertEquals("clip", ((TextView) list.getChildAt(0).findViewById(R.id.videoitem_title)).getText().toString());
        // The scan must have queried the provider for the single-video URI with id 42.
        assertTrue(media.asked.contains(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 42)));
    }

    @Test
    public void watchStoresTheStreamingPrefsAndStartsThePlayer() {
        openCatalogue();
        tapRow(0).findViewById(R.id.watch_button).performClick();
        assertEquals(GameActivity2.class.getName(), Host.nextStartedActivity(activity).getComponent().getClassName());
        assertEquals("http://www.videoserver.example/2K/Sunrise_over_the_lake", Host.game("video"));
        assertEquals("streaming", Host.game("type"));
        assertEquals("streaming", Host.game("from"));
        assertEquals("Sunrise over the lake", Host.game("name"));
        // Every URL, the last included, is followed by "|"; listNames follows the same rule.
        assertEquals("http://www.videoserver.example/2K/Sunrise_over_the_lake|"
                + "http://www.videoserver.example/2K/A_very_long_title_about_the_mountains_in_winter|", Host.game("list"));
        assertEquals("Sunrise over the lake|A very long title about the mountains in winter|", Host.game("listNames"));
        assertEquals(".", Host.game("path"));
    }

    @Test
    public void watchAndDownloadWithTheServerDownShowTheConnectionAlert() {
        openCatalogue();
        // The server is stopped only after the catalogue has loaded, so just the button actions
        // meet the failure.
        ContentServer.stop();
        assertWatchAndDownloadShowTheConnectionAlert();
    }

    @Test
    public void watchAndDownloadWithAnEmptyServerReplyShowTheConnectionAlert() throws Exception {
        openCatalogue();
        server = Host.serve("", exchange -> {
            // A length of -1 sends a 200 with no body, so the app gets an empty reply.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        assertWatchAndDownloadShowTheConnectionAlert();
    }

    @Test
    public void downloadWithoutANetworkShowsTheConnectionAlert() {
        openCatalogue();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both the active network and the wifi info makes the network check made after
        // confirmation fail.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        tapRow(0).findViewById(R.id.download_button).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without this reset latestAlert would return the confirmation alert just clicked, not the
        // alert the failed check shows.
        ShadowAlertDialog.reset();
        AlertDialog alert = latestAlert();
        assertEquals(activity.getString(R.string.alert_erroronconnect), shadowOf(alert).getMessage().toString());
        // The UTOPIA folder is expected to exist yet hold no file after the failed download.
        assertEquals(0, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "UTOPIA").list().length);
    }

    @Test
    public void downloadSavesTheVideoThenTheRowPlaysIt() throws Exception {
        openCatalogue();
        tapRow(0).findViewById(R.id.download_button).performClick();
        AlertDialog confirm = latestAlert();
        assertEquals(activity.getString(R.string.alert_importdb), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The player starts only after the file is saved, and the success toast comes with it.
        assertEquals(GameActivity2.class.getName(), Host.nextStartedActivity(activity).getComponent().getClassName());
        assertEquals(activity.getString(R.string.alert_operazioneok), ShadowToast.getTextOfLatestToast());
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File video = new File(movies, "UTOPIA/Sunrise_over_the_lake.mp4");
        assertTrue(video.isFile());
        // The saved file must match the stub file byte count, so a truncated copy fails here.
        assertEquals(new File("stubs/content/2K/Sunrise_over_the_lake.mp4").length(), video.length());
        assertEquals("internal", Host.game("from"));

        // Tapping the row again now plays the local copy instead of streaming.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.assertPlaysFromUtopia(activity, "Sunrise_over_the_lake.mp4");
    }

    @Test
    public void downloadOfAVideoTheServerDoesNotListSavesNothing() throws Exception {
        // The listing now names only the other video, so the requested one is not on the server's
        // list.
        server = Host.serve("listFile.php", exchange -> {
            byte[] list = "{\"file\":[\"2K/A_very_long_title_about_the_mountains_in_winter.mp4\"]}".getBytes();
            exchange.sendResponseHeaders(200, list.length);
            exchange.getResponseBody().write(list);
            exchange.close();
        });
        openCatalogue();
        download();
        // Waits until a ProgressDialog has been shown and closed again, meaning the download
        // attempt has ended.
        Host.until(activity, () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        assertFalse(new File(movies, "UTOPIA/Sunrise_over_the_lake.mp4").exists());
    }

    @Test
    public void cancellingTheDownloadReleasesTheWakeLock() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        // The handler sends headers and then blocks on the latch, keeping the download in progress
        // while the test cancels it.
        server = Host.serve(".mp4", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            exchange.close();
        });
        openCatalogue();
        download();
        Host.until(activity, () -> ShadowPowerManager.getLatestWakeLock() != null);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // Cancelling the progress dialog must release the wake lock; the latch is freed afterwards
        // so the handler thread can close the exchange.
        ShadowDialog.getLatestDialog().cancel();
        hold.countDown();
        Host.until(activity, () -> !lock.isHeld());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedCopyStartsNoPlayer() throws Exception {
        openCatalogue();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "UTOPIA");
        // Builds the copy dialog directly and asks for a file that ContentServer answers with 404
        // when stubs/content holds no such file.
        videoGet_dialog dialog = new videoGet_dialog(activity, "Missing", folder.getAbsolutePath(), "Missing.mp4");
        dialog.copy("2K/Missing.mp4", "Missing.mp4", folder.getAbsolutePath());
        Host.until(activity, () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
