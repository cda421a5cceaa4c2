/*
 * SQLite helper holding one table of video projects, with one shared instance kept in the static
 * db field that screens create when needed and then reuse. onCreate builds the table the first
 * time the file is opened. getProject reads one row back into a Project, and Project.save writes
 * rows through the same helper.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bramerel.motion.pictures.music.effect.editor.maker.model.Project;

/**
 * The app's store of video projects. The database opens when first used, so it may be built from
 * an activity that is not attached yet.
 */
public class AppSession extends SQLiteOpenHelper {
    /**
     * Process-wide shared instance. It is null until a screen creates it, and the tests close it
     * and reset it to null before each run.
     */
    public static AppSession db;
    public static final String TABLE = "projects";

    public AppSession(Context context) {
        // Schema version 1. A higher version would call onUpgrade, which leaves the existing table
        // unchanged.
        super(context, "app_session.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The column names must match the ContentValues keys in Project.save and the names read in
        // getProject; renaming one means changing all three places.
        database.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, titulo TEXT,"
                + " tempoSave INTEGER, resolucaoSave INTEGER, width INTEGER, height INTEGER, imagePath TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /** The saved project with that id, or null. */
    public Project getProject(long id) {
        // Looks up the row by its primary key, so the query yields at most one row.
        // try-with-resources closes the cursor on every return path.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            // No matching row, for example id 0 of a project that was never saved, returns null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            Project project = new Project();
            project.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            project.titulo = cursor.getString(cursor.getColumnIndexOrThrow("titulo"));
            project.tempoSave = cursor.getInt(cursor.getColumnIndexOrThrow("tempoSave"));
            project.resolucaoSave = cursor.getInt(cursor.getColumnIndexOrThrow("resolucaoSave"));
            project.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
            project.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
            project.imagePath = cursor.getString(cursor.getColumnIndexOrThrow("imagePath"));
            return project;
        }
    }
}
