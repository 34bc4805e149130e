/*
 * Runs a portrait, full-screen intro of five permission slides, the last two bound to the
 * POST_NOTIFICATIONS and READ_PHONE_STATE permissions, with back navigation turned off. The first
 * three slides' buttons open a dialog or settings screen and then move straight to the next slide,
 * without waiting for the user's answer. Overlay and write-settings access are asked for through
 * dialog fragments, and the matching system settings screen opens if adding the fragment throws.
 * Notification policy access is asked for through an alert dialog that shows only when access is
 * not yet granted.
 */
package com.mibelio.door.lockscreen.Activities;

import android.Manifest;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentTransaction;

import com.mibelio.door.lockscreen.R;

import dialogs.OverlayDialogFragment;
import dialogs.WriteSettingsDialog;

import utils.AppPreferences;

import intro.AppBaseActivity;

import slides.DialogConfig;

public class SplashIntroActivity extends AppBaseActivity {
  /**
   * Request code passed when the overlay settings screen is opened directly.
   */
  public static int overlayRequestCode = 1;
  public AppPreferences prefs;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTransparentWindow(true);
    prefs = new AppPreferences(this);
    setFullScreenPadding(false);
    setVisibleStatusBar(true);
    setWhiteStatusBar(true);
    setCustomRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setupPermissionDialogs();
  }

  // Back navigation is disabled on the intro screens.
  @Override
  public void onBackPressed() {
  }

  /**
   * If adding the dialog fragment throws, the overlay permission screen in system settings is
   * opened instead.
   */
  private void showOverlayPermissionDialog() {
    try {
      OverlayDialogFragment overlayDialogFragment = new OverlayDialogFragment();
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(overlayDialogFragment, "fragment_dialog");
      // commitAllowingStateLoss lets the dialog be added even after the activity state has been
      // saved, where commit would throw.
      ft.commitAllowingStateLoss();
    } catch (Exception e) {
      Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
      startActivityForResult(intent, overlayRequestCode);
    }
  }

  /**
   * The slide advances right after the dialog is shown, so it does not depend on whether the
   * permission was granted.
   */
  private void onWriteSettingsClick(View view) {
    showWriteSettingsDialog();
    nextSlide();
  }

  private void onNotificationPolicyClick(View view) {
      showNotificationPolicyDialog();
      nextSlide();
  }

  private void onOverlayClick(View view) {
    showOverlayPermissionDialog();
    nextSlide();
  }

  /**
   * Only advances; this slide's permission is declared in its DialogConfig and not requested here.
   */
  private void onNotificationClick(View view) {
    nextSlide();
  }

  /**
   * Positive button: opens the system screen where notification policy access is granted.
   */
  private void openNotificationPolicySettings(DialogInterface dialog, int id) {
    startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
  }

  /**
   * Static, with the signature of DialogInterface.OnClickListener, so it can be passed as the
   * negative button handler.
   */
  private static void dismissDialog(DialogInterface dialog, int id) {
    dialog.dismiss();
  }

  private void showWriteSettingsDialog() {
    try {
      WriteSettingsDialog writeSettingsDialog = new WriteSettingsDialog();
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(writeSettingsDialog, "fragment_dialog");
      ft.commitAllowingStateLoss();
    } catch (Exception e) {
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_MANAGE_WRITE_SETTINGS);
      // The package URI makes the settings screen open on this app's own entry.
      intent.setData(Uri.parse("package:" + this.getPackageName()));
      startActivity(intent);
    }
  }

  /**
   * Slides are shown in the order they are added: write settings, notification policy, overlay,
   * post notifications, then phone state.
   */
  public void setupPermissionDialogs() {
    addSlide(
        new DialogConfig.DialogConfigBuilder()
            .title(R.string.txt_setting_overly_title)
            .description(R.string.txt_setting_write_message)
            .image(R.drawable.ic_settings_change)
            .background(R.color.White)
            .backgroundDark(R.color.colorPrimary)
            .scrollable(false)
            .buttonLabel(R.string.ok)
            .buttonClickListener(this::onWriteSettingsClick)
            .build());
    addSlide(
        new DialogConfig.DialogConfigBuilder()
            .title(R.string.attention)
            .description(R.string.message_notify_permission)
            .image(R.drawable.ic_mobile_vibration)
            .background(R.color.White)
            .backgroundDark(R.color.colorPrimary)
            .scrollable(false)
            .buttonLabel(R.string.ok)
            .buttonClickListener(this::onNotificationPolicyClick)
            .build());
    addSlide(
        new DialogConfig.DialogConfigBuilder()
            .title(R.string.txt_setting_overly_title)
            .description(R.string.txt_setting_overly_message)
            .image(R.drawable.ic_info_icon)
            .background(R.color.White)
            .backgroundDark(R.color.colorPrimary)
            .scrollable(true)
            .buttonLabel(R.string.ok)
            .buttonClickListener(this::onOverlayClick)
            .build());
    addSlide(
        new DialogConfig.DialogConfigBuilder()
            .title(R.string.attention)
            .description(R.string.tv_notification_permission_dialog)
            .image(R.drawable.ic_notifications)
            .background(R.color.White)
            .backgroundDark(R.color.colorPrimary)
            .scrollable(true)
            .buttonLabel(R.string.txt_grant_permission)
            .permission(Manifest.permission.POST_NOTIFICATIONS)
            .buttonClickListener(this::onNotificationClick)
            .build());
    // The last slide has no click listener; its only action is the READ_PHONE_STATE permission it
    // declares.
    addSlide(
        new DialogConfig.DialogConfigBuilder()
            .title(R.string.attention)
            .description(R.string.tv_camera_permission_dialog)
            .image(R.drawable.ic_phone_call)
            .background(R.color.White)
            .backgroundDark(R.color.colorPrimary)
            .scrollable(false)
            .permission(Manifest.permission.READ_PHONE_STATE)
            .buttonLabel(R.string.txt_grant_permission)
            .build());
  }
  public void showNotificationPolicyDialog() {
    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    // isNotificationPolicyAccessGranted was added in API 23, so on older versions no dialog is
    // shown.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // When access is already granted nothing is shown and the click only advances the slide.
      if (!notificationManager.isNotificationPolicyAccessGranted()) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
            new ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle)
        )
            .setTitle(getResources().getString(R.string.txt_setting_overly_title))
            .setMessage(getResources().getString(R.string.message_notify_permission))
            .setPositiveButton(getResources().getString(R.string.txt_alert_ok), this::openNotificationPolicySettings)
            .setNegativeButton(getResources().getString(R.string.txt_alert_cancel), SplashIntroActivity::dismissDialog)
            .setIcon(R.drawable.ic_info_icon);
        // Show the dialog
        builder.show();
      }
    }
  }
}
