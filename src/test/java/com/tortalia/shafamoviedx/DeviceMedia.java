package com.tortalia.shafamoviedx;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's media store (Robolectric has none): the device's videos as MediaStore.Video rows of title,
 * _data (path), duration (ms) and size. A fresh device holds one video, a copy of the stand-in's movie
 * file in its Movies folder; tests may add rows.
 */
public class DeviceMedia extends ContentProvider {

    public static final List<Object[]> VIDEOS = new ArrayList<>();

    static void install(Context app) throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        File video = new File(movies, "假日.mp4");
        movies.mkdirs();
        Files.copy(new File("stubs/server/www/media/movie.mp4").toPath(), video.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        VIDEOS.clear();
        VIDEOS.add(new Object[] {"假日", video.getPath(), 65000L, video.length()});
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor rows = new MatrixCursor(new String[] {"title", "_data", "duration", "size"});
        for (Object[] row : VIDEOS) {
            rows.addRow(row);
        }
        return rows;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
