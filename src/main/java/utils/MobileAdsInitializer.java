package utils;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/** Starts the Mobile Ads SDK once for the whole app. */
public final class MobileAdsInitializer {
    private MobileAdsInitializer() {
    }

    public static void initialize(Context context) {
        MobileAds.initialize(context.getApplicationContext());
    }
}
