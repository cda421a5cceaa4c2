/*
 * Robolectric tests of the warp editor, MainAct, and the screens around it. Each test opens the
 * editor through open, which seeds AppState as the home screen does and then waits for the warp
 * view. Tools are exercised by clicking their buttons and sending touch events to the warp view,
 * and their effect is judged by comparing the static warpMesh with originalMesh. Other tests cover
 * saving and sharing for each ad choice, banners per network and offline, gallery results, the
 * menu buttons and the back confirmation.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerel.motion.pictures.music.effect.editor.maker.utils.AppState;
import com.bramerel.motion.effect.motion.picture.editor.maker.photomotion.R;
import com.bramerel.motion.pictures.music.effect.editor.maker.PhotoWrap.MainAct;
import com.bramerel.motion.pictures.music.effect.editor.maker.PhotoWrap.ShareActivity;
import com.bramerel.motion.pictures.music.effect.editor.maker.activities.FirstAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

public class EditorTest extends AppTest {
    /**
     * Set by open and used by the touch and drag helpers, so every helper acts on the editor that
     * was opened last.
     */
    private MainAct editor;

    /** Opens the editor as home does: with a picked photo, or with none (the logo). */
    private MainAct open(Bitmap photo) throws Exception {
        // Both fields are set before the activity is built, because the editor takes its photo
        // from this static state and not from an intent.
        AppState.photo = photo;
        AppState.newPhoto = photo == null ? 0 : 1;
        editor = Robolectric.buildActivity(MainAct.class).setup().get();
        // Waits instead of asserting at once, so the warp view may appear after further looper
        // work.
        waitFor(() -> editor.warpView != null);
        return editor;
    }

    private static Bitmap solid(int color) {
        // A 200x100 size is wider than tall, so the 320x320 result expected later shows that the
        // photo was refitted to the square holder.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private void touch(int action, float x, float y) {
        // Uses down time 0 and meta state 0. Going through dispatchTouchEvent runs the view's own
        // touch handling, as a real finger would.
        editor.warpView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Picks a tool and drags it from (150, 150) to (180, 170); returns the mesh. */
    private float[] drag(int tool) {
        // Resetting first makes every drag start from the original mesh, so meshes from different
        // tools can be compared.
        editor.findViewById(R.id.reset).performClick();
        editor.findViewById(tool).performClick();
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        // Two equal steps of (15, 10) give the tool points in between before the drag ends at
        // (180, 170).
        touch(MotionEvent.ACTION_MOVE, 165, 160);
        touch(MotionEvent.ACTION_MOVE, 180, 170);
        touch(MotionEvent.ACTION_UP, 180, 170);
        // A clone, because later drags and resets change warpMesh in place.
        return MainAct.warpMesh.clone();
    }

    private static int moved(float[] mesh) {
        int count = 0;
        for (int i = 0; i < mesh.length; i++) {
            // Counts coordinates, not vertices: a vertex moved in both x and y counts twice. The
            // 0.01 px tolerance ignores float noise.
            if (Math.abs(mesh[i] - MainAct.originalMesh[i]) > 0.01f) {
                count++;
            }
        }
        return count;
    }

    /** Mean distance to the drag's end of the vertices that started within 40 px of it. */
    private static double spread(float[] mesh) {
        double sum = 0;
        int count = 0;
        // Steps by 2 because the mesh stores x, y pairs. Vertices are chosen by their original
        // position, so the same set is measured in every mesh. If no vertex started within 40 px,
        // 0 / 0 returns NaN.
        for (int i = 0; i < mesh.length; i += 2) {
            if (Math.hypot(MainAct.originalMesh[i] - 180, MainAct.originalMesh[i + 1] - 170) < 40) {
                sum += Math.hypot(mesh[i] - 180, mesh[i + 1] - 170);
                count++;
            }
        }
        return sum / count;
    }

    /**
     * A 200x100 photo comes out as a 320x320 bitmap, and with no photo the fallback image is
     * fitted to 320 as well. In both cases the warp view is the first child of the image holder.
     */
    @Test
    public void showsHandedPhotoOrLogoFittedToSquareHolder() throws Exception {
        open(solid(0xff2040c0));
        // The editor has used up the new photo, so the flag is back to 0 and AppState.photo now
        // holds the fitted bitmap rather than the one that was handed in.
        assertEquals(0, AppState.newPhoto);
        assertEquals(320, AppState.photo.getWidth());
        assertEquals(320, AppState.photo.getHeight());
        assertEquals(0xff2040c0, AppState.photo.getPixel(160, 160));
        assertSame(editor.warpView, ((ViewGroup) editor.findViewById(R.id.mainImageHolder)).getChildAt(0));

        open(null);
        assertEquals(320, AppState.photo.getWidth());
        assertEquals(0xffff6f00, AppState.photo.getPixel(160, 160));
    }

    @Test
    public void loadingBeforeLayoutUsesPickedSizeAndLeavingEndsRedrawThread() throws Exception {
        // Only create runs, with no layout pass, and AppState.photo is null after startApp. The
        // picked size must still match the holder width.
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).create();
        waitFor(() -> controller.get().warpView != null);
        assertEquals(AppState.holderWidth, AppState.photo.getWidth());
        // The redraw thread is taken before the lifecycle ends so that it can be joined
        // afterwards.
        Thread redraw = ((MainAct.WarpView) controller.get().warpView).redrawThread;
        controller.start().resume().visible().pause().stop().destroy();
        // Waits up to 2 s; a thread still alive after that fails the assertion below.
        redraw.join(2000);
        assertFalse(redraw.isAlive());
    }

    @Test
    public void eachToolWarpsInItsOwnWayAndResetRestores() throws Exception {
        open(solid(0xff2040c0));
        float[] original = MainAct.originalMesh.clone();
        // Five tools, each dragged over the same path from the reset mesh.
        int[] tools = {R.id.move, R.id.twirl, R.id.twirlcw, R.id.grow, R.id.shrink};
        float[][] meshes = new float[tools.length][];
        for (int i = 0; i < tools.length; i++) {
            meshes[i] = drag(tools[i]);
            assertTrue(moved(meshes[i]) > 0);
            // Every tool's mesh must differ from the mesh of every earlier tool, so no two tools
            // have the same effect.
            for (int j = 0; j < i; j++) {
                assertFalse(Arrays.equals(meshes[i], meshes[j]));
            }
        }
        // Button images are checked by the drawable resource they were created from.
        assertEquals(R.drawable.plucker_slt, shadowOf(((ImageView) editor.findViewById(R.id.shrink)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bloat_vk, shadowOf(((ImageView) editor.findViewById(R.id.grow)).getDrawable()).getCreatedFromResId());
        // Index 3 is grow and 4 is shrink. Grow must spread the vertices near the drag's end
        // further from it, and shrink must pull them closer.
        assertTrue(spread(meshes[3]) > spread(original));
        assertTrue(spread(meshes[4]) < spread(original));

        // The remove tool takes a warped mesh back toward the original.
        float[] grown = drag(R.id.grow);
        // The check passes when, after one tap of the remove tool at the drag's end, the spread is
        // closer to the original's than the grown mesh's spread was.
        editor.findViewById(R.id.remove).performClick();
        touch(MotionEvent.ACTION_DOWN, 180, 170);
        touch(MotionEvent.ACTION_UP, 180, 170);
        assertTrue(Math.abs(spread(MainAct.warpMesh) - spread(original)) < Math.abs(spread(grown) - spread(original)));

        editor.findViewById(R.id.reset).performClick();
        // Reset must restore every entry exactly, so the arrays are compared with Arrays.equals
        // rather than a tolerance.
        assertTrue(Arrays.equals(original, MainAct.warpMesh));

        // Edge vertices stay pinned down to the bottom rows.
        editor.findViewById(R.id.grow).performClick();
        // Taps grow at x = 5 and x = 315, near the left and right edges, 300 px down.
        touch(MotionEvent.ACTION_DOWN, 5, 300);
        touch(MotionEvent.ACTION_UP, 5, 300);
        touch(MotionEvent.ACTION_DOWN, 315, 300);
        touch(MotionEvent.ACTION_UP, 315, 300);
        // Two fixed entries of the flattened mesh must equal the original exactly, with delta 0.
        assertEquals(original[2 * 110 * 91], MainAct.warpMesh[2 * 110 * 91], 0);
        assertEquals(original[2 * (110 * 91 + 90)], MainAct.warpMesh[2 * (110 * 91 + 90)], 0);
    }

    @Test
    public void largerBrushWarpsMoreOfThePhoto() throws Exception {
        open(solid(0xff2040c0));
        // The same grow drag is done with the largest brush and then the smallest, and the counts
        // of moved coordinates are compared.
        editor.findViewById(R.id.radius_extra_large).performClick();
        int large = moved(drag(R.id.grow));
        editor.findViewById(R.id.radius_small).performClick();
        int small = moved(drag(R.id.grow));
        assertTrue(large > small);
        assertEquals(R.drawable.size_slt, shadowOf(((ImageView) editor.findViewById(R.id.radius_small)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void saveWritesWarpedJpegAndSharesItForEachAdNetwork() throws Exception {
        // Runs the whole save and share path once for each ad choice: "1", "0", and "2" as an
        // example of any other value.
        for (String choice : new String[]{"1", "0", "2"}) {
            setAdChoice(choice);
            open(solid(0xff2040c0));
            // As on a first launch whose storage access came after onCreate tried to make the folder.
            new File(Environment.getExternalStorageDirectory(), "FunnyFacePhotoEditor").delete();
            // A request still on its way, which then fails.
            editor.interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            // A save ends with the editor finishing and starting the share screen, which is why
            // the test waits on isFinishing.
            editor.findViewById(R.id.save_image).performClick();
            waitFor(() -> editor.isFinishing());
            Intent share = nextStarted(editor);
            assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
            String path = share.getStringExtra("imageToShareuri");
            // The file name must be a timestamp of eight digits, an underscore and six digits,
            // with a .jpg extension.
            assertTrue(path, path.matches(".*/FunnyFacePhotoEditor/Funny-\\d{8}_\\d{6}\\.jpg"));
            // The saved JPEG is 320 px wide, the same size as the fitted photo.
            assertEquals(320, BitmapFactory.decodeFile(path).getWidth());

            Activity shareScreen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
            assertTrue(((ImageView) shareScreen.findViewById(R.id.share_image)).getDrawable() != null);
            shareScreen.findViewById(R.id.share_button).performClick();
            Intent chooser = nextStarted(shareScreen);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // A content scheme shows that the file was shared through FileProvider and not as a
            // file URI.
            assertEquals("content", stream.getScheme());
            // After starting the share screen, the editor must not have started anything else.
            assertNull(nextStarted(editor));
        }
    }

    @Test
    public void bannerOfTheChosenNetworkAndNoneOffline() throws Exception {
        setAdChoice("1");
        // Each choice puts its own view type into the banner container. For "2" a separate banner
        // view must be visible instead.
        ViewGroup banner = open(null).findViewById(R.id.banner_container1);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        setAdChoice("0");
        banner = open(null).findViewById(R.id.banner_container1);
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        setAdChoice("2");
        assertEquals(View.VISIBLE, open(null).findViewById(R.id.startAppBanner5).getVisibility());

        ConnectivityManager manager = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With null network info the editor must hide the banner, and on save it must toast and
        // start nothing.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(View.GONE, open(null).findViewById(R.id.startAppBanner5).getVisibility());
        editor.findViewById(R.id.save_image).performClick();
        assertEquals("Please Check Internet...", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(editor));
    }

    @Test
    public void galleryResultWritesJpegCopyOrToasts() throws Exception {
        open(null);
        // The result is sent straight to onActivityResult with request code 101, without a real
        // pick. The picked image must be copied as a JPEG to external storage and also become
        // editor.bitmap, both 60 px wide.
        editor.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(photo(60, 40, 0xff00ff00)));
        assertTrue(MainAct.savedImagePath.contains("/EchoCrazyMagicMirrorEffect/"));
        assertEquals(60, BitmapFactory.decodeFile(MainAct.savedImagePath).getWidth());
        assertEquals(60, editor.bitmap.getWidth());

        // Resetting means the toast checked next can only come from the call below.
        ShadowToast.reset();
        // A text file does not decode to an image, and the editor must report that with a toast.
        editor.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("note", ".txt"))));
        assertEquals("Image could not be loaded..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuButtonsStartTheirIntents() throws Exception {
        open(null);
        // Each menu button is checked by the intent it starts: help opens a view intent and shows
        // a toast, rate opens a store page, and share sends text that contains a store link.
        editor.findViewById(R.id.menu_help).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted(editor).getAction());
        assertEquals("Read Description For Help", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.menu_rateUs).performClick();
        assertTrue(nextStarted(editor).getData().toString().startsWith("https://play.google.com/store/apps/details"));
        editor.findViewById(R.id.menu_share).performClick();
        Intent share = nextStarted(editor);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/"));

        // Going back to the gallery must start the home screen and finish the editor.
        editor.findViewById(R.id.pick_gallery).performClick();
        assertEquals(FirstAct.class.getName(), nextStarted(editor).getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backAsksFirstCancelStaysOkLeaves() throws Exception {
        open(null);
        // Back first shows a confirmation dialog. button2 closes the dialog and keeps the editor
        // open, and button1 finishes the editor.
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertTrue(editor.isFinishing());
    }
}
