/*
 * Shows a saved image file and lets the user send it to another app. onCreate reads the file path
 * from the starting intent and decodes it into the preview. The share button wraps that same path
 * in a content URI from the app's FileProvider and hands it to a system chooser.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker.PhotoWrap;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bramerel.motion.effect.motion.picture.editor.maker.photomotion.R;

import java.io.File;

/**
 * Shows the saved image whose path comes in "imageToShareuri", and shares it as an image.
 */
public class ShareActivity extends AppCompatActivity {
    /**
     * Kept in a field because the click handler runs after onCreate has returned and needs the
     * same path.
     */
    public String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        imagePath = getIntent().getStringExtra("imageToShareuri");
        ImageView image = findViewById(R.id.share_image);
        image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The authority is the package name plus ".provider", so it must match the
                // provider the app declares for this call to succeed.
                Uri uri = FileProvider.getUriForFile(ShareActivity.this,
                        getPackageName() + ".provider", new File(imagePath));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this read grant, the app that receives the intent could not open the
                // content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
    }
}
