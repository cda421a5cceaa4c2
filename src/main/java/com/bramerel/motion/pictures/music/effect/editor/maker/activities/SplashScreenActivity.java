/*
 * Startup screen that fills the static appPreferences read by other activities, initialises the
 * StartApp SDK and starts loading Google and Facebook interstitials. It also sets up OneSignal
 * push notifications from the app's manifest meta-data. After 2000 ms a SplashTimer built with
 * this activity runs on the thread that ran onCreate. This onCreate must run before any screen
 * reads appPreferences.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.motion.pictures.music.effect.editor.maker.ads.AppPreferences;
import com.bramerel.motion.pictures.music.effect.editor.maker.tasks.SplashTimer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;
import com.bramerel.motion.effect.motion.picture.editor.maker.photomotion.R;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class SplashScreenActivity extends AppCompatActivity {
    public InterstitialAd interstitialAd;
    /**
     * Assigned in onCreate and read statically by SaveActivity, so it stays null until this
     * activity has been created.
     */
    public static AppPreferences appPreferences;
    public ProgressDialog mProgressDialog;
    public com.facebook.ads.InterstitialAd facebookInterstitial;

    public native static String key5();

    public native static String key6();

    public native static String key7();

    /**
     * Returns true only on the very first call for this activity's private preferences. RanBefore
     * is recorded with a synchronous commit, so a second call, even right after, returns false.
     */
    public static boolean isFirstRun(SplashScreenActivity activity) {
        SharedPreferences pref = activity.getPreferences(Activity.MODE_PRIVATE);
        boolean ranBefore = pref.getBoolean("RanBefore", false);
        if (!ranBefore) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("RanBefore", true);
            editor.commit();
        }
        return !ranBefore;
    }

    @Override
    public void onDestroy() {
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);


        appPreferences = new AppPreferences(getApplicationContext());

        // The StartApp app id comes from the stored preferences, defaulting to "0", and StartApp's
        // own splash ad is switched off.
        StartAppSDK.init(this, appPreferences.preferences.getString("App_id", "0"), false);
        StartAppAd.disableSplash();

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Ad Loading...");
        mProgressDialog.setIndeterminate(false);

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(appPreferences.getAdMobUnitId());
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // Instantiate an InterstitialAd object.
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, appPreferences.getFacebookAdUnitId());

        // Push notification setup, configured from the manifest meta-data.
        OneSignal.Builder builder = OneSignal.startInit(this);
        OneSignal.getCurrentOrNewInitBuilder().mDisplayOptionCarryOver = false;
        // In-focus notifications are shown as system notifications, and users are unsubscribed
        // when notifications are disabled.
        builder.mDisplayOption = OneSignal.OSInFocusDisplayOption.Notification;
        builder.mUnsubscribeWhenNotificationsAreDisabled = true;
        if (OneSignal.getCurrentOrNewInitBuilder().mDisplayOptionCarryOver) {
            builder.mDisplayOption = OneSignal.getCurrentOrNewInitBuilder().mDisplayOption;
        }
        OneSignal.mInitBuilder = builder;
        Context context = builder.mContext;
        builder.mContext = null;
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String projectNumber = metaData.getString("onesignal_google_project_number");
            // A project number longer than four characters loses its first four characters;
            // shorter ones pass unchanged.
            if (projectNumber != null && projectNumber.length() > 4) {
                projectNumber = projectNumber.substring(4);
            }
            // Consent is required when the meta-data value equals ENABLE in any letter case; once
            // required, it is never lowered back to false here.
            boolean privacyConsent = "ENABLE".equalsIgnoreCase(metaData.getString("com.onesignal.PrivacyConsent"));
            if (OneSignal.requiresUserPrivacyConsent && !privacyConsent) {
                OneSignal.Log(OneSignal.LOG_LEVEL.ERROR, "Cannot change requiresUserPrivacyConsent() from TRUE to FALSE", null);
            } else {
                OneSignal.requiresUserPrivacyConsent = privacyConsent;
            }
            OneSignal.init(context, projectNumber, metaData.getString("onesignal_app_id"), OneSignal.mInitBuilder.mNotificationOpenedHandler, OneSignal.mInitBuilder.mNotificationReceivedHandler);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        new Handler().postDelayed(new SplashTimer(this), 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
