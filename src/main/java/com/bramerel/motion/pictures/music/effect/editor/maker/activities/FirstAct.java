/*
 * Home screen that lets the user pick an image from any content provider and then routes it by the
 * button that started the pick. Each button gets a PickClickListener carrying its own request
 * code. onActivityResult decodes the returned image, then either hands it to the warp editor
 * through AppState's static fields or turns it into a saved video project opened on the save
 * screen. A cancelled pick, an image that cannot be decoded or a read failure ends in the same
 * toast.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.motion.pictures.music.effect.editor.maker.utils.AppState;
import com.bramerel.motion.pictures.music.effect.editor.maker.PhotoWrap.MainAct;
import com.bramerel.motion.pictures.music.effect.editor.maker.database.AppSession;
import com.bramerel.motion.pictures.music.effect.editor.maker.model.Project;
import com.bramerel.motion.pictures.music.effect.editor.maker.utils.ResourceUtils;

import com.bramerel.motion.effect.motion.picture.editor.maker.photomotion.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The home screen: warp a photo from the gallery, or make a video project of one.
 */
public class FirstAct extends AppCompatActivity {
    /**
     * onActivityResult tells the two picks apart by these codes, so they must stay distinct.
     */
    public static final int PICK_WARP = 1;
    public static final int PICK_VIDEO = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        findViewById(R.id.warp_photo).setOnClickListener(new PickClickListener(PICK_WARP));
        findViewById(R.id.make_video).setOnClickListener(new PickClickListener(PICK_VIDEO));
    }

    /**
     * One listener class serves both buttons and differs only in its request code. It is an inner
     * class so that startActivityForResult is called on this activity, which then receives the
     * result.
     */
    public class PickClickListener implements View.OnClickListener {
        public int requestCode;

        public PickClickListener(int requestCode) {
            this.requestCode = requestCode;
        }

        public void onClick(View v) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Bitmap bitmap = null;
            // A cancelled pick, a null intent or an intent without a data URI all leave bitmap
            // null, so each of them ends in the toast below.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                // try-with-resources closes the stream even when decoding throws. decodeStream
                // returns null for data that is not an image, which also leads to the toast.
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
            if (bitmap == null) {
                Toast.makeText(getApplicationContext(), R.string.no_image, Toast.LENGTH_LONG).show();
            } else if (requestCode == PICK_WARP) {
                // The bitmap goes to the editor through static state rather than the intent, so
                // these fields are set before MainAct is started.
                AppState.photo = bitmap;
                AppState.newPhoto = 1;
                startActivity(new Intent(this, MainAct.class));
            } else if (requestCode == PICK_VIDEO) {
                // A decoded bitmap that arrives with any other request code is ignored.
                openVideoProject(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.no_image, Toast.LENGTH_LONG).show();
        }
    }

    /** Copies the image into the project folder, saves a new project of it and opens the save screen. */
    public void openVideoProject(Bitmap bitmap) throws IOException {
        Project project = new Project();
        // The timestamp is both the project title and the image file name, in the form of eight
        // date digits, an underscore and six time digits. Two projects made in the same second get
        // the same name, and the second JPEG overwrites the first.
        project.titulo = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        project.width = bitmap.getWidth();
        project.height = bitmap.getHeight();
        // Defaults for a new project: 6000 ms of video, with SaveActivity.MIN_SIZE as the longer
        // side.
        project.tempoSave = 6000;
        project.resolucaoSave = SaveActivity.MIN_SIZE;
        File image = new File(ResourceUtils.getFolder(getString(R.string.project_folder)), project.titulo + ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Quality 100 keeps the project's copy as close to the picked image as JPEG allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        project.imagePath = image.getPath();
        // The shared helper is created on first need from the application context, so it does not
        // keep this activity alive.
        if (AppSession.db == null) {
            AppSession.db = new AppSession(getApplicationContext());
        }
        // id is still 0, so save inserts a new row and stores the row id in the project before the
        // project is passed on below.
        project.save(AppSession.db);

        Intent intent = new Intent(this, SaveActivity.class);
        // Only the fields that writeToParcel writes cross to SaveActivity; context and appSession
        // do not.
        intent.putExtra(SaveActivity.PROJECT_EXTRA, project);
        startActivity(intent);
    }
}
