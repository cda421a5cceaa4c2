/*
 * Runnable that the splash screen posts in order to leave itself. run starts the home screen and
 * then finishes the splash, so pressing back on the home screen does not return to the splash.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker.tasks;

import android.content.Intent;

import com.bramerel.motion.pictures.music.effect.editor.maker.activities.FirstAct;
import com.bramerel.motion.pictures.music.effect.editor.maker.activities.SplashScreenActivity;

/**
 * Posted by the splash screen: opens the home screen and closes the splash.
 */
public class SplashTimer implements Runnable {
    public SplashScreenActivity activity;

    public SplashTimer(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, FirstAct.class));
        activity.finish();
    }
}
