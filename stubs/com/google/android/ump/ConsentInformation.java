/* Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: only the members this app calls. */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The consent state. The stand-in answers each update, on the main looper, with consent not
 * required and no form, unless a test has set other answers in these fields.
 */
public class ConsentInformation {
    /** The consent statuses. */
    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public int status = ConsentStatus.NOT_REQUIRED;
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
    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    /** The consent status. */
    public int getConsentStatus() {
        return status;
    }
}
