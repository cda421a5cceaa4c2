/*
 * Base class for the Robolectric tests of the app. Before each test, startApp clears the static
 * state that would otherwise carry over between tests in one process, grants the storage
 * permissions and starts the splash. The helpers change the ad choice in the stored preferences,
 * write a one-colour photo file, pump the main looper until a condition holds, read the next
 * started intent, and run a gallery pick on a fresh home screen.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.bramerel.motion.pictures.music.effect.editor.maker.utils.AppState;
import com.bramerel.motion.pictures.music.effect.editor.maker.activities.FirstAct;
import com.bramerel.motion.pictures.music.effect.editor.maker.activities.SplashScreenActivity;
import com.bramerel.motion.pictures.music.effect.editor.maker.database.AppSession;
import com.bramerel.motion.pictures.music.effect.editor.maker.utils.AdManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Starts each test from the splash screen, as the app starts, with the process-wide state cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public SplashScreenActivity splash;

    @Before
    public void startApp() {
        // Closing before the reset releases the database left open by the previous test, instead
        // of leaving it behind when the next test builds a new helper.
        if (AppSession.db != null) {
            AppSession.db.close();
        }
        AppSession.db = null;
        AdManager.controller = null;
        AppState.photo = null;
        AppState.newPhoto = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    public static void setAdChoice(String choice) {
        // commit writes synchronously, so the choice is already stored when the next activity in
        // the same test reads it.
        SplashScreenActivity.appPreferences.preferences.edit().putString("Ad_choice", choice).commit();
    }

    /** A photo of one colour, as a file the gallery would hand back. */
    public static Uri photo(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The file goes in the app's cache dir and is returned as a file URI, which the activities
        // under test open through their content resolver.
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 is lossy, so the decoded pixels may differ slightly from color.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(file);
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds of 10 ms, about 5 s, and the assertion then fails. The sleep
        // lets background threads make progress between looper runs.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks a home button and hands its gallery pick the result. */
    public static Activity pick(int button, int resultCode, Intent result) {
        // A fresh home activity on each call, so its next started intent is the pick that the
        // click started.
        Activity home = Robolectric.buildActivity(FirstAct.class).setup().get();
        home.findViewById(button).performClick();
        Intent pickIntent = nextStarted(home);
        assertEquals("image/*", pickIntent.getType());
        // receiveResult delivers the result to onActivityResult together with the request code the
        // click used.
        shadowOf(home).receiveResult(pickIntent, resultCode, result);
        return home;
    }
}
