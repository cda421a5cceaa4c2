/*
 * Small helpers that resolve a named folder at the root of external storage and look up colour
 * resources through ContextCompat.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker.utils;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;

public class ResourceUtils {
    /** The folder of that name on external storage, created if missing. */
    public static File getFolder(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), name);
        // An existing folder is left as it is. The result of mkdirs is not checked, so a failed
        // create shows up only when something is written into the folder.
        folder.mkdirs();
        return folder;
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
