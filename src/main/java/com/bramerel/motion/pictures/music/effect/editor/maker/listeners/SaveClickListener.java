/*
 * Click handler that runs MainAct.saveScreenshot. A FileNotFoundException is logged and shown as a
 * long toast. Any other unchecked exception is not caught here and leaves this method.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker.listeners;

import android.view.View;
import android.widget.Toast;

import java.io.FileNotFoundException;

import com.bramerel.motion.pictures.music.effect.editor.maker.PhotoWrap.MainAct;

/**
 * Saves the warped photo; a file that can't be written is told to the user.
 */
public class SaveClickListener implements View.OnClickListener {
    public MainAct activity;

    public SaveClickListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.saveScreenshot();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "Image could not be saved..", Toast.LENGTH_LONG).show();
        }
    }
}
