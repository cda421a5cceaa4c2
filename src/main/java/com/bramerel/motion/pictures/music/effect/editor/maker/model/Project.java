/*
 * Data object for one video project. It moves between screens as a Parcelable and is stored as a
 * row in AppSession's table. The constructor that takes a Parcel must read the fields in exactly
 * the order writeToParcel writes them. save chooses between insert and update by whether id is
 * still 0. context and appSession are set only through attach and are neither parcelled nor
 * stored.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker.model;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.motion.pictures.music.effect.editor.maker.database.AppSession;

/**
 * A video project: one image, and how it is saved as a video.
 */
public class Project implements Parcelable {
    /** 0 until the project is first saved. */
    public long id;
    /**
     * The project's title; the home screen also uses it as the base of the image file name.
     */
    public String titulo;
    /** The video's length in ms. */
    public int tempoSave;
    /** The video's longer side in px. */
    public int resolucaoSave;
    /**
     * Pixel size of the project's image, as measured when the project was made.
     */
    public int width, height;
    public String imagePath;

    /** The screen that edits this project, and the store it is saved in. */
    public Context context;
    public AppSession appSession;

    public Project() {
    }

    /**
     * Reads in writeToParcel's order. A new field must be added at the same position in both
     * methods, or every later field is read wrongly.
     */
    public Project(Parcel in) {
        id = in.readLong();
        titulo = in.readString();
        tempoSave = in.readInt();
        resolucaoSave = in.readInt();
        width = in.readInt();
        height = in.readInt();
        imagePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(titulo);
        out.writeInt(tempoSave);
        out.writeInt(resolucaoSave);
        out.writeInt(width);
        out.writeInt(height);
        out.writeString(imagePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this so the framework can rebuild a Project, or an array of them, from
     * an intent extra.
     */
    public static final Creator<Project> CREATOR = new Creator<Project>() {
        @Override
        public Project createFromParcel(Parcel in) {
            return new Project(in);
        }

        @Override
        public Project[] newArray(int size) {
            return new Project[size];
        }
    };

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setTempo(int tempo) {
        tempoSave = tempo;
    }

    public void setResolution(int resolution) {
        resolucaoSave = resolution;
    }

    /** Inserts a new project, which gets its id, or updates the row of a known one. */
    public void save(AppSession session) {
        // The keys are the column names from AppSession's CREATE TABLE; id is left out so that
        // SQLite assigns it on insert.
        ContentValues values = new ContentValues();
        values.put("titulo", titulo);
        values.put("tempoSave", tempoSave);
        values.put("resolucaoSave", resolucaoSave);
        values.put("width", width);
        values.put("height", height);
        values.put("imagePath", imagePath);
        if (id == 0) {
            // insert returns -1 when it fails. id then becomes -1, and a later save runs an update
            // that matches no row.
            id = session.getWritableDatabase().insert(AppSession.TABLE, null, values);
        } else {
            session.getWritableDatabase().update(AppSession.TABLE, values, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    public void attach(Context context, AppSession session) {
        this.context = context;
        this.appSession = session;
    }
}
