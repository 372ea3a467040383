/*
 * Checks the launcher's three cards by clicking the bound views directly. Robolectric records each
 * intent the activity starts instead of running it, so the test reads the intent back with
 * getNextStartedActivity. Each test builds a fresh activity through launch.
 */
package com.android.anniversaryvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Built from the app's own package name; VideoPlayActivityTest reuses it to check the text its
     * share sends.
     */
    static final String STORE_LINK =
            "https://play.google.com/store/apps/details?id=com.android.anniversaryvideostatus";

    private MainActivity launch() {
        // Clearing the singleton's field first means the not-null check below proves this launch
        // set it, not an earlier test in the same JVM.
        loadintertialads.getInstance().interstitial = null;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void opensWithItsThreeCardsAndStartsTheInterstitialLoader() {
        MainActivity activity = launch();
        // Each card's first child is assumed to be its label TextView; a layout that wrapped the
        // label would break these casts.
        assertEquals("Start", ((TextView) activity.tvStart.getChildAt(0)).getText());
        assertEquals("Share App", ((TextView) activity.ivShare.getChildAt(0)).getText());
        assertEquals("Rate App", ((TextView) activity.ivRate.getChildAt(0)).getText());
        assertNotNull(loadintertialads.getInstance().interstitial);
    }

    @Test
    public void startOpensTheVideoList() {
        MainActivity activity = launch();
        activity.tvStart.performClick();
        assertEquals(VideoListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        MainActivity activity = launch();
        activity.ivShare.performClick();
        // Share starts a chooser rather than the SEND itself, so the SEND has to be unwrapped from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE_LINK, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreLink() {
        MainActivity activity = launch();
        activity.ivRate.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // getDataString gives back the URI exactly as it was parsed from the store link.
        assertEquals(STORE_LINK, view.getDataString());
    }
}
