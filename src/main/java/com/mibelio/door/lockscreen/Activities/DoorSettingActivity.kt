/*
 * Runs the settings screen for a door-style lock screen. It wires buttons for choosing analog or
 * digital clock mode, turning the pattern lock on or off, setting the pattern, picking themes and
 * languages, the privacy policy and rating. On creation it reads AppPreferences to decide whether
 * to run the intro controller or the splash intro activity. It also loads an interstitial and a
 * banner ad, and restores the lock icon and service from the LOCK_ENABLED int. Both pattern
 * buttons first require overlay permission, then ask PermissionHelper for phone-state and
 * notification permissions, and a Sink callback receives the result. The interstitialAd field is
 * shared between load and show: a successful load fills it, dismissing or failing to show clears
 * it, and it is reloaded whenever it is found null. Clock fragments go onto the back stack, so
 * back press pops them and restores the title before offering the exit dialog.
 */
package com.mibelio.door.lockscreen.Activities

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.func.Sink
import app.lockscreen.settings.ClockSelectionFragment
import app.lockscreen.settings.DigitalClockPreferenceFragment
import base.BaseActivity
import dialogs.IntroController
import dialogs.OverlayDialogFragment
import dialogs.PrivacyPolicyDialog
import dialogs.WriteSettingsDialog
import com.mibelio.door.lockscreen.R
import com.mibelio.door.lockscreen.Services.DoorLockLiveService
import com.mibelio.door.lockscreen.Utills.DoorAppContext
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.internal.NavigationMenu
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog
import com.github.javiersantos.materialstyleddialogs.enums.Style
import listeners.IntroListener
import helpers.PatternStorage
import permissions.PermissionHelper
import utils.AppConstants
import utils.AppPreferences
import utils.MobileAdsInitializer

/**
 * Implements IntroListener so IntroController can hand control back through onIntroFinished. The
 * companion instance points at the live activity between onCreate and onDestroy.
 */
class DoorSettingActivity() : BaseActivity(), IntroListener {

    private var activity: Activity? = null

    lateinit var titleTv: TextView

    lateinit var clockSelectionToggle: MaterialButtonToggleGroup

    lateinit var privacyContainer: MaterialButton

    lateinit var patternEnableDisableContainer: CardView
    lateinit var onoffLock: ImageView
    lateinit var patternSetContainer: MaterialButton

    lateinit var themeSelContainer: MaterialButton

    lateinit var changeLangContainer: MaterialButton

    lateinit var rateUsContainer: MaterialButton

    /**
     * The public getter lets the nested permission callbacks read and write lock state. They
     * dereference it with !!, so they rely on onCreate having run first.
     */
    var preferences: AppPreferences? = null
        private set

    private var permissionHelper: PermissionHelper? = null

    /**
     * Null means no interstitial is ready. The load callback sets it, and PatternAdCallback clears
     * it after a dismissal or a failed show.
     */
    @JvmField
    var interstitialAd: InterstitialAd? = null
    private var interstitialAdCallback: InterstitialAdLoadCallback? = null
    private var notificationManager: NotificationManager? = null
    private var introController: IntroController? = null
    /**
     * Cached once from INTRO_SHOWN, so later preference changes do not affect which intro path
     * this instance picks.
     */
    private var introShown = false

    private var semiBoldTypeface: Typeface? = null
    private var regularTypeface: Typeface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        setContentView(R.layout.activity_door_settings)

        preferences = AppPreferences(this)
        // Preferences must exist before anything else because every branch below, and the nested
        // callbacks, read them with !!.
        introShown = preferences!!.getBoolean(AppConstants.INTRO_SHOWN)

        val introCallback: IntroListener = this
        introController = IntroController(
            this,
            preferences,
            introShown,
            { introCallback.onIntroFinished() }
        )
        // Only one intro runs at a time: the controller if the intro was never shown, otherwise
        // the splash intro if it is not marked done. When the controller finishes, onIntroFinished
        // makes the same splash check.
        if (!introShown) {
            introController?.show()
        } else if (!preferences!!.getBoolean(AppConstants.SPLASH_INTRO_DONE)) {
            openSplashIntro()
        }
        // Both typefaces are created before any view uses them, since every button below receives
        // one of them.
        semiBoldTypeface = Typeface.createFromAsset(assets, "fonts/OpenSans-SemiBold.ttf")
        regularTypeface = Typeface.createFromAsset(assets, "fonts/OpenSans-Regular.ttf")

        //title textview
        titleTv = findViewById<TextView>(R.id.title_tv)
        titleTv.setTypeface(semiBoldTypeface)

        //Permission initio
        permissionHelper = PermissionHelper(this)

        // Kept for the notification-policy access checks in the lock toggle and in
        // showNotificationPolicyDialog.
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Must run before any loadInterstitialAd call, because loading passes
        // interstitialAdCallback with !!.
        initInterstitialAd()

        initBannerAd()

        //Initializeing mobile ads
        MobileAdsInitializer.initialize(this)

        //Instance of doosettings
        instance = this

        clockSelectionToggle = findViewById(R.id.clockSelectionToggle)
        val analogButton: MaterialButton = clockSelectionToggle.findViewById(R.id.btnCheckAnalog)
        analogButton.setTypeface(semiBoldTypeface)
        val digitalButton: MaterialButton = clockSelectionToggle.findViewById(R.id.btnCheckDigital)
        digitalButton.setTypeface(semiBoldTypeface)
        // The saved mode is restored before the checked listener is attached at the listener
        // below, so this setChecked call does not write the preference back.
        if (preferences!!.getBoolean(AppConstants.ANALOG_CLOCK)) {
            analogButton.setChecked(true)
        } else {
            digitalButton.setChecked(true)
        }
        // The click listeners only swap the fragment and title; persisting the chosen mode is left
        // to the checked listener.
        digitalButton.setOnClickListener {
            //Add clock setting fragment to the framelayout
            replaceFragment(DigitalClockPreferenceFragment())
            titleTv.setText(resources.getString(R.string.clock_setting))
        }
        analogButton.setOnClickListener {
            //Add clock selection for the clock
            replaceFragment(ClockSelectionFragment())
            titleTv.setText(resources.getString(R.string.clock_selection))
        }
        // The group reports both the unchecked and the newly checked button. Only the checked
        // event writes, so switching from analog to digital ignores analog's uncheck and stores
        // ANALOG_CLOCK=false from digital's check.
        clockSelectionToggle.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (!isChecked) {
                return@addOnButtonCheckedListener
            }
            val button = clockSelectionToggle.findViewById<MaterialButton>(checkedId)
            Log.i("DoorLockService", "addOnButtonCheckedListener")
            if (button.id == R.id.btnCheckAnalog) {
                Log.i("DoorLockService", "analog enabled clicked")
                preferences!!.putBoolean(AppConstants.ANALOG_CLOCK, true)
            } else {
                Log.i("DoorLockService", "analog disabled clicked")
                preferences!!.putBoolean(AppConstants.ANALOG_CLOCK, false)
            }
        }

        //Privacy policy
        privacyContainer = findViewById(R.id.card_privacy)
        privacyContainer.setTypeface(regularTypeface)
        // Shows the policy as a dialog fragment committed with state loss allowed; if building or
        // committing throws, it falls back to opening the policy page through an ACTION_VIEW
        // intent.
        privacyContainer.setOnClickListener {
            try {
                val dialogPrivacyPolicy = PrivacyPolicyDialog()
                val ft = supportFragmentManager.beginTransaction()
                ft.add(dialogPrivacyPolicy, "fragment_dialog")
                ft.commitAllowingStateLoss()
            } catch (e: Exception) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("https://policy.example/our-privacy-policy/")
                    )
                )
            }
        }

        //For pattern lock
        patternEnableDisableContainer = findViewById(R.id.card_on_off)
        // Only a missing overlay permission stops the click. The write-settings and
        // notification-policy dialogs are just prompts, and the click still continues to the
        // runtime permission request.
        patternEnableDisableContainer.setOnClickListener {
            if (!checkOverlayPermission())
                return@setOnClickListener

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(
                    this
                )
            ) {
                showWriteSettingsDialog()
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!notificationManager!!.isNotificationPolicyAccessGranted) {
                    showNotificationPolicyDialog()
                }
            }

           // The toggle itself happens in PatternPermissionCallback once the permission result
           // arrives.
           permissionHelper!!.request(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.POST_NOTIFICATIONS
            ).subscribe(
                PatternPermissionCallback(this)
            )
        }
        onoffLock = findViewById(R.id.iv_enabled_disabled)
        //For pattern set
        patternSetContainer = findViewById(R.id.card_set_pattern)
        patternSetContainer.setTypeface(regularTypeface)
        // Uses the same overlay gate as the lock toggle, but skips the write-settings and
        // notification-policy prompts.
        patternSetContainer.setOnClickListener {
            Log.i("click check", "Click outside pattsetbtn")
            if (!checkOverlayPermission())
                return@setOnClickListener

                permissionHelper!!.request(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.POST_NOTIFICATIONS
                ).subscribe(
                    PatternSetPermissionCallback(this)
            )
        }

        //For BackGround theme
        themeSelContainer = findViewById(R.id.card_background_themes)
        themeSelContainer.setTypeface(regularTypeface)
        themeSelContainer.setOnClickListener {
            try {
                val intent = Intent(this, DoorSetThemeActivity::class.java)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        changeLangContainer = findViewById(R.id.card_languages)
        changeLangContainer.setTypeface(regularTypeface)
        changeLangContainer.setOnClickListener {
            // The popup anchors to the clicked view, and LanguageMenuCallback turns the chosen
            // item into a language code.
            showLanguageMenu(R.menu.language_menu, it, LanguageMenuCallback(this))
        }

        //For Rate Us
        rateUsContainer = findViewById(R.id.card_rate_us)
        rateUsContainer.setTypeface(regularTypeface)
        // Opens the store listing through a market URI. A failure such as no app handling the
        // intent is only printed.
        rateUsContainer.setOnClickListener {
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.example.doorlockscreen")
                )
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Restores both the running service and the icon from the stored flag. Any value other
        // than 1 is shown as disabled.
        if (preferences!!.getInt(AppConstants.LOCK_ENABLED) == 1) {
            DoorLockLiveService.startServiceIfNeeded(this)
            onoffLock.setImageResource(R.drawable.ic_enable_lock)
        } else {
            onoffLock.setImageResource(R.drawable.ic_disabled_lock)
        }
    }

    /**
     * The callback keeps the newest loaded ad, or clears it on failure so the null checks
     * elsewhere trigger a reload.
     */
    fun initInterstitialAd() {
        interstitialAdCallback = object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                interstitialAd = null
            }
        }
        loadInterstitialAd()
    }

    /**
     * Reads the ad unit id from resources. It throws if initInterstitialAd has not set the
     * callback yet.
     */
    fun loadInterstitialAd() {
        InterstitialAd.load(
            this,
            resources.getString(R.string.admob_intersitial),
            AdRequest.Builder().build(),
            interstitialAdCallback!!
        )
    }

    /**
     * The banner uses a fixed 320 by 400 size, loads immediately, and is added to the placeholder
     * without waiting for the load to finish.
     */
    fun initBannerAd() {
        val adContainer: FrameLayout = findViewById(R.id.fl_adplaceholder)
        val size = AdSize(320, 400)
        val adview: BaseAdView = AdView(this)
        adview.setAdUnitId(resources.getString(R.string.admob_banner))
        adview.setAdSize(size)
        val adRequest = AdRequest.Builder().build()
        adview.loadAd(adRequest)
        adContainer.addView(adview)
    }

    /**
     * Called from the IntroController completion lambda. It opens the splash intro only if that
     * step has not been recorded as done.
     */
    override fun onIntroFinished() {
        if (!preferences!!.getBoolean(AppConstants.SPLASH_INTRO_DONE)) {
            openSplashIntro()
        }
    }

    /**
     * Maps each language menu item to a language code and hands it to changeLanguage. Any unlisted
     * id falls back to "en", and returning true marks the selection as handled.
     */
    class LanguageMenuCallback(private val activity: DoorSettingActivity) :
        MenuBuilder.Callback {
        override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
            val languageCode = when (item.itemId) {
                R.id.afrikians -> "af"
                R.id.arabic -> "ar"
                R.id.french -> "fr"
                R.id.german -> "de"
                R.id.indonesian -> "in"
                R.id.italian -> "it"
                R.id.japnese -> "ja"
                R.id.korian -> "ko"
                R.id.malay -> "ms"
                R.id.portogues -> "pt"
                R.id.russian -> "ru"
                R.id.spanish -> "es"
                R.id.turkish -> "tr"
                else -> "en"
            }
            this.activity.changeLanguage(languageCode)
            return true
        }

        override fun onMenuModeChange(menu: MenuBuilder) {
        }
    }

    /**
     * Handles the permission result for the lock on/off card. When no pattern is stored it sends
     * the user to set one; otherwise it flips the lock state.
     */
    private class PatternPermissionCallback(private val activity: DoorSettingActivity) :
        Sink<Boolean> {
        override fun accept(granted: Boolean?) {
            // A null result exits without any message or state change.
            val allowed = granted ?: return
            if (allowed) {
                Log.i("click check", "Click inside patttickbtn")
                //Need to check pattern is drawned or not
                if (PatternStorage.getPattern(activity).length < 3) {//Not pattern exist
                    Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.txt_draw_pattern_firstpattern),
                        Toast.LENGTH_LONG
                    ).show()
                    activity.startActivity(Intent(activity, DoorPatternSetActivity::class.java))
                    // Tops up the interstitial in the background so the pattern-set button has an
                    // ad ready later.
                    if (activity.interstitialAd == null)//If ad is null
                        activity.loadInterstitialAd()
                } else { //Pattern exist
                    // Flips the stored flag: 1 stops the service, shows the disabled icon and
                    // stores 0. Any other value starts the service, shows the enabled icon and
                    // stores 1.
                    if (activity.preferences!!.getInt(AppConstants.LOCK_ENABLED) == 1) {
                        DoorLockLiveService.stopServiceSafely(activity)
                        activity.onoffLock.setImageResource(R.drawable.ic_disabled_lock)
                        activity.preferences!!.putInt(AppConstants.LOCK_ENABLED, 0)
                    } else {
                        DoorLockLiveService.startServiceIfNeeded(activity)
                        activity.onoffLock.setImageResource(R.drawable.ic_enable_lock)
                        activity.preferences!!.putInt(AppConstants.LOCK_ENABLED, 1)
                    }
                }
            } else {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.txt_setting_deny_permission),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Handles the permission result for the set-pattern card by opening DoorPatternSetActivity,
     * either directly or after an interstitial.
     */
    private class PatternSetPermissionCallback(private val activity: DoorSettingActivity) :
        Sink<Boolean> {
        override fun accept(granted: Boolean?) {
            val allowed = granted ?: return
            if (allowed) {
                Log.i("click check", "Click inside pattsetbtn")
                // The ad is shown only when one is loaded and the app-open ad manager is not
                // already showing one. In that case the pattern screen is opened later by
                // PatternAdCallback, not here.
                if (activity.interstitialAd != null && !DoorAppContext.appOpenAdManager.isShowingAd) {
                    activity.interstitialAd?.show(activity)
                    activity.interstitialAd?.setFullScreenContentCallback(PatternAdCallback(activity))
                } else {
                    // Without an ad to show, the pattern screen opens at once and a new ad load
                    // starts if none is held.
                    activity.startActivity(Intent(activity, DoorPatternSetActivity::class.java))
                    if (activity.interstitialAd == null) {
                        activity.loadInterstitialAd()
                    }
                }
            } else {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.txt_setting_deny_permission),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        /**
         * Dismissing the ad opens the pattern screen and drops the used ad. A failed show also
         * opens the pattern screen and clears the ad. Showing it does nothing.
         */
        class PatternAdCallback(private val activity: DoorSettingActivity) :
            FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                activity.startActivity(Intent(activity, DoorPatternSetActivity::class.java))
                activity.interstitialAd = null
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                activity.startActivity(Intent(activity, DoorPatternSetActivity::class.java))
                activity.interstitialAd = null
            }

            override fun onAdShowedFullScreenContent() {
            }
        }
    }

    /**
     * Only re-applies the enabled state, restarting the service if needed. The disabled icon is
     * left as onCreate or the toggle set it.
     */
    public override fun onResume() {
        super.onResume()

        //Update the pattern icone
        if (preferences!!.getInt(AppConstants.LOCK_ENABLED) == 1) {
            onoffLock.setImageResource(R.drawable.ic_enable_lock)
            DoorLockLiveService.startServiceIfNeeded(this)
        }
    }

    /**
     * Swaps the clock fragment into R.id.frame with slide animations and adds the change to the
     * back stack, which onBackPressed relies on. The fragment must be non-null because of the !!.
     */
    fun replaceFragment(fragment: Fragment?) {
        Log.i("Fragment", "fragments")
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.enter_from_left, R.anim.exit_to_right,
            R.anim.enter_from_right, R.anim.exit_to_left
        )
        transaction.replace(R.id.frame, fragment!!, "fragment_screen")
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * A pushed clock fragment is popped first, and the title is reset to the app name. Only when
     * the back stack is empty does back press ask to exit.
     */
    override fun onBackPressed() {
        val manager = supportFragmentManager
        if (manager.backStackEntryCount > 0) {
            titleTv.setText(resources.getString(R.string.app_name))
            manager.popBackStack()
        } else {
            showExitDialog()
        }
    }

    /**
     * Returns false only on API 23 and above when overlay drawing is not allowed, after showing
     * the explanation dialog; the callers then abort. Lower API levels and any exception thrown
     * here return true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun checkOverlayPermission(): Boolean {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If the draw over permission is not available
                if (!Settings.canDrawOverlays(this)) {
                    AlertDialog.Builder(
                        ContextThemeWrapper(
                            this,
                            R.style.AppCompatAlertDialogStyle
                        )
                    )
                        .setTitle(resources.getString(R.string.txt_setting_overly_title))
                        .setMessage(resources.getString(R.string.txt_setting_overly_message))
                        .setPositiveButton(resources.getString(R.string.txt_alert_ok)) { dialog, _ ->
                            showOverlayFragment()
                        }
                        .setOnCancelListener { dialog -> dialog.dismiss() }
                        .setNegativeButton(resources.getString(R.string.txt_alert_cancel)) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .setIcon(R.drawable.ic_info_icon).show()
                    return false
                } else {
                    //Permission Available. Run your code here
                    return true
                }
            } else {
                //calling in android less than 6.0, Run your code here
                return true
            }
        } catch (_: Exception) {
        }
        return true
    }

    /**
     * Prefers the in-app overlay dialog fragment. If committing it throws, it opens the system
     * overlay-permission screen for a result under REQUEST_CODE, which onActivityResult does not
     * handle.
     */
    private fun showOverlayFragment() {
        try {
            val dialogOverlay = OverlayDialogFragment()
            val ft = supportFragmentManager.beginTransaction()
            ft.add(dialogOverlay, "fragment_dialog")
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            val intent =
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            startActivityForResult(intent, REQUEST_CODE)
        }

    }

    /**
     * Same pattern as the overlay helper. The fallback opens the system write-settings screen for
     * this package through a package URI.
     */
    private fun showWriteSettingsFragment() {
        try {
            val writeSettingsDialog = WriteSettingsDialog()
            val ft = supportFragmentManager.beginTransaction()
            ft.add(writeSettingsDialog, "fragment_dialog")
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            startActivity(intent)
        }

    }

    /**
     * Prompts before the write-settings fragment is shown; Cancel does nothing. If building or
     * showing the dialog throws, it goes straight to the system write-settings screen.
     */
    fun showWriteSettingsDialog() {
        try {
            AlertDialog.Builder(
                ContextThemeWrapper(
                    this,
                    R.style.AppCompatAlertDialogStyle
                )
            )
                .setTitle(resources.getString(R.string.txt_setting_overly_title))
                .setMessage(resources.getString(R.string.txt_setting_write_message))
                .setPositiveButton(resources.getString(R.string.txt_alert_ok)) { dialog, _ ->
                    showWriteSettingsFragment()
                }
                .setNegativeButton(resources.getString(R.string.txt_alert_cancel)) { dialog, _ ->
                }
                .setIcon(R.drawable.ic_info_icon).show()

        } catch (e: Exception) {
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            startActivity(intent)
        }

    }

    companion object {

        @JvmField
        var instance: DoorSettingActivity? = null

        /**
         * Used only when launching the system overlay settings screen.
         */
        private var REQUEST_CODE = 1
    }

    /**
     * Repeats the API-level and access checks, so it is a no-op when called below API 23 or when
     * access is already granted. OK opens the system notification-policy access screen.
     */
    fun showNotificationPolicyDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        if (!notificationManager!!.isNotificationPolicyAccessGranted) {
            AlertDialog.Builder(
                ContextThemeWrapper(
                    this,
                    R.style.AppCompatAlertDialogStyle
                )
            )
                .setTitle(resources.getString(R.string.txt_setting_overly_title))
                .setMessage(resources.getString(R.string.message_notify_permission))
                .setPositiveButton(resources.getString(R.string.txt_alert_ok)) { dialog, which ->
                    startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS))
                }
                .setNegativeButton(resources.getString(R.string.txt_alert_cancel)) { dialog, which -> dialog.dismiss() }
                .setIcon(R.drawable.ic_info_icon).show()
        }
    }


    //SplashIntro
    fun openSplashIntro() {
        // Launched for a result, so onActivityResult can record whether the splash intro
        // completed.
        val intent = Intent(this, SplashIntroActivity::class.java)
        startActivityForResult(intent, AppConstants.SPLASH_INTRO_REQUEST)
    }

    //Result of SplashIntroActivity
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // RESULT_OK marks the splash intro done. Any other result, such as a back press, stores
        // false, so the intro paths in onCreate and onIntroFinished open it again next time.
        if (requestCode == AppConstants.SPLASH_INTRO_REQUEST) {
            Log.i("SplashIntro", "true")
            if (resultCode == Activity.RESULT_OK) {
                preferences!!.putBoolean(AppConstants.SPLASH_INTRO_DONE, true)
                Log.i("SplashIntro", "true-->OK")
            } else {
                preferences!!.putBoolean(AppConstants.SPLASH_INTRO_DONE, false)
            }
        }
    }

    /**
     * Builds the menu as a NavigationMenu, sets the callback before inflating, and shows it in a
     * popup anchored to the given view with icons forced visible.
     */
    fun showLanguageMenu(menuRes: Int, anchor: View, callback: MenuBuilder.Callback?) {
        val context = anchor.context
        val menu: MenuBuilder = NavigationMenu(context)
        menu.setCallback(callback)
        SupportMenuInflater(context).inflate(menuRes, menu)
        val popup = MenuPopupHelper(context, menu, anchor)
        popup.setForceShowIcon(true)
        popup.show()
    }

    //For exit dialog
    fun showExitDialog() {
        // The dialog can be cancelled; the positive button finishes the activity and the negative
        // one only dismisses the dialog.
        MaterialStyledDialog.Builder(this)
            .setCancelable(true)
            .setTitle(resources.getString(R.string.txt_setting_exit_title))
            .withDialogAnimation(true)
            .setStyle(Style.HEADER_WITH_TITLE)
            .setHeaderColor(R.color.colorPrimaryDark)
            .setDescription(resources.getString(R.string.txt_setting_exit_message))
            .setPositiveText(resources.getString(R.string.txt_setting_exit_ok))
            .onPositive { _, _ ->
                finish()
            }
            .setNegativeText(resources.getString(R.string.txt_setting_exit_no))
            .onNegative { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Clears the static reference so the companion instance stops pointing at this destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        instance = null
    }
}
