/*
 * Robolectric tests of the info section, opened as drawer row 2 of MainActivityP. openInfo picks
 * the row, checks that the latest dialog is a fragment_dialog2, and drives the looper until it
 * closes. The tests then check the three texts and the single StyleSpan in the first, and the
 * ACTION_VIEW intents of the two links. They also check that the texts stay empty with
 * ContentServer stopped and that tapping the dialog's text closes it.
 */
package com.mivalin.utopiaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.mivalin.utopiaplayer.dialog.fragment_dialog2;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Info_activityTest {

    private MainActivityP activity;

    /**
     * Annotated for both phases, so ContentServer.start is called after each test too, including
     * the one that stopped it.
     */
    @Before
    @After
    public void startServer() throws Exception {
        ContentServer.start();
    }

    /** Opens the info section, which shows its wait dialog, and waits for that to close. */
    private Fragment openInfo() {
        activity = Host.mainActivity();
        Fragment info = Host.pick(activity, 2);
        // Read right after the pick, because getLatestDialog returns whichever dialog was shown
        // last.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof fragment_dialog2);
        // The checks that follow rely on the texts being filled in by the time the wait dialog
        // closes.
        Host.until(activity, () -> !wait.isShowing());
        return info;
    }

    private String text(Fragment info, int id) {
        return ((TextView) info.getView().findViewById(id)).getText().toString().trim();
    }

    @Test
    public void showsTheThreeInfoTextsAndTheLinksOpenTheirPages() {
        Fragment info = openInfo();
        assertEquals("Utopia Player plays the videos of the Utopia channel, streaming or downloaded.", text(info, R.id.txt_infoone));
        Spanned first = (Spanned) ((TextView) info.getView().findViewById(R.id.txt_infoone)).getText();
        // Exactly one StyleSpan in the whole first text, so it must carry styling rather than
        // plain characters.
        assertEquals(1, first.getSpans(0, first.length(), StyleSpan.class).length);
        assertEquals("New videos are added to the catalogue every week.", text(info, R.id.txt_infotwo));
        assertEquals("Downloaded videos are kept in Movies/UTOPIA.", text(info, R.id.txt_infotree));

        int[] links = {R.id.txt_web, R.id.txt_youtubechannel};
        int[] pages = {R.string.info_web, R.string.info_channelyoutube};
        for (int i = 0; i < links.length; i++) {
            // nextStartedActivity removes each intent it returns, so the second link's intent
            // cannot be mistaken for the first's.
            info.getView().findViewById(links[i]).performClick();
            Intent view = Host.nextStartedActivity(activity);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(activity.getString(pages[i]), view.getDataString());
        }
    }

    @Test
    public void withTheServerDownTheTextsStayEmptyAndTheDialogCloses() {
        // Stopped before openInfo so the section's requests fail while its dialog is showing.
        ContentServer.stop();
        Fragment info = openInfo();
        assertEquals("", text(info, R.id.txt_infoone));
        assertEquals("", text(info, R.id.txt_infotwo));
        assertEquals("", text(info, R.id.txt_infotree));
    }

    @Test
    public void tappingTheWaitTextClosesTheWaitDialog() {
        // Built directly on a fresh main activity, without opening the info section.
        fragment_dialog2 wait = new fragment_dialog2(Host.mainActivity());
        wait.show();
        wait.findViewById(R.id.txt_infoDialog).performClick();
        assertFalse(wait.isShowing());
    }
}
