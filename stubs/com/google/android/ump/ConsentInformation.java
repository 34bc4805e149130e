/* Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: only the members this app calls. */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The consent state. The stand-in answers each update, on the main looper, with consent not
 * required (status 1) and no form, unless a test has set other answers in these fields.
 * Statuses: 0 unknown, 1 not required, 2 required, 3 obtained.
 */
public class ConsentInformation {
    public int status = 1;
    public boolean formAvailable;
    /** When set, updates fail with this error. */
    public FormError updateError;
    /** That many form loads fail, as when offline. */
    public int formLoadFailures;
    /** When set, a shown form closes with this error and leaves the status as it is. */
    public FormError formCloseError;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
        OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (updateError != null) {
                failure.onConsentInfoUpdateFailure(updateError);
            } else {
                success.onConsentInfoUpdateSuccess();
            }
        });
    }

    /** Whether a consent form is available. */
    public boolean a() {
        return formAvailable;
    }

    /** The consent status. */
    public int c() {
        return status;
    }
}
