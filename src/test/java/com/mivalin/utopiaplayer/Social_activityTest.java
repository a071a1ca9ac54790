/*
 * Robolectric tests of the share section, drawer row 3. The first waits for three rows and checks
 * each row's name and left icon, then taps each row. SMS opens an sms: view intent with the
 * message as sms_body, and Email opens a chooser wrapping a message/rfc822 send with subject and
 * text. Facebook starts FacebookActivity, which is then built to confirm it sends plain text to
 * the Facebook package and finishes. The second test detaches and reattaches the fragment and
 * checks that the recreated list still holds three entries.
 */
package com.mivalin.utopiaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Social_activityTest {

    @Test
    public void rowsShowTheirIconsAndShareBySmsEmailAndFacebook() {
        MainActivityP activity = Host.mainActivity();
        ListView list = (ListView) Host.pick(activity, 3).getView().findViewById(R.id.listaMenu);
        // The list is filled asynchronously, so the wait needs both the adapter and all three
        // laid-out rows before getChildAt is used.
        Host.until(activity, () -> list.getAdapter() != null && list.getChildCount() == 3);
        String[] names = {"Sms", "Email", "Facebook"};
        int[] icons = {R.drawable.ic_sms, R.drawable.ic_email, R.drawable.ic_fb};
        for (int i = 0; i < 3; i++) {
            TextView row = (TextView) list.getChildAt(i).findViewById(R.id.nomeOpzione);
            assertEquals(names[i], row.getText().toString());
            // Index 0 of getCompoundDrawables is the left drawable, and the shadow reports which
            // resource it was created from.
            assertEquals(icons[i], shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId());
        }
        String message = activity.getString(R.string.Social_messaggioSmsEmail);

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent sms = Host.nextStartedActivity(activity);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:", sms.getDataString());
        assertEquals(message, sms.getStringExtra("sms_body"));

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent chooser = Host.nextStartedActivity(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertEquals(activity.getString(R.string.riepilogo_Richiestaprenotazione), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(message, email.getStringExtra(Intent.EXTRA_TEXT));

        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent facebook = Host.nextStartedActivity(activity);
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        FacebookActivity share = Robolectric.buildActivity(FacebookActivity.class, facebook).setup().get();
        // Read from FacebookActivity's own shadow, since that activity, not the main one, starts
        // the share.
        Intent post = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, post.getAction());
        assertEquals("text/plain", post.getType());
        assertEquals("com.facebook.katana", post.getPackage());
        assertEquals(message, post.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());
    }

    @Test
    public void aRecreatedViewListsEachOptionOnce() {
        MainActivityP activity = Host.mainActivity();
        Fragment share = Host.pick(activity, 3);
        ListView first = (ListView) share.getView().findViewById(R.id.listaMenu);
        Host.until(activity, () -> first.getAdapter() != null);
        // commitNow applies the detach and the attach at once, tearing down and recreating the
        // view while the fragment object stays the same.
        activity.getSupportFragmentManager().beginTransaction().detach(share).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(share).commitNow();
        ListView list = (ListView) share.getView().findViewById(R.id.listaMenu);
        Host.until(activity, () -> list.getAdapter() != null);
        // A count of three shows the recreated view did not add the options again on top of the
        // first view's.
        assertEquals(3, list.getCount());
    }
}
