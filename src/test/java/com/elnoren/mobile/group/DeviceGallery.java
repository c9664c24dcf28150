/*
 * Answers the app's image queries from a static list of picture rows, registered in Robolectric
 * under the media store's authority. install clears that list, registers this provider, writes one
 * solid-colour PNG of the given size into the directory and adds its row. query then maps each row
 * onto whichever columns the caller asks for, and insert puts a new row first. install has to run
 * before the app queries images. The list is static, so every instance of the provider shares it.
 */
package com.elnoren.mobile.group;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the device's media store: the pictures on the phone, for the album pickers. */
public class DeviceGallery extends ContentProvider {
    /**
     * Each row is {file path, date added in seconds, bucket id, bucket name}. query reads the row
     * by these indexes, so install and insert must keep this order.
     */
    private static final List<Object[]> PICTURES = new ArrayList<Object[]>();

    /** Puts the gallery on the device, with one picture of the size given; the picture's file. */
    public static File install(File dir, int width, int height) throws IOException {
        // Clearing first means a second install still leaves exactly one picture.
        PICTURES.clear();
        // Registering under MediaStore.AUTHORITY sends the app's resolver queries for images here.
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
        File file = new File(dir, "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect; for example, install(dir,
            // 64, 48) writes a 64x48 photo.png.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The time is divided by 1000 because MediaStore's DATE_ADDED is in seconds. The bucket is
        // always "1"/"Camera", so every picture falls into one album.
        PICTURES.add(new Object[] {file.getPath(), System.currentTimeMillis() / 1000, "1", "Camera"});
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] picture : PICTURES) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                // Any column not mapped here gets null. For example, a projection of {DATA, _ID}
                // yields rows {path, null}.
                row[i] = MediaStore.Images.Media.DATA.equals(column) ? picture[0]
                        : MediaStore.Images.Media.DATE_ADDED.equals(column) ? picture[1]
                        : MediaStore.Images.Media.BUCKET_ID.equals(column) ? picture[2]
                        : MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(column) ? picture[3] : null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting at index 0 makes the newest picture the first row that query returns. The URI
        // that was passed in is returned as it is.
        PICTURES.add(0, new Object[] {values.getAsString(MediaStore.Images.Media.DATA),
                values.getAsLong(MediaStore.Images.Media.DATE_ADDED), "1", "Camera"});
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is ever removed or changed, so the count of rows affected is 0.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
