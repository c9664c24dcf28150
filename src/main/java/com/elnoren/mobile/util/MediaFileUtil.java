/*
 * Helpers for local media files and their upload. The file helpers read, encode, write, copy,
 * delete and measure files; saveStreamToFile writes through a temporary sibling file so that the
 * destination changes only after a full copy. Uploads go three ways: uploadImage posts one file
 * synchronously, uploadFiles and uploadFilesWithProgress start background tasks on the shared
 * executor, and the video path runs from pickVideoFile through parseVideoUri or
 * parseVideoUriWithView. Those extract the path, duration, size and extension, and after a size
 * check a clouddisk upload task starts. Static fields hold the latest video task and its popup,
 * which showUploadDialog reopens.
 */
package com.elnoren.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;

import com.elnoren.core.CoreApplication;
import com.elnoren.http.ProxyRoutePlanner;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.clouddisk.VideoUploadPopup;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.bean.FileRelation;
import com.elnoren.mobile.note.db.FileRelationDao;
import com.elnoren.mobile.note.ui.VoiceFileSelectActivity;
import com.gartetor.common.JsonParser;
import com.gartetor.to.TDataList;
import com.gartetor.util.ToastUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 媒体文件相关的操作
 */
public class MediaFileUtil {

    public static final String UPLOAD_TASK_STATE = "UPLOADTASKSTATE";

    /**
     * Progress receiver for saveStreamToFile, which passes the running byte total with increase
     * set to false.
     */
    public interface ProgressListener {

        void onStart();

        void onProgress(long current, boolean increase);
    }

    /**
     * 文件-》base64
     */
    public static String encodeFileToBase64(String filePath) throws Exception {
        // Returns null when the path is empty or does not name a regular file.
        String encodefile = null;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.isFile()) {
                FileInputStream inputFile = new FileInputStream(file);
                // The whole file goes into one buffer sized from its length, which is read with a
                // single read call.
                byte[] buffer = new byte[(int) file.length()];
                inputFile.read(buffer);
                inputFile.close();
                // Base64.DEFAULT inserts line breaks into the output, so the string is multi-line
                // for all but small files.
                encodefile = Base64.encodeToString(buffer, Base64.DEFAULT);
            }
        }
        return encodefile;
    }

    /**
     * 写文本文件内容
     */
    public static boolean writeTextFile(String filePath, String strContent) throws Exception {
        // The text becomes bytes in the platform default charset, then goes through the
        // temporary-file path of saveStreamToFile without progress reporting.
        InputStream inputStream = new ByteArrayInputStream(strContent.getBytes());
        return saveStreamToFile(filePath, inputStream, null);
    }


    /**
     * 文件-》字符串
     */
    public static String readFileToString(String filePath) throws Exception {
        InputStream inputStream = new FileInputStream(filePath);
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        // Reads in 51200-byte chunks (1024 * 50) until read returns -1; the stream is closed even
        // if a read throws.
        byte[] readBuffer = new byte[1024 * 50];
        int len;
        try {
            while (true) {
                len = inputStream.read(readBuffer);
                if (len == -1) break;
                arrayOutputStream.write(readBuffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        // Bytes are decoded with the platform default charset.
        return new String(arrayOutputStream.toByteArray());
    }

    /**
     * 流 到文件
     */
    public static boolean saveStreamToFile(String filePath, InputStream inputStream,
                                           ProgressListener progressListener) throws Exception {
        boolean flag = false;
        FileOutputStream outputStream = null;
        if (TextUtils.isEmpty(filePath))
            return flag;
        File destinationFile = new File(filePath);
        // Bytes go to the path plus .temp first, e.g. /a/clip.mp4 is written as /a/clip.mp4.temp.
        // A temp file left by an earlier run is removed first.
        File tmpFile = new File(filePath + ".temp");// 缓存文件

        if (tmpFile.isFile())
            tmpFile.delete();

        File desDir = destinationFile.getParentFile();
        // Missing parent directories are created so that the temp file can be opened.
        if (!desDir.isDirectory()) {
            desDir.mkdirs();
        }

        try {
            outputStream = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[1024 * 50];
            long iProgress = 0;
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                // iProgress is cumulative: reads of 51200 and then 1000 bytes report 51200 and
                // then 52200.
                iProgress = iProgress + len;
                if (progressListener != null) {
                    progressListener.onProgress(iProgress, false);
                }
            }
            outputStream.flush();

            // The old destination is removed only after every byte has been written and flushed,
            // and then the temp file is renamed into its place.
            if (destinationFile.isFile())
                destinationFile.delete();

            tmpFile.renameTo(destinationFile);
            flag = true;
        } catch (Exception e1) {
            e1.printStackTrace();
            // Any failure inside the copy surfaces as a generic Exception with this message; the
            // cause is only printed.
            throw new Exception("download Error");
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // The caller's input stream is closed here too, so callers must not reuse it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * 复制文件
     */
    public static void copyFile(File src, File dst) {
        try {
            FileInputStream inStream = new FileInputStream(src);
            FileChannel inChannel = inStream.getChannel();
            FileOutputStream outStream = new FileOutputStream(dst);
            FileChannel outChannel = outStream.getChannel();
            // Copies the whole source in one channel transfer, starting at position 0 of the
            // destination. Any exception is caught and ignored, so the caller gets no signal of a
            // failed copy.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            inChannel.close();
            inStream.close();
            outChannel.close();
            outStream.close();
        } catch (Exception e1) {
        }
    }

    /**
     * 删除文件或递归删除目录
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // Children are deleted first because File.delete cannot remove a directory that
                // still has entries.
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            file.delete();
        }
    }

    /**
     * Uploads one picture on the calling thread, which must not be the main one, and returns its
     * URL; throws when the server doesn't take it.
     */
    public static String uploadImage(String path) throws IOException {
        String uploadUrl = ApiUrls.uploadFileUrl(CoreApplication.application);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // The proxy-aware route planner is built from this client's own scheme registry.
        httpClient.setRoutePlanner(new ProxyRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry()));
        HttpPost httpPost = new HttpPost(uploadUrl);
        // The WebView cookie for the upload URL is sent so that the request carries the same
        // session.
        httpPost.addHeader("Cookie", CookieManager.getInstance().getCookie(uploadUrl));
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("files", new FileBody(new File(path)));
        httpPost.setEntity(entity);
        HttpResponse response = httpClient.execute(httpPost);
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            throw new IOException("upload: " + response.getStatusLine());
        }
        // The reply is read as a list of strings. Result code 1 with a non-empty list counts as
        // success, and the first entry is returned.
        TDataList<String> result = JsonParser.getInstance().fromJson(
                EntityUtils.toString(response.getEntity()), TDataList.getType(String.class));
        if (result == null || result.getResult() != 1 || result.getData() == null
                || result.getData().getList() == null || result.getData().getList().isEmpty()) {
            throw new IOException("upload: no URL in the reply");
        }
        return result.getData().getList().get(0);
    }

    /**
     * 文件异步上传
     *
     * @param filePaths 本地文件路径
     * @param callback  回调
     */
    public static void uploadFiles(Context context, List<String> filePaths, UploadCallback callback) {
        // Returns at once; the callback runs after the task finishes on the shared executor.
        new UploadFileTask(context, filePaths, callback).executeOnExecutor(executor);
    }

    /**
     * 带有进度回调的上传
     */
    public static void uploadFilesWithProgress(Context context, List<String> filePaths, ImageUtils.UploadCallback callback) {
        new FileUploadTask(context, filePaths, callback).executeOnExecutor(executor);
    }

    /**
     * onSuccess receives one record for each requested path, in request order, with
     * already-uploaded ones included.
     */
    public interface UploadCallback {

        void onSuccess(List<FileRelation> relations);

        void onError(String errorMsg);
    }

    /**
     * Request codes that pickVideoFile passes to startActivityForResult, one for each picker, so
     * the activity's result handler can tell which picker answered.
     */
    public static final int REQUEST_PICK_VIDEO = 65331;
    public static final int REQUEST_VOICE_SELECT = 65332;
    /**
     * Shared by uploadFiles, uploadFilesWithProgress and startVideoUploadWithView.
     */
    private static Executor executor = com.elnoren.mobile.common.ExecutorFactory.getExecutor();

    /**
     * A new record is not saved here; it carries only the local path until an upload fills it and
     * inserts it.
     */
    static FileRelation findOrCreateRelation(FileRelationDao fileDao, String filePath) {
        FileRelation relation = fileDao.getByLocalPath(filePath);
        if (relation == null) {
            relation = new FileRelation();
            relation.setLocalPath(filePath);
        }
        return relation;
    }

    /**
     * Matches uploaded URLs to records by position. With relations A (URL set), B and C (empty)
     * and uploaded [u1, u2], B gets u1 and C gets u2, both are inserted, and the result is [A's
     * URL, u1, u2]. Empty records beyond the uploaded count are left out of the result.
     */
    static List<String> fillUploadedUrls(FileRelationDao fileDao, List<FileRelation> relations, List<String> uploadedUrls) {
        List<String> allUrls = new ArrayList<>();
        int i = 0;
        for (FileRelation relation : relations) {
            if (TextUtils.isEmpty(relation.getUrl())) {
                if (i < uploadedUrls.size()) {
                    relation.setUrl(uploadedUrls.get(i));
                    allUrls.add(relation.getUrl());
                    fileDao.insertRelation(relation);
                    i++;
                }
            } else {
                allUrls.add(relation.getUrl());
            }
        }
        return allUrls;
    }

    /**
     * 用上传结果依次填充尚未上传的文件记录并保存
     */
    static List<FileRelation> fillUploadedRelations(FileRelationDao dao, List<FileRelation> allFiles, List<FileRelation> uploadFiles) {
        int i = 0;
        for (FileRelation relation : allFiles) {
            // This is the same test UploadFileTask uses to choose which paths to send, so the i-th
            // pending record lines up with the i-th uploaded entry.
            if (TextUtils.isEmpty(relation.getUrl()) && TextUtils.isEmpty(relation.getCrc())) {
                if (i < uploadFiles.size()) {
                    FileRelation uploadFile = uploadFiles.get(i);
                    relation.setUrl(uploadFile.getUrl());
                    relation.setCrc(uploadFile.getCrc());
                    relation.setSuffix(uploadFile.getSuffix());
                    relation.setObjectid(uploadFile.getObjectid());
                    // Only records that received upload data are inserted; the list returned is
                    // allFiles itself, changed in place.
                    dao.insertRelation(relation);
                    i++;
                }
            }
        }
        return allFiles;
    }

    public interface VideoParseCallback {

        void onSuccess(Attachment attachment);

        void onFailure(String msg);
    }

    /**
     * Content URIs are resolved through MediaStore columns, and any other URI is read as a file
     * path. Parse failures go to onFailure, while success is left to the upload that
     * startVideoUpload begins.
     */
    public static void parseVideoUri(final Context context, Uri uri, final VideoParseCallback listener) {
        if (uri.toString().startsWith("content://")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String tempPath;
                    String title;
                    String fileType;
                    int videoLength;
                    long videoSize;
                    File file = null;
                    try {
                        // getColumnIndexOrThrow throws when a column is absent; the catch then
                        // closes the cursor and reports failure.
                        title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                        tempPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        videoLength = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        videoSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    } catch (Exception e) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (listener != null) {
                            listener.onFailure("解析视频文件失败!");
                        }
                        return;
                    }
                    if (!TextUtils.isEmpty(tempPath)) {
                        file = new File(tempPath);
                        // Keeps the name after the last slash, then the text after the last dot:
                        // /storage/v/clip.mp4 gives clip.mp4 and mp4. A name with no dot yields
                        // the whole name as the type.
                        tempPath = tempPath.substring(tempPath.lastIndexOf("/") + 1, tempPath.length());
                        fileType = tempPath.substring(tempPath.lastIndexOf(".") + 1, tempPath.length());
                        startVideoUpload(context, file, videoLength, videoSize, title, fileType, listener);
                    } else {
                        if (listener != null) {
                            listener.onFailure("解析视频文件失败!");
                        }
                    }
                }
                cursor.close();
            }
        } else {
            // Non-content URIs are treated as plain file paths, and here the title is the file
            // name instead of a MediaStore title.
            File file = new File(uri.getPath());
            if (file.isFile()) {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(uri.getPath());
                    // The duration comes back as a string of milliseconds. If it is missing,
                    // Long.parseLong throws and the method falls through to onFailure.
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    String temp = uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1, uri.getPath().length());
                    String fileType = temp.substring(temp.lastIndexOf(".") + 1, temp.length());
                    startVideoUpload(context, file, Long.parseLong(time), file.length(), file.getName(), fileType, listener);
                    // Returning after a successful start keeps the failure callback below from
                    // running.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (listener != null) {
                listener.onFailure("解析视频文件失败!");
            }
        }
    }

    /**
     * Parses the same way as parseVideoUri, but passes the view to startVideoUploadWithView so
     * that a progress popup can be anchored on it.
     */
    public static void parseVideoUriWithView(final Context context, Uri uri, final VideoParseCallback listener, View view) {
        if (uri.toString().startsWith("content://")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String tempPath;
                    String title;
                    String fileType;
                    int videoLength;
                    long videoSize;
                    File file = null;
                    try {
                        title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                        tempPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        videoLength = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        videoSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    } catch (Exception e) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (listener != null) {
                            listener.onFailure("解析视频文件失败!");
                        }
                        return;
                    }
                    if (!TextUtils.isEmpty(tempPath)) {
                        file = new File(tempPath);
                        tempPath = tempPath.substring(tempPath.lastIndexOf("/") + 1, tempPath.length());
                        fileType = tempPath.substring(tempPath.lastIndexOf(".") + 1, tempPath.length());
                        startVideoUploadWithView(context, file, videoLength, videoSize, title, fileType, listener, view);
                    } else {
                        if (listener != null) {
                            listener.onFailure("解析视频文件失败!");
                        }
                    }
                }
                cursor.close();
            }
        } else {
            File file = new File(uri.getPath());
            if (file.isFile()) {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(uri.getPath());
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    String temp = uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1, uri.getPath().length());
                    String fileType = temp.substring(temp.lastIndexOf(".") + 1, temp.length());
                    startVideoUploadWithView(context, file, Long.parseLong(time), file.length(), file.getName(), fileType, listener, view);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (listener != null) {
                listener.onFailure("解析视频文件失败!");
            }
        }
    }

    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes; only sizes strictly above this are rejected.
     */
    private static final int MAX_VIDEO_FILE_SIZE = 200 * 1024 * 1024;

    /**
     * Rejects oversized or missing files, then uploads the single path through uploadFiles. The
     * callback is built from the start time in milliseconds, the size, the duration and the title.
     */
    private static void checkAndUploadVideo(Context context, final File file, final long videoLength, final long fileSize, final
    String videoTitle, final VideoParseCallback listener) {
        if (fileSize > MediaFileUtil.MAX_VIDEO_FILE_SIZE) {
            if (listener != null) {
                listener.onFailure("视频文件超过200M");
            }
            return;
        } else {
            if (file == null || !file.exists()) {
                if (listener != null) {
                    listener.onFailure("视频文件不存在!");
                }
                return;
            } else {
                final long createTime = System.currentTimeMillis();
                List<String> filePaths = new ArrayList<>();
                filePaths.add(file.getAbsolutePath());
                uploadFiles(context, filePaths, new VideoAttachmentCallback(createTime, fileSize, videoLength, videoTitle, listener));
            }
        }
    }

    /**
     * Each video start replaces this reference, so it holds only the most recent task.
     */
    static com.elnoren.mobile.clouddisk.FileUploadTask currentVideoTask;

    /**
     * Checks only the size, then starts the task with execute; the view variant uses the shared
     * executor instead.
     */
    private static void startVideoUpload(final Context context, final File file, final long videoLength, final long fileSize, final
    String videoTitle, final String fileType, final VideoParseCallback listener) {

        if (fileSize > MediaFileUtil.MAX_VIDEO_FILE_SIZE) {
            if (listener != null) {
                listener.onFailure("视频文件超过200M");
            }
            return;
        } else {
            final long createTime = System.currentTimeMillis();
            currentVideoTask = new com.elnoren.mobile.clouddisk.FileUploadTask(file);
            currentVideoTask.setListener(new VideoUploadResultHandler(createTime, fileSize, videoLength, videoTitle, fileType, listener));
            currentVideoTask.execute();
        }
    }

    /**
     * The popup and its offsets are shared between startVideoUploadWithView and showUploadDialog.
     */
    static VideoUploadPopup uploadDialog = null;
    static int dialogOffsetX = 0;
    static int dialogOffsetY = 0;

    private static void startVideoUploadWithView(final Context context, final File file, final long videoLength, final long fileSize,
                                                 final String videoTitle, final String fileType, final VideoParseCallback listener,
                                                 View view) {
        if (fileSize > MediaFileUtil.MAX_VIDEO_FILE_SIZE) {
            if (listener != null) {
                listener.onFailure("视频文件超过200M");
            }
            return;
        } else {
            // A fresh popup, anchored on the given view, replaces any earlier one.
            uploadDialog = new VideoUploadPopup(context, view);
            final long createTime = System.currentTimeMillis();
            currentVideoTask = new com.elnoren.mobile.clouddisk.FileUploadTask(file);
            uploadDialog.setListener(new UploadCancelListener(context));
            currentVideoTask.setListener(new VideoUploadCallback(context, createTime, fileSize, videoLength, videoTitle, fileType, listener));
            currentVideoTask.executeOnExecutor(MediaFileUtil.executor);
        }
    }

    /**
     * Reuses the popup left by startVideoUploadWithView when there is one and creates one
     * otherwise, then shows it at the stored offsets. Its listener is replaced on every call.
     */
    public static void showUploadDialog(Context context, View view) {
        if (uploadDialog == null) {
            uploadDialog = new VideoUploadPopup(context, view);
            uploadDialog.show();
            uploadDialog.showWithProgress(dialogOffsetX, dialogOffsetY);
        } else {
            uploadDialog.show();
            uploadDialog.showWithProgress(dialogOffsetX, dialogOffsetY);
        }
        uploadDialog.setListener(new UploadResetListener(context));
    }

    public static void pickVideoFile(final Activity activity) {
        // Two named manufacturers, and devices matched by isSamsungPhone, get the in-app selector
        // with REQUEST_VOICE_SELECT. All others get the system picker over external video content
        // with REQUEST_PICK_VIDEO.
        if ("Meizu".equals(Build.MANUFACTURER) || "nubia".equals(Build.MANUFACTURER) || isSamsungPhone()) {
            Intent intent = new Intent(activity, VoiceFileSelectActivity.class);
            intent.putExtra("Meizu", 3);
            activity.startActivityForResult(intent, REQUEST_VOICE_SELECT);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            try {
                activity.startActivityForResult(intent, REQUEST_PICK_VIDEO);
            } catch (Exception e) {
                ToastUtils.showToast(activity, "打开视频文件选择器失败！");
                e.printStackTrace();
            }
        }
    }

    public static boolean isSamsungPhone() {
        String manufacturer = android.os.Build.MANUFACTURER;
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        String phoneModel = android.os.Build.MODEL;
        if (manufacturer != null) {
            // The manufacturer test is a case-sensitive contains on the trimmed string, and SDK
            // levels below 9 fall through to false.
            if (manufacturer.trim().contains("samsung") && sdkVersion >= 9) {
                // A model whose lowercased name contains the excluded token is not counted; a null
                // model is counted.
                if (phoneModel == null || !phoneModel.trim().toLowerCase().contains("note2")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A regular file gives its length and a directory gives the sum of everything below it. A path
     * that is neither, or a directory for which listFiles returns null, gives 0.
     */
    public static long calculateSize(File f) {
        long size = 0;
        if (f.isFile()) {
            size = f.length();
        } else {
            File flist[] = f.listFiles();
            if (flist != null) {
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i].isDirectory()) {
                        size = size + calculateSize(flist[i]);
                    } else {
                        size = size + flist[i].length();
                    }
                }
            }
        }
        return size;
    }

}
