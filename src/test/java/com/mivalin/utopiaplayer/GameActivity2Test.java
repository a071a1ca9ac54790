/*
 * Robolectric tests of the player handoff through the GAME shared preferences. The first checks
 * that GameActivity2 reads the "video" pref. It also checks that a back press finishes the player
 * and copies the stored "type" into "from". The second places blank_activity in the container
 * under each "from" value and checks which section the main activity ends up showing.
 */
package com.mivalin.utopiaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.unity.GameActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivity2Test {

    @Before
    public void startServer() throws Exception {
        contentserver.ContentServer.start();
    }

    @Test
    public void backFinishesThePlayerAndCopiesTypeIntoFrom() {
        Host.setGame("type", "streaming");
        Host.setGame("video", "http://www.videoserver.example/2K/a");
        GameActivity2 player = Robolectric.buildActivity(GameActivity2.class).setup().get();
        assertEquals("http://www.videoserver.example/2K/a", player.getPreferenceString("video"));
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertEquals("streaming", Host.game("from"));
    }

    @Test
    public void blankActivityRoutesByFrom() {
        MainActivityP activity = Host.mainActivity();
        String[] from = {"streaming", "internal", ""};
        Class<?>[] section = {videoActivity.class, YorVideosActivity.class, blank_activity.class};
        for (int i = 0; i < from.length; i++) {
            Host.setGame("from", from[i]);
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new blank_activity()).commit();
            // Idling runs any replacement that blank_activity itself commits. Streaming therefore
            // ends on videoActivity, internal on YorVideosActivity, and an empty value leaves
            // blank_activity in place.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(section[i], Host.section(activity).getClass());
        }
    }
}
