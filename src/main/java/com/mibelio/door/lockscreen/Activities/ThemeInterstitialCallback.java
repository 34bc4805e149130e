/*
 * Finishes a theme tap that was held up by an interstitial: when the ad is dismissed it opens the
 * theme animation fragment for the saved position on the owning activity. On dismissal or a failed
 * show it clears that activity's interstitial, so the next tap opens the fragment directly.
 */
package com.mibelio.door.lockscreen.Activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.lockscreen.settings.ThemeAnimationFragment;

import utils.Extras;

/**
 * Holds the clicked position so that dismissing the ad opens that theme's fragment.
 */
class ThemeInterstitialCallback extends FullScreenContentCallback {
  final DoorSetThemeActivity activity;
  final int themeIndex;

  ThemeInterstitialCallback(DoorSetThemeActivity activity, int themeIndex) {
    this.activity = activity;
    this.themeIndex = themeIndex;
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    // The ad is cleared before the fragment opens, so a later tap will not show the same ad.
    activity.interstitialAd = null;
    Fragment fragment = new ThemeAnimationFragment();
    Bundle args = new Bundle();
    args.putInt(Extras.THEME_POSITION, themeIndex);
    fragment.setArguments(args);
    activity.showFragment(fragment);
  }

  @Override
  public void onAdFailedToShowFullScreenContent(AdError adError) {
    super.onAdFailedToShowFullScreenContent(adError);
    // A failed show clears the ad but opens no fragment; the next tap takes the direct path.
    activity.interstitialAd = null;
  }

  @Override
  public void onAdShowedFullScreenContent() {}
}
