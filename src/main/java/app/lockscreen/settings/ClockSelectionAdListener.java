/*
 * Stores the tapped clock index under KEY_SELECTED_CLOCK only after the interstitial that
 * ClockSelectionFragment showed is dismissed or fails to show. Both paths clear the shared
 * interstitialAd field. Dismissal also requests a new ad and posts a delayed back press.
 */
package app.lockscreen.settings;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.mibelio.door.lockscreen.Activities.DoorSettingActivity;

import utils.AppConstants;

class ClockSelectionAdListener extends FullScreenContentCallback {

    /**
     * Fragment whose prefsManager receives the index and whose activity gets the back press.
     */
    final ClockSelectionFragment fragment;
    final int clockIndex;

    ClockSelectionAdListener(ClockSelectionFragment fragment, int clockIndex) {
        this.fragment = fragment;
        this.clockIndex = clockIndex;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Interstitial ad
        DoorSettingActivity.instance.interstitialAd = null;
        // The field is nulled first, so selectClock takes its no-ad branch until the field is set
        // again.
        DoorSettingActivity.instance.loadInterstitialAd();

        fragment.prefsManager.putInt(AppConstants.KEY_SELECTED_CLOCK, clockIndex);
        Activity activity = fragment.getActivity();
        if (activity != null && fragment.isAdded()) {
            // The 800 ms main-looper delay matches selectClock's no-ad branch. The guard skips it
            // once the fragment is detached.
            new Handler(Looper.getMainLooper()).postDelayed(activity::onBackPressed, 800);
        }

    }


    @Override
    public void onAdShowedFullScreenContent() {

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // A failed show drops the ad and stores the clock index, as the toast already told.
        DoorSettingActivity.instance.interstitialAd = null;
        fragment.prefsManager.putInt(AppConstants.KEY_SELECTED_CLOCK, clockIndex);
    }
}
