/*
 * Holds an activity reference behind a static controller field, which outlives any one screen. The
 * tests reset controller to null before each run.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker.utils;

import android.app.Activity;

/**
 * The ad helper of the save screen, shared through controller.
 */
public class AdManager {
    public static AdManager controller;
    public Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
    }
}
