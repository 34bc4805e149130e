/* Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: only the members this app calls. */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** A consent form; showing it stands for the user giving consent, then closing it, unless it closes with an error. */
public class ConsentForm {
    private final ConsentInformation information;

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        FormError error = information.formCloseError;
        if (error == null) {
            information.status = ConsentInformation.ConsentStatus.OBTAINED;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(error));
    }
}
