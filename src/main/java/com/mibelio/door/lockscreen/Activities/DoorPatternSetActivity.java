/*
 * Lets the user set an unlock pattern on a nine-dot grid, with a banner ad at the bottom of the
 * screen. Each finished draw goes to handlePattern, which keeps the first valid draw and compares
 * the next one against it. On a match it saves the pattern, records lock type 1 in preferences and
 * closes the screen half a second later.
 */
package com.mibelio.door.lockscreen.Activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import com.mibelio.door.lockscreen.R;

import com.takwolf.android.lock9.Lock9View;

import utils.AppConstants;
import utils.AppPreferences;

import base.BaseActivity;

import helpers.PatternStorage;

public class DoorPatternSetActivity extends BaseActivity {
  Lock9View lock9View;
  TextView titleTextView;
  TextView guideTextView;
  public Typeface semiBoldFont;
  public Typeface regularFont;
  RelativeLayout adContainer;
  /**
   * Holds the first valid draw; an empty string means the screen is still waiting for that first
   * draw.
   */
  String pattern = "";
  AppPreferences prefs;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_door_setpattern);
    prefs = new AppPreferences(this);
    semiBoldFont = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-SemiBold.ttf");
    regularFont = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
    lock9View = findViewById(R.id.lock_9_view);
    titleTextView = findViewById(R.id.title_tv);
    titleTextView.setTypeface(semiBoldFont);
    guideTextView = findViewById(R.id.tv_setpattern_guide);
    guideTextView.setTypeface(semiBoldFont);
    adContainer = findViewById(R.id.ad_view_container);
    loadBannerAd();
    lock9View.setCallBack(pwd -> handlePattern(pwd));
  }

  /**
   * Gives the ad width in dp as a whole number, e.g. 1080 px at density 2.75 gives 392 after
   * truncation.
   */
  private AdSize getAdSize() {
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;
    int adWidth = (int) (widthPixels / density);
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
  }

  private void handlePattern(final String pwd) {
    // Draws shorter than three characters are rejected and also drop any held first draw, so the
    // user starts again from the first step.
    if (pwd.length() < 3) {
      pattern = "";
      guideTextView.setText(getResources().getString(R.string.txt_draw_pattern_length));
    } else if (pattern.length() == 0) {
      pattern = pwd;
      guideTextView.setText(getResources().getString(R.string.txt_draw_pattern_confirm));
    } else {
      if (pwd.equals(pattern)) {
        Toast.makeText(
                DoorPatternSetActivity.this,
                getResources().getString(R.string.txt_draw_pattern_success),
                Toast.LENGTH_LONG)
            .show();
        guideTextView.setText("");
        PatternStorage.savePattern(this, pwd);
        // The lock type is written only after the pattern itself is saved.
        prefs.putInt(AppConstants.LOCK_TYPE, 1);
        // Back is triggered 500 ms later on the main thread, so the success toast shows before
        // this screen closes.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {onBackPressed();
                    }
                },500);
      } else {
        guideTextView.setText(getResources().getString(R.string.txt_draw_pattern));
        // A mismatch clears the held draw, so the next draw is taken as a new first entry, as the
        // guide now asks.
        pattern = "";
      }
    }
  }

  private void loadBannerAd() {
    BaseAdView adView = new AdView(this);
    adView.setAdUnitId(getString(R.string.admob_banner_pattern));
    // The ad view is added to its container before its size is set and the request is made.
    adContainer.addView(adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.setAdSize(getAdSize());
    adView.loadAd(adRequest);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
}
