/*
 * Shows the lock-screen themes in a two-column grid under a banner ad and opens a
 * ThemeAnimationFragment for the theme the user taps. An interstitial ad is loaded on each start;
 * a theme tap or a back press on an empty back stack shows that ad first when it is loaded and no
 * app-open ad is showing. A callback then finishes the action after the ad closes. A static
 * instance is set in onCreate and cleared in onDestroy.
 */
package com.mibelio.door.lockscreen.Activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.mibelio.door.lockscreen.R;
import com.mibelio.door.lockscreen.Utills.DoorAppContext;

import app.lockscreen.settings.ThemeAnimationFragment;

import utils.Extras;
import utils.GridSpacingDecoration;
import utils.ThemeClickListener;

import base.BaseActivity;

import helpers.ThemeAdapter;

public class DoorSetThemeActivity extends BaseActivity {
  /**
   * Static reference to the live activity, set at the end of onCreate and cleared in onDestroy;
   * onThemeClicked shows the interstitial over it.
   */
  public static DoorSetThemeActivity instance;
  public RecyclerView recyclerView;
  public Typeface titleFont;
  /**
   * Null until a load succeeds, and set back to null after the ad is dismissed or fails to show,
   * so each loaded ad is shown at most once.
   */
  public InterstitialAd interstitialAd;
  public InterstitialAdLoadCallback adCallback;
  public RelativeLayout adContainer;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_door_settheme);
    adContainer = findViewById(R.id.adView);
    loadBannerAd();
    titleFont = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-SemiBold.ttf");
    TextView titleTV = findViewById(R.id.title_tv);
    titleTV.setTypeface(titleFont);
    recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setHasFixedSize(true);
    GridLayoutManager gridLayoutManager =
        new GridLayoutManager(recyclerView.getContext(), 2, RecyclerView.VERTICAL, false);
    ThemeAdapter adapter = new ThemeAdapter(this, Extras.THEMES);
    recyclerView.setLayoutManager(gridLayoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.addItemDecoration(new GridSpacingDecoration(20, 15, 20, 15));
    recyclerView.addOnItemTouchListener(
        new ThemeClickListener(this, (view, position) -> onThemeClicked(view, position)));
    instance = this;
  }

  private void onThemeClicked(final View view, final int position) {
    // The ad path is taken only when an interstitial is loaded and no app-open ad is on screen;
    // otherwise the fragment opens at once for the same position.
    if (interstitialAd != null && !DoorAppContext.appOpenAdManager.isShowingAd) {
    interstitialAd.show(instance);
      // The callback carries the tapped position, so the theme fragment opens only after the ad is
      // dismissed.
      interstitialAd.setFullScreenContentCallback(new ThemeInterstitialCallback(this, position));
    } else {
      Fragment fragment = new ThemeAnimationFragment();
      Bundle args = new Bundle();
      args.putInt(Extras.THEME_POSITION, position);
      fragment.setArguments(args);
      showFragment(fragment);
    }
  }

  private AdSize getAdSize() {
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;
    // Width in dp, truncated, e.g. 1440 px at density 3.5 gives 411.
    int adWidth = (int) (widthPixels / density);
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
  }

  private void loadBannerAd() {
    BaseAdView adView = new AdView(this);
    adView.setAdUnitId(getString(R.string.admob_banner_themes));
    adContainer.addView(adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.setAdSize(getAdSize());
    adView.loadAd(adRequest);
  }

  /**
   * Replaces whatever is in the frame and puts the change on the back stack, so back pops the
   * fragment before the activity itself handles it.
   */
  public void showFragment(Fragment fragment) {
    Log.i("Fragment", "fragments");
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.setCustomAnimations(
        R.anim.enter_from_left,
        R.anim.exit_to_right,
        R.anim.enter_from_right,
        R.anim.exit_to_left);
    ft.replace(R.id.frame, fragment, "fragment_screen");
    ft.addToBackStack(null);
    ft.commit();
  }

  /**
   * Runs on every onStart, so a return to this screen builds a new callback and starts a new
   * interstitial load.
   */
  public void setupInterstitial() {
    adCallback =
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdFailedToLoad(LoadAdError interstitialAdError) {
            interstitialAd = null;
          }

          @Override
          public void onAdLoaded(InterstitialAd ad) {
            interstitialAd = ad;
          }
        };
    loadInterstitialAd();
  }

  public void loadInterstitialAd() {
    InterstitialAd.load(
        this, getResources().getString(R.string.admob_intersitial), new AdRequest.Builder().build(), adCallback);
  }

  /**
   * Back first pops a theme fragment; only when none is open does it close the screen, showing the
   * interstitial first if it can.
   */
  @Override
  public void onBackPressed() {
    final FragmentManager manager = getSupportFragmentManager();
    // Pop the fragment back stack first
    if (manager.getBackStackEntryCount() > 0) {
      manager.popBackStack();
    } else {
      // Back stack is empty: show the interstitial if loaded, then finish
      if (interstitialAd != null && !DoorAppContext.appOpenAdManager.isShowingAd) {
        interstitialAd.show(this);
        interstitialAd.setFullScreenContentCallback(
            new FullScreenContentCallback() {
              @Override
              public void onAdDismissedFullScreenContent() {
                // Clearing the ad before finish means a dismissed ad is never shown again.
                interstitialAd = null;
                finish();
              }

              @Override
              public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                // Only the ad is cleared here; the screen stays open, and the next back press
                // finds no ad and finishes.
                interstitialAd = null;
              }

              @Override
              public void onAdShowedFullScreenContent() {}
            });
      } else {
        finish();
      }
    }
  }

  @Override
  protected void onDestroy() {
    instance = null;
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    // The interstitial load is started before the superclass onStart runs.
    setupInterstitial();
    super.onStart();
  }
}
