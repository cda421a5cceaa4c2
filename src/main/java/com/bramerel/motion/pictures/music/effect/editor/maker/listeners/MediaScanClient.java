/*
 * Callback for a media scanner connection owned by MainAct. Once the connection is up, it asks the
 * scanner to index its single stored path, and when that scan completes it disconnects. It relies
 * on activity.mediaScanner being the same connection this client was registered with, since both
 * calls go through that field.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.bramerel.motion.pictures.music.effect.editor.maker.PhotoWrap.MainAct;

/**
 * Has the media scanner index one file once the activity's connection is up, then disconnects.
 */
public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    public MainAct activity;
    public String path;

    public MediaScanClient(MainAct activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onMediaScannerConnected() {
        activity.mediaScanner.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        activity.mediaScanner.disconnect();
    }
}
