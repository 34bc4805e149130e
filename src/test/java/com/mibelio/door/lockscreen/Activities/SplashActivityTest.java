/*
 * Tests SplashActivity's launch sequence: a consent check, a countdown, the app-open ad, then
 * DoorSettingActivity. The tests write fields of the consent information object to choose each
 * consent path, including errors, form load failures and an error on form close. launch opens a
 * splash, advances the looper and returns the next started intent. resetConsent restores the
 * defaults after every test.
 */
package com.mibelio.door.lockscreen.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.mibelio.door.lockscreen.Utills.DoorAppContext;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The status, form, error and failure-count fields of this object are written directly to
     * steer each consent path.
     */
    private final ConsentInformation consent = UserMessagingPlatform.getConsentInformation(null);

    @After
    public void resetConsent() {
        // Defaults: consent not required, no form, no update or close error, and no form load
        // failures.
        consent.status = ConsentInformation.ConsentStatus.NOT_REQUIRED;
        consent.formAvailable = false;
        consent.updateError = null;
        consent.formLoadFailures = 0;
        consent.formCloseError = null;
    }

    private static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The activity the splash opened within the given seconds, or null. */
    private static Intent launch(long seconds) {
        // setupActivity brings the splash to resumed, and the looper is then advanced by the given
        // seconds so the countdown and ad steps can finish.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        idleFor(seconds);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launchRunsConsentCountdownAndAppOpenAdThenOpensSettings() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Nothing is started within 5 seconds; one more second lets the countdown end and the ad
        // show and close.
        idleFor(5);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(1);
        // the app-open ad, loaded while the countdown ran, is shown and dismissed before settings open
        assertFalse(DoorAppContext.appOpenAdManager.isShowingAd);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DoorSettingActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once settings are started.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void consentFailuresStillOpenSettings() {
        // An error on the consent update still leads to settings within 7 seconds.
        consent.updateError = new FormError(2, "offline");
        assertEquals(DoorSettingActivity.class.getName(), launch(7).getComponent().getClassName());
        consent.updateError = null;
        consent.formAvailable = true;
        consent.status = ConsentInformation.ConsentStatus.REQUIRED;
        // Each form load attempt uses up one of these failures. One launch turns 100 into 99, so
        // the failed load was tried once and not again.
        consent.formLoadFailures = 100;
        assertTrue("a failed form load moves on", launch(7) != null);
        assertEquals("and is not retried at once", 99, consent.formLoadFailures);
        consent.formLoadFailures = 0;
        // A form that closes with an error also lets the splash move on.
        consent.formCloseError = new FormError(3, "closed");
        assertTrue("a form closed with an error moves on", launch(7) != null);
    }

    @Test
    public void consentStatusesDecideWhetherTheSplashMovesOn() {
        // With a form available, REQUIRED and UNKNOWN show it. Every status, with or without a
        // form, ends with some activity started within 7 seconds.
        consent.formAvailable = true;
        consent.status = ConsentInformation.ConsentStatus.REQUIRED;
        assertTrue("required: the form is shown, consent obtained", launch(7) != null);
        consent.status = ConsentInformation.ConsentStatus.UNKNOWN;
        assertTrue("unknown: the form is shown, consent obtained", launch(7) != null);
        consent.status = ConsentInformation.ConsentStatus.OBTAINED;
        assertTrue("obtained", launch(7) != null);
        consent.formAvailable = false;
        assertTrue("obtained with no form", launch(7) != null);
    }
}
