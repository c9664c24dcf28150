/*
 * Reads the device's pictures from the media store, newest first, and adds the app's photos to it.
 * A Context must be set through open or one of its aliases before any query. Before open or after
 * close, queries return no pictures. getLatestImage and getImageBuckets both run the one private
 * query, one with a row limit of one and the other with no limit, and that same pass fills the
 * album map. Inserting takes its own Context and does not need open.
 */
package com.elnoren.mobile.group.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.elnoren.mobile.group.ImageBucket;
import com.gartetor.common.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's pictures, read from and added to the media store: the newest picture (offered by
 * the editors as "recent picture"), the pictures by album (bucket), and the photos the app takes.
 */
public class RecentPictureDao {
    /**
     * Read by position in queryImages: index 0 is the file path, 1 the seconds added, 2 the album
     * id and 3 the album name, so this order must match those getString and getLong calls.
     */
    private static final String[] COLUMNS = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    /**
     * Application context, or null when closed; queryImages checks it before every query.
     */
    private Context context;

    public void open(Context context) {
        // Keeping the application context instead of the one passed in means an Activity given
        // here is not held by this object.
        this.context = context.getApplicationContext();
    }

    public void init(Context context) {
        open(context);
    }

    public void register(Context context) {
        open(context);
    }

    public void setContext(Context context) {
        open(context);
    }

    public void close() {
        context = null;
    }

    public void destroy() {
        close();
    }

    public void unregister() {
        close();
    }

    public void release() {
        close();
    }

    /** The newest picture on the device, or null when there is none. */
    public ImageItem getLatestImage() {
        List<ImageItem> images = queryImages(1, null);
        return images.isEmpty() ? null : images.get(0);
    }

    public ImageItem getLatestPicture() {
        return getLatestImage();
    }

    public ImageItem getRecentImage() {
        return getLatestImage();
    }

    public ImageItem queryLatestImage() {
        return getLatestImage();
    }

    /** The device's pictures by album, newest first; empty albums are left out. */
    public List<ImageBucket> getImageBuckets(boolean refresh) {
        Map<String, ImageBucket> buckets = new LinkedHashMap<>();
        queryImages(0, buckets);
        return new ArrayList<>(buckets.values());
    }

    /**
     * Walks the rows newest first. A limit of 0 means every row; otherwise the loop stops once
     * limit pictures have been kept. When buckets is non-null, each kept picture is also added to
     * its album in that map.
     */
    private List<ImageItem> queryImages(int limit, Map<String, ImageBucket> buckets) {
        List<ImageItem> images = new ArrayList<>();
        if (context == null) {
            return images;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return images;
        }
        try {
            // The limit counts only kept pictures: with limit 1, if the newest row's file was
            // deleted, that row is skipped and the next row becomes the result.
            while (cursor.moveToNext() && (limit == 0 || images.size() < limit)) {
                String path = cursor.getString(0);
                // Rows whose path is null or whose file no longer exists are left out of both the
                // list and the albums.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.setImagePath(path);
                // DATE_ADDED is in seconds, so times 1000 gives milliseconds; for example
                // 1,600,000,000 becomes 1,600,000,000,000.
                item.setTokenTime(cursor.getLong(1) * 1000);
                images.add(item);
                if (buckets != null) {
                    String bucketId = cursor.getString(2);
                    // The map keeps insertion order and rows arrive newest first, so albums come
                    // out ordered by their newest picture.
                    ImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.setBucketId(bucketId);
                        bucket.setBucketName(cursor.getString(3));
                        bucket.setImageList(new ArrayList<ImageItem>());
                        buckets.put(bucketId, bucket);
                    }
                    bucket.getImageList().add(item);
                    // The count is reset from the list size after each add, so it equals the
                    // number of pictures in the album.
                    bucket.setCount(bucket.getImageList().size());
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return images;
    }

    /** Adds a photo the app took to the media store, so that it shows in the albums. */
    public void insert(Context context, String name, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // The type is set to JPEG whatever file the path points to.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The media store keeps DATE_ADDED in seconds, hence the division by 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Also asks the media scanner to scan the file at path.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public void insertImage(Context context, String name, String path) {
        insert(context, name, path);
    }

    public void insertPicture(Context context, String name, String path) {
        insert(context, name, path);
    }

    public void savePicture(Context context, String name, String path) {
        insert(context, name, path);
    }

    public void saveRecentPicture(Context context, String name, String path) {
        insert(context, name, path);
    }

    public void addPicture(Context context, String name, String path) {
        insert(context, name, path);
    }
}
