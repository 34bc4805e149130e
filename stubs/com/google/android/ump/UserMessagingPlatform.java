/* Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: only the members this app calls. */
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Entry point of the consent SDK: one consent state for the app. */
public final class UserMessagingPlatform {
    private static final ConsentInformation information = new ConsentInformation();

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return information;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success,
        OnConsentFormLoadFailureListener failure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (information.formLoadFailures > 0) {
                information.formLoadFailures--;
                failure.onConsentFormLoadFailure(new FormError(1, "form load failed"));
            } else {
                success.onConsentFormLoadSuccess(new ConsentForm(information));
            }
        });
    }
}
