/*
 * Click handler that copies MainAct's static originalMesh over warpMesh in place and invalidates
 * the activity's warp view, so the next draw uses the restored grid. The copy length is
 * warpMesh.length, so originalMesh must be at least that long.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker.listeners;

import android.view.View;

import com.bramerel.motion.pictures.music.effect.editor.maker.PhotoWrap.MainAct;

/**
 * Puts the warp mesh back to the original grid and redraws, so the photo shows unwarped.
 */
public class ResetClickListener implements View.OnClickListener {
    public MainAct activity;

    public ResetClickListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        System.arraycopy(MainAct.originalMesh, 0, MainAct.warpMesh, 0, MainAct.warpMesh.length);
        activity.warpView.invalidate();
    }
}
