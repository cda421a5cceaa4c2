/*
 * Checks two helpers against real Android objects under Robolectric. The first test writes a JPEG
 * whose top-left quarter is red and stamps each EXIF orientation into it in turn. It expects
 * MainAct.fixOrientation to return the bitmap turned upright, judged by its width and by where the
 * red quarter lands. The second test saves a Project through AppSession twice, reads it back by
 * id, and sends the stored copy through a Parcel to check that the fields survive.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Parcel;

import com.bramerel.motion.pictures.music.effect.editor.maker.PhotoWrap.MainAct;
import com.bramerel.motion.pictures.music.effect.editor.maker.database.AppSession;
import com.bramerel.motion.pictures.music.effect.editor.maker.model.Project;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HelpersTest extends AppTest {

    /**
     * True for a clearly red pixel; the loose bounds leave room for JPEG colour drift.
     */
    private static boolean red(Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    @Test
    public void fixOrientationTurnsEachExifOrientationUpright() throws Exception {
        // A 40x20 photo, red in its top-left quarter and blue elsewhere.
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 10; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "exif.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // orientation, width of the result, and where its red quarter lies
        int[][] cases = {{1, 40, 5, 5}, {2, 40, 35, 5}, {3, 40, 35, 15}, {4, 40, 5, 15},
                {5, 40, 5, 5}, {6, 20, 15, 5}, {8, 20, 5, 35}};
        // Example: orientation 6 turns the 40x20 picture into 20x40 and moves the red block to x
        // 10-19, y 0-19, so (15, 5) must be red; orientation 8 moves it to x 0-9, y 20-39, hence
        // (5, 35).
        for (int[] c : cases) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(c[0]));
            exif.saveAttributes();
            // BitmapFactory does not apply the EXIF tag, so the decoded bitmap is always 40x20 and
            // any turn must come from fixOrientation.
            Bitmap upright = MainAct.fixOrientation(BitmapFactory.decodeFile(file.getPath()), file.getPath());
            assertEquals("orientation " + c[0], c[1], upright.getWidth());
            assertTrue("orientation " + c[0], red(upright, c[2], c[3]));
        }
        // The orientation is read from the path, not from the bitmap, so a missing file throws
        // even when the bitmap is valid.
        assertThrows(IOException.class, () -> MainAct.fixOrientation(photo, "/no/such/photo.jpg"));
    }

    @Test
    public void projectIsInsertedThenUpdatedAndTravelsWhole() {
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        Project project = new Project();
        project.titulo = "trip";
        project.width = 640;
        project.height = 480;
        project.imagePath = "/photos/trip.jpg";
        project.setTempo(7000);
        project.save(session);
        long id = project.id;
        assertTrue(id > 0);

        project.setResolution(700);
        // Saving again with the id already set updates that row, which the read back by id below
        // shows.
        project.save(session);
        Project stored = session.getProject(id);
        assertEquals(id, stored.id);
        assertEquals(700, stored.resolucaoSave);
        assertEquals(7000, stored.tempoSave);
        assertEquals("/photos/trip.jpg", stored.imagePath);
        assertNull(session.getProject(id + 1));

        Parcel parcel = Parcel.obtain();
        stored.writeToParcel(parcel, 0);
        // Reading must start from the beginning, because the write left the position at the end of
        // the data.
        parcel.setDataPosition(0);
        Project copy = Project.CREATOR.createFromParcel(parcel);
        assertEquals(id, copy.id);
        assertEquals("trip", copy.titulo);
        assertEquals(480, copy.getHeight());
        assertEquals(700, copy.resolucaoSave);
        session.close();
    }
}
