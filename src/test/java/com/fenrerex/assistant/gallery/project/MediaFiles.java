package com.fenrerex.assistant.gallery.project;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Test helper: the media store of the phone, listing the files a test puts in it. */
public class MediaFiles extends ContentProvider {
    static final List<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor c = new MatrixCursor(projection);
        long only = uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : -1;
        for (int i = 0; i < files.size(); i++) {
            if (only >= 0 && only != i + 1) {
                continue;
            }
            MatrixCursor.RowBuilder row = c.newRow();
            for (String col : projection) {
                row.add(col.equals("_id") ? (Object) (i + 1L)
                        : col.equals("_data") ? files.get(i).getAbsolutePath() : files.get(i).getName());
            }
        }
        return c;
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
