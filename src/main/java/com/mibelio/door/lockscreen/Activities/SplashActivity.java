package com.mibelio.door.lockscreen.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import com.mibelio.door.lockscreen.R;
import com.mibelio.door.lockscreen.Utills.DoorAppContext;

/**
 * Navigation is scheduled only from the consent callbacks, never directly from onCreate.
 */
public class SplashActivity extends AppCompatActivity{
  private final String logTag = SplashActivity.class.getSimpleName();
  /**
   * Seconds; the default 6 becomes a 6000 ms countdown that ticks every 1000 ms.
   */
  public int delaySeconds = 6;
  private ConsentInformation consentInformation;
  private ConsentForm consentForm;
  private CountDownTimer countDown;
  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    requestConsentInfo();
  }
  private void scheduleNavigation(long delaySeconds) {
    DoorAppContext appContext = (DoorAppContext) getApplication();
    if (appContext != null) {
      Log.i("AppOpenAd", "Failed to cast application to MyApplication.");
      // The ad load starts before the timer, so it has up to delaySeconds to finish before
      // onFinish asks for it.
      DoorAppContext.appOpenAdManager.loadAd(this);
    }
    countDown =
        new CountDownTimer(delaySeconds * 1000L, 1000L) {

          private void navigate() {
            navigateToSettings();
          }

          @Override
          public void onTick(long millisUntilFinished) {
            Log.i("AppOpenAd->", "onTick" + millisUntilFinished);
          }

          @Override
          public void onFinish() {
            // Cast the application class to our application class.
            DoorAppContext appContext = (DoorAppContext) getApplication();

            // If the application is null, then navigate to the activity immediately.
            if (appContext == null) {
              Log.d("AppOpenAd", "Failed to cast application to MyApplication.");
              navigateToSettings();
              return;
            }

            // Show the app open ad.
            appContext.showAdIfAvailable(SplashActivity.this, () -> navigate());
          }
        };
    countDown.start();
  }
  @Override
  protected void onDestroy() {
    // The countdown ends with this screen, so a splash that is left or recreated does not navigate.
    if (countDown != null) {
      countDown.cancel();
    }
    super.onDestroy();
  }
  private void navigateToSettings() {
    startActivity(new Intent(SplashActivity.this, DoorSettingActivity.class));
    finish();
  }
  public void requestConsentInfo() {
    consentInformation = UserMessagingPlatform.getConsentInformation(this);
    // Debug settings with a test device id; the built settings are not passed on.
    new ConsentDebugSettings.Builder(this).setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA).addTestDeviceHashedId("3B16737A63508D1AD25CEBF8E3A1CAB0").build();

    final ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
    consentInformation.requestConsentInfoUpdate(this, params, () -> onConsentInfoUpdated(), error -> onConsentInfoUpdateFailed(error));
  }

  public void loadConsentForm() {
    UserMessagingPlatform.loadConsentForm(this, (ConsentForm form) -> SplashActivity.this.onConsentFormLoaded(form), (FormError formError) -> SplashActivity.this.onConsentFormLoadFailed(formError));
  }

  private void onConsentInfoUpdated() {
    Log.i(logTag, "->onConsentInfoUpdateSuccess");
    if (consentInformation.isConsentFormAvailable()) {
      Log.i(logTag, "->ConsentFormAvailable->" + consentInformation.isConsentFormAvailable());

      loadConsentForm();
    }
    // Navigation is scheduled here when consent is not required or no form is available; other
    // statuses wait for the form callbacks.
    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED || !consentInformation.isConsentFormAvailable()) {
      Log.i(logTag, "->ConsentFormAvailable->1");
      scheduleNavigation(delaySeconds);
    }
  }

  private void onConsentInfoUpdateFailed(FormError error) {
    Log.i(logTag, "->onConsentInfoUpdateFailure->" + error.getErrorCode());
    // A failed consent update still schedules navigation, so the app does not stall on the splash
    // screen.
    scheduleNavigation(delaySeconds);
  }

  private void onConsentFormLoaded(ConsentForm form) {
    Log.i(logTag, "->formLoadSuccess->Success");
    consentForm = form;
    // Each status is checked on its own: obtained schedules navigation, while required and unknown
    // show the form with different close handlers.
    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
      Log.i(logTag, "->ConsentStatus->3");
      scheduleNavigation(delaySeconds);
    }
    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
      Log.i(logTag, "->ConsentStatus->2");
      consentForm.show(
          SplashActivity.this,
          (FormError formError) -> SplashActivity.this.onConsentFormDismissed(formError));
    }
    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
      Log.i(logTag, "->ConsentStatus->0");
      consentForm.show(
          SplashActivity.this,
          (FormError formError) -> SplashActivity.this.onConsentFormError(formError));
    }
  }

  private void onConsentFormLoadFailed(FormError consentFormError) {
    // A failed form load schedules navigation, as a failed update does, rather than retrying.
    scheduleNavigation(delaySeconds);
    Log.i(logTag, "->formLoadFail->" + consentFormError.getMessage());
  }

  private void onConsentFormDismissed(FormError formError) {
    // Navigation is scheduled when the form closes with consent obtained, or with an error, after
    // which the status may stay as it was.
    if (formError != null || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
      Log.i(logTag, "->ConsentStatus on Dismissed->3");
      scheduleNavigation(delaySeconds);
    }
  }
  private void onConsentFormError(FormError formError) {
    if (formError != null || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
      scheduleNavigation(delaySeconds);
    }
  }
}
