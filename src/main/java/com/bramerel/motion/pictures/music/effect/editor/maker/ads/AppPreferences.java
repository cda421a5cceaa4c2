/*
 * Reads the ad settings from the app-private "ad_settings" preferences. Nothing in this class
 * writes them.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's ad settings: which network shows ads ("1" Google, "0" Facebook, anything else
 * StartApp) and each network's unit id, with the StartApp id under "App_id".
 */
public class AppPreferences {
    public SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
    }

    public String getAdChoice() {
        // When no choice has been stored yet, the result is "1".
        return preferences.getString("Ad_choice", "1");
    }

    public String getAdMobUnitId() {
        // An unset unit id comes back as an empty string and is passed to the ad views unchanged.
        return preferences.getString("AdMob_unit_id", "");
    }

    public String getFacebookAdUnitId() {
        return preferences.getString("Facebook_unit_id", "");
    }
}
