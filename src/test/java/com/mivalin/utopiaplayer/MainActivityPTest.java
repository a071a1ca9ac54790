/*
 * Robolectric tests of MainActivityP's drawer and back handling. They check that startup creates
 * Movies/UTOPIA and shows videoActivity, and that each drawer row swaps in its section and colours
 * only that row in the accent colour. They also check that a non-empty "from" pref keeps the
 * current section, and that the home button opens the drawer. Back first closes the drawer and
 * only then finishes the activity.
 */
package com.mivalin.utopiaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPTest {

    @Before
    public void startServer() throws Exception {
        contentserver.ContentServer.start();
    }

    @Test
    public void drawerRowsSwitchSectionsAndHighlightThePickedRow() {
        MainActivityP activity = Host.mainActivity();
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "UTOPIA").isDirectory());
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        assertEquals(4, drawer.getCount());
        assertEquals(videoActivity.class, Host.section(activity).getClass());

        Class<?>[] sections = {videoActivity.class, YorVideosActivity.class, Info_activity.class, Social_activity.class};
        // Rows are visited as 1, 2, 0, 3, so the highlight moves off a different row each time and
        // the return to row 0 is covered.
        for (int row : new int[] {1, 2, 0, 3}) {
            assertEquals(sections[row], Host.pick(activity, row).getClass());
            for (int i = 0; i < 4; i++) {
                TextView text = (TextView) drawer.getChildAt(i);
                // The picked row alone is in the accent colour, and every other row must be back
                // to white.
                assertEquals(i == row ? activity.getResources().getColor(R.color.colorAccent) : Color.WHITE,
                        text.getCurrentTextColor());
            }
        }
    }

    @Test
    public void nonEmptyFromKeepsTheSectionInPlace() {
        MainActivityP activity = Host.mainActivity();
        Host.setGame("from", "internal");
        // Row 2 would normally bring Info_activity, but with "from" set to internal the container
        // still holds videoActivity.
        assertEquals(videoActivity.class, Host.pick(activity, 2).getClass());
    }

    @Test
    public void homeButtonOpensTheDrawerAndBackClosesItFirst() {
        final MainActivityP activity = Host.mainActivity();
        final DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        Toolbar actionBar = (Toolbar) activity.findViewById(R.id.action_bar);
        // The toolbar's first child is taken as the home button that toggles the drawer.
        actionBar.getChildAt(0).performClick();
        Host.until(activity, () -> drawerLayout.isDrawerOpen(GravityCompat.START));

        // The first back only closes the drawer, so the activity must still be running until the
        // second.
        activity.onBackPressed();
        Host.until(activity, () -> !drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
