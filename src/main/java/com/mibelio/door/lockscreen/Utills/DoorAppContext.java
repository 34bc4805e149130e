/*
 * Starts the ads SDK and creates one shared AppOpenAdManager when the process starts, reachable
 * from any screen through the static field. The manager holds at most one loaded app-open ad. Once
 * that ad is dismissed or fails to show, the manager clears it and runs the caller's listener, so
 * a later loadAd can fetch a fresh ad.
 */
package com.mibelio.door.lockscreen.Utills;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import com.mibelio.door.lockscreen.R;

import utils.MobileAdsInitializer;

/** The application: starts the ads SDK and holds the app-open ad that the splash screen shows. */
public class DoorAppContext extends Application {
    /**
     * Static and set in onCreate, so it is null until the application object has been created.
     */
    public static AppOpenAdManager appOpenAdManager;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAdsInitializer.initialize(this);
        appOpenAdManager = new AppOpenAdManager();
    }

    /** Shows the loaded app-open ad, then runs the listener; with no ad loaded it runs at once. */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        appOpenAdManager.showAdIfAvailable(activity, listener);
    }

    public static class AppOpenAdManager {
        /** True while the app-open ad covers the screen. */
        public boolean isShowingAd;
        private boolean isLoadingAd;
        private AppOpenAd appOpenAd;

        public void loadAd(Context context) {
            // Skips the call while a load is in flight or an ad is already held, so at most one
            // request runs at a time.
            if (isLoadingAd || appOpenAd != null) {
                return;
            }
            isLoadingAd = true;
            AppOpenAd.load(context, context.getString(R.string.admob_app_open), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // Only the flag is reset and appOpenAd stays null, so a later loadAd call
                        // can try again.
                        isLoadingAd = false;
                    }
                });
        }

        void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
            if (appOpenAd == null) {
                listener.onShowAdComplete();
                return;
            }
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    done();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    done();
                }

                // Dismissal and show failure both end here: dropping the ad keeps it from being
                // shown twice, and the listener then runs.
                private void done() {
                    appOpenAd = null;
                    isShowingAd = false;
                    listener.onShowAdComplete();
                }
            });
            // Set before show, so the flag is already true while the ad covers the screen.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }
}
