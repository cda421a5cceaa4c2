/*
 * Builds ad views in code and places them into a given container. Each public loader fixes a size
 * and delegates to loadAdMob or loadFacebook. Those read the unit id from the static
 * SplashScreenActivity.appPreferences, swap the new view into the container through show, and only
 * then request the ad.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.bramerel.motion.pictures.music.effect.editor.maker.activities.SplashScreenActivity;

/**
 * Puts an ad network's view into a container and requests its ad: a banner for the editor, a
 * medium rectangle for the save screen.
 */
public class NativeAdLoader {
    public static void loadAdMobBanner(Activity activity, ViewGroup container) {
        loadAdMob(activity, container, AdSize.BANNER);
    }

    public static void loadGoogleNative(Activity activity, ViewGroup container) {
        loadAdMob(activity, container, AdSize.MEDIUM_RECTANGLE);
    }

    public static void loadFacebookBanner(Activity activity, ViewGroup container) {
        loadFacebook(activity, container, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
    }

    public static void loadFacebookNative(Activity activity, ViewGroup container) {
        loadFacebook(activity, container, com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
    }

    /**
     * SplashScreenActivity.appPreferences must already be set, because it is read here with no
     * null check.
     */
    public static void loadAdMob(Activity activity, ViewGroup container, AdSize adSize) {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(SplashScreenActivity.appPreferences.getAdMobUnitId());
        // The view is attached before loadAd, so it is already in the container while the request
        // is still pending.
        show(container, adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadFacebook(Activity activity, ViewGroup container, com.facebook.ads.AdSize adSize) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity,
                SplashScreenActivity.appPreferences.getFacebookAdUnitId(), adSize);
        show(container, adView);
        adView.loadAd();
    }

    public static void show(ViewGroup container, View adView) {
        // Clearing first means that loading into the same container again replaces the earlier ad
        // instead of stacking a second one.
        container.removeAllViews();
        container.addView(adView);
    }
}
