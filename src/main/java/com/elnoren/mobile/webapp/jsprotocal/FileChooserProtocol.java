/*
 * Turns choices made in native pickers into events for the page through a BaseJsProtocalExecutor.
 * Images are compressed and base64-encoded by ChooseImagesTask. Resources, notes and cloud files
 * are serialized into a "selectInfo" JSON string. Videos are uploaded by CloudFileUploadTask
 * behind an UploadProgressPopup, with UploadTaskListener and VideoUploadCallback wired in. The
 * shared handler field is what VideoUploadCallback uses to dismiss the popup after a delay.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;

import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;
import com.elnoren.mobile.forward.ForwardCloudFile;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.ui.VoiceFileSelectActivity;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.util.MediaFileUtil;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileChooserProtocol {

    /**
     * Target length in pixels for an image's longest side; compressImage divides by it to choose a
     * sample size.
     */
    public static final int MAX_IMAGE_DIMENSION = 850;
    private static final String CHOOSE_IMAGE_RESULT_EVENT = "CLIENT_CHOOSE_IMAGE_RESULT";
    private static final String SELECT_RES_EVENT = "CLIENT_SELECT_RES";
    private static final String SELECT_NOTE_EVENT = "CLIENT_SELECT_NOTE";
    private static final String SELECT_CLOUDRES_EVENT = "CLIENT_SELECT_CLOUDRES";

    private static final String NAME_KEY = "name";
    private static final String LINK_KEY = "link";
    /**
     * new Handler() binds to the constructing thread's Looper, so this object must be created on a
     * thread that has one, such as the main thread.
     */
    Handler handler = new Handler();

    public void chooseImages(List<ImageItem> items, final BaseJsProtocalExecutor executor) {
        // A null list starts nothing, so no loading view is shown.
        if (items != null) {
            new ChooseImagesTask(this, executor, items).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    void compressImage(String originPath, String targetUrl) {
        Bitmap srcBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four, which halves the decoded bitmap's
            // memory at the cost of alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = true;
            // A bounds-only decode reads width and height without allocating pixels.
            BitmapFactory.decodeFile(originPath, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            int max = Math.max(outWidth, outHeight);
            float ratio = max / (float) MAX_IMAGE_DIMENSION;
            int inSampleSize;
            // For a 4000x3000 photo, max is 4000 and ratio is about 4.71, which falls in [3, 6)
            // and gives a sample size of 4, so the decode is about 1000x750. Ratios in (6, 8] give
            // 8 and above 8 give 16.
            if (ratio > 8) {
                inSampleSize = 16;
            } else if (ratio >= 6) {
                inSampleSize = 8;
            } else if (ratio >= 3) {
                inSampleSize = 4;
            } else if (ratio > 1.5) {
                inSampleSize = 2;
            } else {
                // Ratios up to 1.5 truncate to 0 or 1. For example 1000 px gives 1.18, which
                // becomes 1, so the check below leaves sampling off and the image decodes at full
                // size.
                inSampleSize = (int) ratio;
            }
            if (inSampleSize >= 2) {
                options.inSampleSize = inSampleSize;
            }
            options.inJustDecodeBounds = false;
            srcBitmap = BitmapFactory.decodeFile(originPath, options);
            // The result is always re-encoded as JPEG at quality 30, whatever the source format.
            CommonUtils2.saveBitmap(srcBitmap, targetUrl, Bitmap.CompressFormat.JPEG, 30);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (srcBitmap != null) {
                // Recycling in finally frees the bitmap's pixel memory on both success and
                // failure.
                srcBitmap.recycle();
            }
        }
    }

    public void selectResources(List<Resource> items, final BaseJsProtocalExecutor executor) {
        if (items != null) {
            // The items are copied into a new list before serialization. Any exception is printed,
            // and then no event is sent.
            List<Resource> transferList = new ArrayList<Resource>();
            transferList.addAll(items);
            try {
                String jsonString = JsonParser.getInstance().toJson(transferList);
                JSONObject data = new JSONObject();
                // selectInfo holds the serialized list as a string, not as a nested JSON array, so
                // the page must parse it a second time.
                data.put("selectInfo", jsonString);
                executor.triggerJs(SELECT_RES_EVENT, data.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void selectNotes(Context context, List<Note> notes, BaseJsProtocalExecutor executor) {
        if (notes != null) {
            executor.triggerJs(SELECT_NOTE_EVENT, buildNotesJson(context, notes));
        }
    }

    private String buildNotesJson(Context context, List<Note> notes) {
        JSONObject data = new JSONObject();
        JSONArray selectInfo = new JSONArray();
        // If an exception occurs before selectInfo is stored, the returned JSON is just "{}", and
        // that empty object is still sent.
        try {
            for (Note note : notes) {
                JSONObject noteObject = new JSONObject();
                // Each note becomes a {name, link} pair; the title depends on the context, and the
                // link is built from the note's cid.
                noteObject.put("name", note.getNoteTitle(context));
                noteObject.put("link", String.format("https://notes.example/share/note/%s/note_detail?from=special", note.getCid()));
                selectInfo.put(noteObject);
            }
            data.put("selectInfo", selectInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    public void selectCloudFiles(ArrayList<ForwardCloudFile> items,
                                 final BaseJsProtocalExecutor executor) {
        if (null == items) {
            return;
        }
        List<Object> transferList = new ArrayList<Object>();
        // Each forwarding wrapper is unwrapped to its cloud file before serialization.
        for (ForwardCloudFile source : items) {
            transferList.add(source.getCloudFile());
        }
        try {
            String jsonString = JsonParser.getInstance().toJson(transferList);
            JSONObject data = new JSONObject();
            data.put("selectInfo", jsonString);
            executor.triggerJs(SELECT_CLOUDRES_EVENT, data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two request codes are involved. The caller's onActivityResult must handle both requestCode
     * (system picker) and voiceRequestCode (in-app selector).
     */
    public static void openVideoPicker(Activity context, int requestCode, int voiceRequestCode) {
        // Devices from a few listed manufacturers are sent to the in-app selector, with extra
        // value 3 under the "Meizu" key.
        if ("Meizu".equals(Build.MANUFACTURER) || "nubia".equals(Build.MANUFACTURER) || MediaFileUtil.isSamsungPhone()) {
            // these devices use the in-app file selector instead of the system picker
            Intent intent = new Intent(context, VoiceFileSelectActivity.class);
            int type = 3;
            intent.putExtra("Meizu", type);
            context.startActivityForResult(intent, voiceRequestCode);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        try {
            // If no activity can handle ACTION_PICK, the error is caught and the user sees a
            // toast.
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastUtils.showText(context, "打开视频文件选择器失败！");
            e.printStackTrace();
        }
    }

    public void chooseVideo(Activity context, Uri uri, final BaseJsProtocalExecutor executor) {
        if (uri.toString().startsWith("content://")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // DATA and SIZE are the shared media column names, so these Images
                        // constants also fit rows from the video provider. Only the first row is
                        // used.
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        long length = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                        File file = new File(path);
                        uploadVideo(context, file, length, executor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed in finally whether the upload started or an exception
                    // was thrown.
                    cursor.close();
                }
            }
        } else {
            File file = new File(uri.getPath());
            // A path that is not a regular file is ignored without any message.
            if (file.isFile()) {
                uploadVideo(context, file, file.length(), executor);
            }
        }
    }

    private void uploadVideo(Activity context, File file, long length, final BaseJsProtocalExecutor executor) {
        // The popup is attached to the web client's content view.
        final UploadProgressPopup uploader = new UploadProgressPopup(context, executor.webClient.getContentView());
        final CloudFileUploadTask task = new CloudFileUploadTask(file, "/Upload-Files");
        // The popup reports user actions to UploadTaskListener, and the task reports its progress
        // and outcome to VideoUploadCallback.
        uploader.setListener(new UploadTaskListener(this, task));
        task.setListener(new VideoUploadCallback(this, uploader, context, file, length, executor));
        // The thread pool lets this upload run alongside other AsyncTasks instead of waiting
        // behind them on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
