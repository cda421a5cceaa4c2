/*
 * Covers the splash screen and the two photo picks on home. The splash test reads what the splash
 * passed to the OneSignal stub and steps the main looper across the two-second delay before
 * FirstAct starts. The pick tests use the warp_photo and make_video buttons and check where each
 * pick leads and what is stored. They also check that a cancelled or unreadable pick starts
 * nothing.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bramerel.motion.pictures.music.effect.editor.maker.utils.AppState;
import com.bramerel.motion.effect.motion.picture.editor.maker.photomotion.R;
import com.bramerel.motion.pictures.music.effect.editor.maker.PhotoWrap.MainAct;
import com.bramerel.motion.pictures.music.effect.editor.maker.activities.FirstAct;
import com.bramerel.motion.pictures.music.effect.editor.maker.activities.SaveActivity;
import com.bramerel.motion.pictures.music.effect.editor.maker.activities.SplashScreenActivity;
import com.bramerel.motion.pictures.music.effect.editor.maker.database.AppSession;
import com.bramerel.motion.pictures.music.effect.editor.maker.model.Project;

import com.onesignal.OneSignal;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class StartAndHomeTest extends AppTest {

    @Test
    public void splashOpensHomeAfterTwoSecondsWithPushSettingsFromManifest() {
        assertNotNull(SplashScreenActivity.appPreferences);
        // The OneSignal stub's init stores its arguments in these static fields.
        assertEquals("app-id-placeholder", OneSignal.appId);
        assertEquals("project-number-placeholder", OneSignal.googleProjectNumber);

        // 1900 ms is short of the 2000 ms delay and 2100 ms is past it, so the start must happen
        // in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(FirstAct.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunIsTrueOnce() {
        assertTrue(SplashScreenActivity.isFirstRun(splash));
        // The first call records the run, so a second call on the same context returns false.
        assertFalse(SplashScreenActivity.isFirstRun(splash));
    }

    @Test
    public void warpPickOpensEditorWithPhoto() throws Exception {
        Activity home = pick(R.id.warp_photo, Activity.RESULT_OK, new Intent().setData(photo(40, 30, 0xff00ff00)));
        assertEquals(MainAct.class.getName(), nextStarted(home).getComponent().getClassName());
        // A warp pick sets newPhoto to 1 and keeps the decoded 40x30 photo in AppState.
        assertEquals(1, AppState.newPhoto);
        assertEquals(40, AppState.photo.getWidth());
    }

    @Test
    public void videoPickSavesProjectAndOpensSaveScreen() throws Exception {
        Activity home = pick(R.id.make_video, Activity.RESULT_OK, new Intent().setData(photo(40, 30, 0xff00ff00)));
        Intent next = nextStarted(home);
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        // The project travels as a parcelable extra and must match the row saved under its id,
        // with its image written to a real file.
        Project sent = next.getParcelableExtra(SaveActivity.PROJECT_EXTRA);
        Project stored = AppSession.db.getProject(sent.id);
        assertEquals(40, stored.getWidth());
        assertEquals(30, stored.getHeight());
        assertEquals(sent.titulo, stored.titulo);
        assertTrue(new File(stored.imagePath).isFile());
    }

    @Test
    public void cancelledOrUnreadablePickStaysHomeWithToast() throws Exception {
        // A cancelled pick with no data shows a toast and stays on home.
        Activity home = pick(R.id.make_video, Activity.RESULT_CANCELED, null);
        assertNull(nextStarted(home));
        assertEquals("Image could not be loaded..", ShadowToast.getTextOfLatestToast());

        File text = File.createTempFile("note", ".txt");
        // A text file is not an image, so nothing starts and newPhoto stays 0.
        home = pick(R.id.warp_photo, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(text)));
        assertNull(nextStarted(home));
        assertEquals(0, AppState.newPhoto);
    }
}
