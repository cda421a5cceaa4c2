/*
 * Drives SaveActivity under Robolectric, always reaching it through home. open() picks a photo
 * with the make_video button, keeps the intent that home starts and builds SaveActivity from it,
 * so every screen works on a freshly saved project. The tests move the duration and resolution
 * bars and check their labels and stored values. They run exports and read the written MP4 back
 * with JCodec for size, length and colour, and follow the Google, Facebook and offline paths of
 * the Save button. They also rotate the screen mid-export and leave the screen by close and by
 * back.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.TextView;

import com.bramerel.motion.effect.motion.picture.editor.maker.photomotion.R;
import com.bramerel.motion.pictures.music.effect.editor.maker.activities.FirstAct;
import com.bramerel.motion.pictures.music.effect.editor.maker.activities.SaveActivity;
import com.bramerel.motion.pictures.music.effect.editor.maker.database.AppSession;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.scale.ColorUtil;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SaveVideoTest extends AppTest {
    /**
     * Kept from the last open() so that a second screen can be built for the same project.
     */
    private Intent saveIntent;

    /** Makes a video project of a picked photo at home and opens the save screen with it. */
    private ActivityController<SaveActivity> open(int width, int height) throws Exception {
        Activity home = pick(R.id.make_video, Activity.RESULT_OK, new Intent().setData(photo(width, height, 0xffd02020)));
        saveIntent = nextStarted(home);
        return Robolectric.buildActivity(SaveActivity.class, saveIntent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Calls the listener directly, as lifting a finger would; the tests read stored values only
     * after this.
     */
    private static void release(android.widget.SeekBar bar) {
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Sets the shortest duration, saves with Save and waits for the one export to end. */
    private static void export(SaveActivity screen) throws Exception {
        // Progress 2000 shows 8 seconds and progress 8000 yields a 2.0 s video, consistent with
        // (10000 - progress) / 1000 seconds.
        screen.seekTempo.setProgress(8000);
        screen.findViewById(R.id.btSalvar).performClick();
        // The exporter may appear only after the ad step ends, so this polls instead of reading it
        // right after the click.
        waitFor(() -> screen.exporter != null);
        Object started = screen.exporter;
        screen.exporter.get(60, TimeUnit.SECONDS);
        // salvando can still be true after get() returns, so it is awaited on its own.
        waitFor(() -> !screen.exporter.salvando);
        // No second exporter replaced the first one while the export ran.
        assertSame(started, screen.exporter);
    }

    @Test
    public void barsShowAndSaveDurationAndResolution() throws Exception {
        SaveActivity screen = open(800, 600).get();
        long id = screen.project.id;
        // The dialog-style window is 50 px narrower than the display.
        assertEquals(screen.getResources().getDisplayMetrics().widthPixels - 50, screen.getWindow().getAttributes().width);
        screen.seekTempo.setProgress(2000);
        assertEquals("8 seconds", text(screen, R.id.txTempoSave));
        release(screen.seekTempo);
        assertEquals(8000, AppSession.db.getProject(id).tempoSave);

        screen.seekResolucao.setProgress(101);
        assertEquals("702 x 527", text(screen, R.id.txResolucaoSave));
        TextView ideal = screen.findViewById(R.id.txTamanhoIdeal);
        assertEquals(screen.getColor(R.color.corTextoCinzaDesativado), ideal.getCurrentTextColor());
        // Tapping the ideal-size label sets the photo's own 800x600 and switches that label from
        // the disabled grey to the primary colour.
        ideal.performClick();
        assertEquals(800, screen.videoWidth);
        assertEquals(600, screen.videoHeight);
        assertEquals(screen.getColor(R.color.colorPrimary), ideal.getCurrentTextColor());
        release(screen.seekResolucao);
        // After choosing the ideal size, the stored resolution is the width, 800.
        assertEquals(800, AppSession.db.getProject(id).resolucaoSave);

        // A new screen built from the same intent shows 8 seconds and 800 x 600, so both values
        // carry over into a fresh activity.
        SaveActivity reopened = Robolectric.buildActivity(SaveActivity.class, saveIntent).setup().get();
        assertEquals("8 seconds", text(reopened, R.id.txTempoSave));
        assertEquals("800 x 600", text(reopened, R.id.txResolucaoSave));

        SaveActivity portrait = open(300, 400).get();
        portrait.seekResolucao.setProgress(200);
        assertEquals("600x800", text(portrait, R.id.txResolucaoSave));
        assertFalse(portrait.findViewById(R.id.btSalvarSemLogo).isEnabled());
    }

    @Test
    public void exportWritesMp4OfChosenSizeAndLengthWithProgressDialog() throws Exception {
        // This is neither the "1" nor the "0" used for the ad paths below; with it the click
        // starts the export at once, as the next lines show.
        setAdChoice("2");
        SaveActivity screen = open(40, 30).get();
        screen.seekTempo.setProgress(8000);
        screen.findViewById(R.id.btSalvar).performClick();
        assertTrue(screen.exporter.dialog.isShowing());
        // While the export runs, rotation is locked and the window ignores touches; both are
        // undone once the export ends.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, screen.getRequestedOrientation());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        export(screen);
        assertFalse(screen.exporter.dialog.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, screen.getRequestedOrientation());
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        File video = new File(Environment.getExternalStorageDirectory(), "PhotoMotionVideos/" + screen.project.titulo + ".mp4");
        DemuxerTrackMeta meta = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video)).getVideoTrack().getMeta();
        // The 40x30 photo comes out at 600x450, keeping its 4:3 shape, and 2.0 s long from
        // progress 8000.
        assertEquals(600, meta.getVideoCodecMeta().getSize().getWidth());
        assertEquals(450, meta.getVideoCodecMeta().getSize().getHeight());
        assertEquals(2.0, meta.getTotalDuration(), 0.01);

        Picture frame = FrameGrab.createFrameGrab(NIOUtils.readableChannel(video)).getNativeFrame();
        Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
        // The decoder returns frames in its native colour space, so they are converted to packed
        // RGB first.
        ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
        // At three bytes per pixel, row 225 and column 300 of a 600-wide frame give 3 * (225 * 600
        // + 300) = 405900, the centre.
        int center = 3 * (225 * rgb.getWidth() + 300);
        byte[] pixels = rgb.getPlaneData(0);
        // JCodec keeps 8-bit samples as signed bytes shifted by 128, so adding 128 gives 0-255;
        // the centre pixel must be strongly red.
        assertTrue(pixels[center] + 128 > 160 && pixels[center + 1] + 128 < 90 && pixels[center + 2] + 128 < 90);
    }

    @Test
    public void saveReachesExportForGoogleAndFacebookAndToastsOffline() throws Exception {
        // "1" and "0" select the Google and Facebook paths, in the order of the test name.
        for (String choice : new String[]{"1", "0"}) {
            setAdChoice(choice);
            SaveActivity screen = open(40, 30).get();
            // A request still on its way, which then fails: the export runs once.
            screen.interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            export(screen);
            assertTrue(new File(Environment.getExternalStorageDirectory(), "PhotoMotionVideos/" + screen.project.titulo + ".mp4").length() > 0);
        }

        ConnectivityManager manager = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click only shows a toast and never creates an exporter.
        shadowOf(manager).setActiveNetworkInfo(null);
        SaveActivity screen = open(40, 30).get();
        screen.findViewById(R.id.btSalvar).performClick();
        assertEquals("Please Check Internet...", ShadowToast.getTextOfLatestToast());
        assertNull(screen.exporter);
    }

    @Test
    public void rotationKeepsTheExporterAndResumesItsDialog() throws Exception {
        setAdChoice("2");
        ActivityController<SaveActivity> controller = open(40, 30);
        SaveActivity before = controller.get();
        before.findViewById(R.id.btSalvar).performClick();
        Object exporter = before.exporter;
        // recreate() destroys this activity and builds a new one; the exporter must survive, point
        // its context at the new activity and show its dialog again there.
        controller.recreate();
        SaveActivity after = controller.get();
        assertNotSame(before, after);
        assertSame(exporter, after.exporter);
        assertSame(after, after.exporter.context);
        assertTrue(after.exporter.dialog.isShowing());
        assertSame(after.exporter.dialog, ShadowDialog.getLatestDialog());

        after.exporter.get(60, TimeUnit.SECONDS);
        waitFor(() -> !after.exporter.salvando);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PhotoMotionVideos/" + after.project.titulo + ".mp4").length() > 0);
    }

    @Test
    public void closeAndBackGoHome() throws Exception {
        SaveActivity screen = open(40, 30).get();
        // Close and back both start FirstAct and finish the screen.
        screen.findViewById(R.id.ivSaveClose).performClick();
        assertEquals(FirstAct.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());

        screen = open(40, 30).get();
        screen.onBackPressed();
        assertEquals(FirstAct.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
