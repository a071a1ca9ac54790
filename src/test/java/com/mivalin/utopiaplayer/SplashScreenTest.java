/*
 * Robolectric tests of SplashScreen, with the static splashLoaded flag reset by reflection so each
 * test starts as a first launch. On that launch the progress bar shows and "from" is cleared.
 * After at least 3 s MainActivityP is started and the splash finishes. A second SplashScreen then
 * starts MainActivityP at once with FLAG_ACTIVITY_REORDER_TO_FRONT and finishes, and pausing
 * during the splash must start nothing.
 */
package com.mivalin.utopiaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void firstLaunchShowsSplashThenMainActivityAndSecondGoesStraightThere() throws Exception {
        ReflectionHelpers.setStaticField(SplashScreen.class, "splashLoaded", false);
        // Set to a non-empty value first so the check below shows the splash clearing it.
        Host.setGame("from", "internal");

        long start = System.currentTimeMillis();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        assertEquals("", Host.game("from"));

        Intent next = Host.nextStartedActivity(splash);
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(MainActivityP.class.getName(), next.getComponent().getClassName());
        Host.until(splash, splash::isFinishing);

        // Only create runs, so the second launch must forward to MainActivityP from onCreate.
        SplashScreen again = Robolectric.buildActivity(SplashScreen.class).create().get();
        next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivityP.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, next.getFlags());
        assertTrue(again.isFinishing());
    }

    @Test
    public void leavingDuringTheSplashOpensNothing() throws Exception {
        ReflectionHelpers.setStaticField(SplashScreen.class, "splashLoaded", false);
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        splash.pause();
        // Waits past the 3 s delay measured in the first test before checking that nothing was
        // started.
        Thread.sleep(3500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
