/*
 * Static fields that carry the picked photo and the holder sizes between the home screen and the
 * warp editor. They last only as long as the process. Also holds a connectivity check.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's shared state between the home screen and the warp editor, and its network check.
 */
public class AppState {
    /** The photo handed to the editor, then the fitted bitmap that the editor shows. */
    public static Bitmap photo;
    /** The image holder's height and width. */
    public static int holderHeight, holderWidth;
    /** 1 while photo holds a newly picked photo. */
    public static int newPhoto;

    /** True when a network is connected. */
    public static boolean isNetworkConnected(Context context) {
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline here.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
