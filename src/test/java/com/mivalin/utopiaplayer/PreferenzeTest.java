/*
 * Robolectric test that the settings menu item starts Preferenze. It also checks that a value
 * typed into the channel EditTextPreference is what MainActivityP.getpreferenze later loads into
 * channelID, which starts as the preferenze_channelstreaming_value string.
 */
package com.mivalin.utopiaplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PreferenzeTest {

    @Test
    public void settingsMenuOpensPreferenzeWhoseChannelGetpreferenzeReads() {
        MainActivityP activity = Host.mainActivity();
        assertEquals(activity.getString(R.string.preferenze_channelstreaming_value), activity.channelID);

        Toolbar actionBar = (Toolbar) activity.findViewById(R.id.action_bar);
        actionBar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        Intent settings = Host.nextStartedActivity(activity);
        assertEquals(Preferenze.class.getName(), settings.getComponent().getClassName());

        Preferenze preferenze = Robolectric.buildActivity(Preferenze.class, settings).setup().get();
        EditTextPreference channel = (EditTextPreference) preferenze.findPreference("preferenze_channelstreaming");
        // onClick is not public, so it is called by reflection to open the edit dialog as a tap on
        // the preference would.
        ReflectionHelpers.callInstanceMethod(channel, "onClick");
        channel.getEditText().setText("mychannel");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the OK button's work finish on the main looper so the preference is stored before
        // getpreferenze reads it.
        shadowOf(Looper.getMainLooper()).idle();

        activity.getpreferenze();
        assertEquals("mychannel", activity.channelID);
    }
}
