/*
 * Test helpers shared by the Robolectric tests. until advances the main looper in 16 ms steps and
 * draws the decor view onto a 480x800 bitmap. It sleeps between steps until the condition holds,
 * failing after 20 s, and nextStartedActivity is built on it. pick, section and mainActivity drive
 * MainActivityP's drawer, and setGame and game write and read the GAME preferences. serve puts a
 * local HTTP server in ContentServer's place, and MediaStoreProvider answers media queries with
 * one fixed video.
 */
package com.mivalin.utopiaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.google.unity.GameActivity2;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part in tests: runs the main looper (drawing the screen, so that animations
 * end) until what the app was asked for has happened, and starts the activities it asks for.
 */
final class Host {

    static void until(Activity activity, BooleanSupplier done) {
        // The deadline is wall-clock time because the looper advances in virtual time, while
        // background threads need real time.
        long deadline = System.currentTimeMillis() + 20000;
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new Canvas(screen));
            try {
                // The real sleep gives background threads, such as network loads, time to finish
                // before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown as an AssertionError so the helper needs no throws clause and the test
                // fails.
                throw new AssertionError(e);
            }
        }
    }

    static Intent nextStartedActivity(Activity activity) {
        // One-element array because the lambda can capture only effectively final locals, yet it
        // must hand back the intent it found.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the value is stored on the same
        // call that tests it.
        until(activity, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static MainActivityP mainActivity() {
        return Robolectric.buildActivity(MainActivityP.class).setup().get();
    }

    /** Taps a row of the drawer, as the user does. */
    static Fragment pick(MainActivityP activity, int row) {
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        // Row serves as both position and id, and getChildAt(row) needs that row to be laid out.
        drawer.performItemClick(drawer.getChildAt(row), row, row);
        // Runs the fragment transaction the click commits, so section returns the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return section(activity);
    }

    static Fragment section(MainActivityP activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * What a tap on a file of Movies/UTOPIA leaves: the player started with the GAME prefs and
     * VIDEO.TXT set, and blank_activity in the container, which ("from" being internal) hands it
     * on to YorVideosActivity.
     */
    static void assertPlaysFromUtopia(MainActivityP activity, String file) throws IOException {
        assertEquals(GameActivity2.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        assertEquals("file://" + movies.getAbsolutePath() + "/UTOPIA/" + file, game("video"));
        assertEquals("internal", game("type"));
        assertEquals(file, game("name"));
        assertEquals("file://" + movies.getAbsolutePath() + "/UTOPIA/", game("path"));
        assertEquals("|", game("list"));
        assertEquals("internal", game("from"));
        assertEquals("file:///" + movies.getAbsolutePath(),
                new String(Files.readAllBytes(new File(movies, "UTOPIA/VIDEO.TXT").toPath())));
        // Lets blank_activity's own replacement run before the section is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(YorVideosActivity.class, section(activity).getClass());
    }

    static void setGame(String key, String value) {
        // commit writes synchronously, so the value is stored before the code under test reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("GAME", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    static String game(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GAME", Context.MODE_PRIVATE)
                .getString(key, null);
    }

    /**
     * Answers in ContentServer's place until the test stops it: paths that end with pathEnd go to
     * the handler, the others to ContentServer.
     */
    static HttpServer serve(String pathEnd, HttpHandler handler) throws IOException {
        ContentServer.stop();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        // Matching is by path suffix only, so with pathEnd "list.json" both /a/list.json and
        // /b/list.json reach the handler.
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith(pathEnd)) {
                handler.handle(exchange);
            } else {
                new ContentServer().handle(exchange);
            }
        });
        // A cached pool lets slow handlers run at the same time instead of queueing behind one
        // thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    /**
     * The device's media store, registered for the "media" authority: external storage holds one
     * video, Movies/UTOPIA/clip.mp4 with id 42; internal storage none. It keeps the Uris asked for.
     */
    static class MediaStoreProvider extends ContentProvider {
        /**
         * Records each Uri passed to query or openTypedAssetFile, in call order, for tests to
         * inspect.
         */
        final List<Uri> asked = new ArrayList<>();

        static MediaStoreProvider register() {
            return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            asked.add(uri);
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only Uris whose first path segment is "external" get the row. Any other volume gets
            // an empty cursor with the requested columns.
            if (uri.getPathSegments().get(0).equals("external")) {
                File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                Map<String, String> video = new HashMap<>();
                video.put("_id", "42");
                video.put("_data", movies.getAbsolutePath() + "/UTOPIA/clip.mp4");
                video.put("title", "clip");
                video.put("date_added", "1500");
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Columns other than the four known ones come back null, so a projection
                    // {"_id","size"} gives the row {"42", null}.
                    row[i] = video.get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle options) throws FileNotFoundException {
            asked.add(uri);
            // Every file open fails, so code reading content through this provider meets a
            // FileNotFoundException.
            throw new FileNotFoundException(uri.toString());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
