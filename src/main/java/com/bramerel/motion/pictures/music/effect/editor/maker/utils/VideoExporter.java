/*
 * Background task that turns a project's still image into a fixed-length MP4 of identical frames
 * using JCodec. onPreExecute marks the export as running and shows a horizontal progress dialog.
 * doInBackground draws one frame, converts it to JCodec's RGB picture and encodes it repeatedly
 * while publishing progress in percent. onPostExecute dismisses the dialog and passes the output
 * path to saveListener, which must be set before the task finishes.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.bramerel.motion.pictures.music.effect.editor.maker.model.Project;

import com.bramerel.motion.effect.motion.picture.editor.maker.photomotion.R;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;

/**
 * Writes a project as an H.264 MP4 video: its image scaled to cover the video size, with the logo
 * in the bottom-right corner when comLogo, for tempoAnimacao ms. Executed with the video's path
 * and the logo bitmap; it shows its progress in a dialog on context.
 */
public class VideoExporter extends AsyncTask<Object, Integer, String> {
    /**
     * Frames per second. It is used both by the encoder and to turn the length in ms into a frame
     * count.
     */
    public static final int FRAME_RATE = 10;

    public Context context;
    public Project project;
    public int videoHeight, videoWidth;
    public int tempoAnimacao;
    public int resolucao;
    public boolean comLogo;
    /**
     * True from onPreExecute until onPostExecute, so other code can tell whether an export is
     * still running.
     */
    public boolean salvando;
    public ExportListener saveListener;
    public ProgressDialog dialog;

    public interface ExportListener {
        void onExportDone(String path);
    }

    public VideoExporter(Context context, Project project, int videoHeight, int videoWidth) {
        this.context = context;
        this.project = project;
        // H.264 needs even sides.
        this.videoHeight = videoHeight - videoHeight % 2;
        // The width is rounded the same way: 721 - 721 % 2 gives 720, and an even 720 stays 720.
        this.videoWidth = videoWidth - videoWidth % 2;
    }

    @Override
    public void onPreExecute() {
        salvando = true;
        resumeSaving();
    }

    /** Shows the progress dialog on the current context. */
    public void resumeSaving() {
        // Each call builds a new dialog on the current context field, replacing the reference to
        // any earlier one. Users cannot dismiss it; only onPostExecute does.
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.salvar_video_titulo));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public String doInBackground(Object... params) {
        String path = (String) params[0];
        Bitmap logo = (Bitmap) params[1];

        // The image is decoded again from the file saved for the project, not taken from memory.
        Bitmap image = BitmapFactory.decodeFile(project.imagePath);
        Bitmap frame = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // Taking the larger ratio makes the image cover the whole frame and crops the side that
        // overflows. For example, a 200x100 image in a 320x320 frame scales by max(1.6, 3.2) = 3.2
        // to 640x320, then shifts by (320 - 640) / 2 = -160 on x to stay centred.
        float scale = Math.max(videoWidth / (float) image.getWidth(), videoHeight / (float) image.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((videoWidth - image.getWidth() * scale) / 2f,
                (videoHeight - image.getHeight() * scale) / 2f);
        canvas.drawBitmap(image, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (comLogo && logo != null) {
            // The logo is a square one fifth of the shorter side, placed in the bottom-right
            // corner. For a 320x180 frame the side is 36 and the square runs from (284, 144) to
            // (320, 180).
            int side = Math.min(videoWidth, videoHeight) / 5;
            canvas.drawBitmap(logo, null, new Rect(videoWidth - side, videoHeight - side, videoWidth, videoHeight), null);
        }

        // JCodec's RGB pictures hold each channel as a signed byte, value - 128.
        int[] pixels = new int[videoWidth * videoHeight];
        // getPixels fills packed ARGB ints row by row. The loop below keeps red, green and blue
        // and drops alpha.
        frame.getPixels(pixels, 0, videoWidth, 0, 0, videoWidth, videoHeight);
        Picture picture = Picture.create(videoWidth, videoHeight, ColorSpace.RGB);
        byte[] rgb = picture.getPlaneData(0);
        for (int i = 0; i < pixels.length; i++) {
            // Each pixel takes three consecutive bytes. For example, a red value of 255 is stored
            // as 127 and 0 as -128.
            rgb[3 * i] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
            rgb[3 * i + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
            rgb[3 * i + 2] = (byte) ((pixels[i] & 0xff) - 128);
        }

        // 6000 ms at 10 fps gives 60 frames. Any length under 100 ms, including 0, still gives one
        // frame.
        int frames = Math.max(1, tempoAnimacao * FRAME_RATE / 1000);
        try {
            SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(new File(path), FRAME_RATE);
            for (int i = 0; i < frames; i++) {
                // The same picture is encoded every time, so the video shows a still image for its
                // whole length.
                encoder.encodeNativeFrame(picture);
                // Percent done after each frame. With 60 frames, frame 30 reports 50 and the last
                // frame reports 100.
                publishProgress(100 * (i + 1) / frames);
            }
            encoder.finish();
        } catch (IOException e) {
            // An encoding failure is only logged. The path is still returned and handed to
            // saveListener.
            e.printStackTrace();
        }
        return path;
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        // Runs on the main thread, which is why it can update the dialog that doInBackground
        // cannot touch.
        dialog.setProgress(progress[0]);
    }

    @Override
    public void onPostExecute(String path) {
        dialog.dismiss();
        salvando = false;
        saveListener.onExportDone(path);
    }
}
