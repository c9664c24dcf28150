/*
 * Static helpers for an Android app. They turn network and parsing exceptions into localized
 * messages, save bitmaps, copy, delete and unzip files, and resolve content URIs to file paths.
 * They also build signed request strings, DES-encrypt values to hex, load images through
 * ImageLoader2 or Glide, and query processes, tasks, the soft keyboard and activity state. The
 * class keeps no mutable state; the only shared data are the four final string constants, and
 * signKey, encryptKey and token feed the signing and encryption paths. Signing is a fixed chain: a
 * builder produces "token=…&_time=…" plus parameters, then appendEncSignature adds an "&inf_enc="
 * value computed from that string and a key. Many public methods are overload ladders or aliases
 * that fill in defaults and end in one full implementation.
 */
package com.gartetor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.gartetor.cache.CachePaths;
import com.gartetor.cache.DiskCache;
import com.gartetor.core.R;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class CommonUtils2 {
    /**
     * signKey is the DES key for appendSignature and encryptWithKey. encryptKey is the key for
     * encryptWithAltKey and for decryptHex, so values hex-encrypted with encryptWithAltKey are the
     * ones decryptHex can read back.
     */
    public static final String signKey = "SIGN_KEY_PLACEHOLDER", encryptKey = "ENCRYPT_KEY_PLACEHOLDER";
    /**
     * token is written as the "token=" value by buildSignBase, buildArrayParamString and
     * buildTokenString.
     */
    public static final String appSecret = "APP_SECRET_PLACEHOLDER", token = "TOKEN_PLACEHOLDER";

    /**
     * 获取异常或error信息
     */
    public static String getExceptionMessage(Context context, Exception e) {
        // Without a context the method returns an empty string, because every other result is a
        // string resource read through the context.
        if (context == null) {
            return "";
        }

        if (e == null) {
            return context.getString(R.string.exception_unknown);
        }

        // An unknown host gets the unknown-host message only when isNetworkAvailable reports no
        // active connection. With a network up, it is reported as a generic loading failure.
        if (UnknownHostException.class.isInstance(e)) {
            if (!isNetworkAvailable(context)) {
                return context.getString(R.string.exception_unknown_host);
            }
            return context.getString(R.string.exception_loading_failed);
        } else if (SocketTimeoutException.class.isInstance(e)) {
            // Both timeout types, SocketTimeoutException and ConnectTimeoutException, map to the
            // same connect-timeout message.
            return context.getString(R.string.exception_connect_timeout);
        } else if (HttpHostConnectException.class.isInstance(e)) {
            return context.getString(R.string.exception_http_host_connect);
        } else if (ConnectTimeoutException.class.isInstance(e)) {
            return context.getString(R.string.exception_connect_timeout);
        } else if (JsonSyntaxException.class.isInstance(e)) {
            return context.getString(R.string.exception_json_syntax);
        } else if (IllegalStateException.class.isInstance(e)) {
            return context.getString(R.string.exception_illegal_state);
        } else {
            // Any other exception type, including NullPointerException, falls through to the
            // loading-failed message.
            return context.getString(R.string.exception_loading_failed);
        }
    }

    /**
     * Same null handling as getExceptionMessage but with a different message set. Host and
     * host-connect failures are grouped, a NullPointerException gets its own message, and the
     * fallback is the data-get error. Example: UnknownHostException with no active network gives
     * message_no_network; with a network it gives exception_network_error.
     */
    public static String getDataErrorMessage(Context context, Exception exception) {
        if (context == null) {
            return "";
        }

        if (exception == null) {
            return context.getString(R.string.exception_unknown);
        }

        if (UnknownHostException.class.isInstance(exception) || HttpHostConnectException.class.isInstance(exception)) {
            if (!isNetworkAvailable(context)) {
                return context.getString(R.string.message_no_network);
            } else {
                return context.getString(R.string.exception_network_error);
            }
        } else if (SocketTimeoutException.class.isInstance(exception) || ConnectTimeoutException.class.isInstance(exception)) {
            // Socket and connect timeouts share one HTTP-timeout message.
            return context.getString(R.string.exception_http_timeout);
        } else if (JsonSyntaxException.class.isInstance(exception)) {
            return context.getString(R.string.exception_data_json_error);
        } else if (IllegalStateException.class.isInstance(exception)) {
            return context.getString(R.string.exception_illegal_state);
        } else if (NullPointerException.class.isInstance(exception)) {
            return context.getString(R.string.exception_null_pointer);
        } else {
            return context.getString(R.string.exception_data_get_error);
        }
    }

    /**
     * Writes the bitmap in the given format and returns false only for a null bitmap, an empty
     * path or an exception while opening or writing the stream.
     */
    public static boolean saveBitmap(Bitmap bmp, String filePath, CompressFormat format, int quality) {
        if (bmp == null || StringUtils3.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        // An out-of-range quality is replaced rather than rejected. For example, 0 or 150 both
        // become 100, while 85 is kept.
        if (quality <= 0 || quality > 100) {
            quality = 100;
        }

        File parent = file.getParentFile();
        if (parent != null && !parent.getAbsoluteFile().exists()) {
            // Missing parent directories are created so FileOutputStream does not fail with
            // FileNotFoundException on a fresh path.
            parent.mkdirs();
        }

        if (file.exists()) {
            // Any existing file is removed first, so the output never keeps bytes from an older,
            // longer image.
            file.delete();
        }

        OutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            bmp.compress(format, quality, stream);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != stream) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The two-argument form always writes PNG at quality 100 through savePngBitmap.
     */
    public static boolean saveBitmap(Bitmap bmp, String filePath) {
        return savePngBitmap(bmp, filePath, 100);
    }

    /**
     * PNG-only variant of saveBitmap. The quality value is still clamped to 1..100, although PNG
     * output is lossless and the platform ignores quality for it.
     */
    public static boolean savePngBitmap(Bitmap bitmap, String imagePath, int quality) {
        if (bitmap == null || StringUtils3.isEmpty(imagePath) || imagePath.startsWith("file://")) {
            return false;
        }

        File imageFile = new File(imagePath);
        if (quality <= 0 || quality > 100) {
            quality = 100;
        }

        File parent = imageFile.getParentFile();
        if (parent != null && !parent.getAbsoluteFile().exists()) {
            parent.mkdirs();
        }

        if (imageFile.exists()) {
            imageFile.delete();
        }

        OutputStream stream = null;
        try {
            // The file was just deleted, so createNewFile creates it again before the stream
            // opens. An IOException here is caught and returns false.
            imageFile.createNewFile();
            stream = new FileOutputStream(imageFile);
            bitmap.compress(CompressFormat.PNG, quality, stream);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != stream) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Depth-first delete. Files are removed directly; a directory is removed only after all its
     * children have been handled, and a blank or missing path does nothing.
     */
    public static void deleteRecursively(String path) {
        if (path == null || path.trim().length() == 0) {
            return;
        }

        File file = new File(path);
        if (file.exists() && file.isFile()) {
            file.delete();
        } else if (file.exists() && file.isDirectory()) {
            String[] fileList = file.list();
            for (String name : fileList) {
                // Each child path is built from the given path string and recursed on, so nested
                // directories are emptied bottom-up.
                deleteRecursively(path + File.separator + name);
            }
            // The directory is deleted only if it is really empty now. A child that could not be
            // deleted keeps its parent in place without reporting it.
            if (file.exists() && file.list().length == 0) {
                file.delete();
            }
        }
    }

    /**
     * A network that is still connecting counts as available. Callers must pass a non-null
     * context, as the two message methods above ensure.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Scans at most 100 running tasks and returns the first whose top activity belongs to the
     * package, or null if none matches.
     */
    public static RunningTaskInfo findRunningTask(Context context, String packagename) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> appTaskList = activityManager.getRunningTasks(100);
        for (RunningTaskInfo app : appTaskList) {
            if (app.topActivity.getPackageName().equals(packagename)) {
                return app;
            }
        }
        return null;
    }

    /**
     * Returns the top activity component of the first matching task from findRunningTask, or null
     * when no task matches.
     */
    public static ComponentName getTopActivity(Context context, String packagename) {
        RunningTaskInfo app = findRunningTask(context, packagename);
        if (app != null) {
            return app.topActivity;
        } else {
            return null;
        }
    }

    /**
     * Reads the whole stream with the platform default charset and closes both the reader and the
     * stream. After an IOException it returns whatever was read up to that point.
     */
    public static String readText(InputStream inputStream) {
        StringBuffer sb = new StringBuffer();
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                // Line breaks are dropped, not kept. For example, an input of "a\nb\n" yields
                // "ab".
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 处理图片路径问题，获取Uri对应的绝对路径
     *
     * @param context 应用程序的上下文
     * @param uri     选择图片的URI
     * @return 图片的绝对路径
     */
    @SuppressLint("NewApi")
    public static String getPathFromUri(Context context, Uri uri) {
        // Stays null for any URI kind not matched below, so callers must handle a null path.
        String imagePath = null;

        // 4.4及以上系统使用这个方法处理图片
        boolean afterKitkat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // Document URIs are resolved from their document id according to the provider authority.
        // All other URIs go to the scheme checks further down.
        if (afterKitkat && DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的uri，则通过document id来处理
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                // Only the primary volume is resolved. For example, the id "primary:DCIM/a.jpg"
                // splits into "primary" and "DCIM/a.jpg" and becomes the external storage
                // directory plus "/DCIM/a.jpg"; any other volume leaves the path null.
                if ("primary".equalsIgnoreCase(type)) {
                    imagePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // 如果是downloadsDocument类型的uri，则通过document id来处理
                String id = DocumentsContract.getDocumentId(uri);
                // A "raw:" id already carries the path, so the first four characters are cut off.
                // For example, "raw:/storage/x.pdf" becomes "/storage/x.pdf".
                if (id != null && id.startsWith("raw:")) {
                    imagePath = id.substring(4);
                } else {
                    try {
                        // Other download ids must be numeric; they are appended to the public
                        // downloads URI and looked up through getDataColumn.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                        imagePath = getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else if (isMediaDocument(uri)) {
                // 如果是mediaDocument类型的uri，则先通过document id来处理
                String docId = DocumentsContract.getDocumentId(uri);
                // Media ids have the form "type:rowId". For example, "image:42" selects the images
                // table and queries the row with _ID 42.
                String[] split = docId.split(":");
                String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // 根据图片的ID查询到对应的图片的uri
                String selection = MediaStore.Images.Media._ID + "=?";
                // The _ID column name is the same for images, video and audio, so this selection
                // fits whichever table was chosen above.
                String[] selectionArgs = new String[]{split[1]};

                imagePath = getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是4.4以下的版本，或者针对非document类型的Uri，以前的方法处理图片
            if (isGooglePhotosUri(uri)) {
                // For this authority the last path segment is returned as the path, without a
                // query.
                imagePath = uri.getLastPathSegment();
            } else {
                // Any other content URI is looked up for its DATA column.
                imagePath = getDataColumn(context, uri, null, null);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file URI already holds the filesystem path.
            imagePath = uri.getPath();
        }

        return imagePath;
    }

    /**
     * 通过uri和selection来获取真实的图片路径
     *
     * @param context       应用程序的上下文
     * @param uri           图片的Uri
     * @param selection     约束语句
     * @param selectionArgs 参数数组
     * @return 图片的绝对路径
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;

        // Only the DATA column is requested, and only the first row of the result is read.
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // A null cursor from the resolver returns null immediately; the finally block still
            // runs with nothing to close.
            if (cursor == null) {
                return null;
            }
            // An empty result leaves the path null.
            if (cursor.moveToFirst()) {
                // If the provider does not expose the DATA column, getColumnIndexOrThrow throws
                // IllegalArgumentException out of this method.
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
        } finally {
            // The cursor is closed on every path, including when a query or column lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * @param uri 文件的Uri
     * @return 是否是外部存储文件
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        // These four authority checks compare the URI authority with fixed provider names. A URI
        // with no authority compares against null and gives false.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri 文件的Uri
     * @return 是否是下载的文件
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri 文件的Uri
     * @return 是否是媒体文件
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri 文件的Uri
     * @return 是否是Google Photos中的文件
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * Extracts every entry of the stream under destinationPath. It returns true only if all
     * entries were written; any IOException, including one from resolveZipEntry, stops the
     * extraction and returns false.
     */
    public static boolean unzip(InputStream inputStream, String destinationPath) {
        boolean result = false;
        try {
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            String strParentDirectory = destinationPath;
            File file = new File(strParentDirectory);
            // 如果解压目录不存在，则创建目录
            if (!file.exists()) {
                // mkdir creates only the last path level, so the parent of destinationPath must
                // already exist.
                file.mkdir();
            }
            // 根据ZIP文件中条目的名创建文件目录
            ZipEntry zipEntry;
            // Entries are handled in stream order. Parent directories of file entries are not
            // created here, so each one must come from an earlier directory entry or already
            // exist.
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (!zipEntry.isDirectory()) {
                    String fileName = zipEntry.getName();
                    File entryFile = resolveZipEntry(strParentDirectory, fileName);
                    // If the entry's parent directory does not exist, createNewFile throws
                    // IOException and the whole unzip returns false.
                    entryFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(entryFile);
                    int readedBytes;
                    byte[] buf = new byte[1024];
                    // The copy reads the current entry in 1024-byte chunks until read returns -1,
                    // which marks the end of that entry, not of the archive.
                    while ((readedBytes = zipInputStream.read(buf)) != -1) {
                        fos.write(buf, 0, readedBytes);
                    }
                    fos.close();
                } else {
                    String fileName = zipEntry.getName();
                    // Directory entry names end with "/", which is cut off before resolving. For
                    // example, "img/icons/" becomes "img/icons".
                    fileName = fileName.substring(0, fileName.length() - 1);
                    File file2 = resolveZipEntry(strParentDirectory, fileName);
                    file2.mkdir();
                }
            }
            zipInputStream.close();
            // Reached only after the last entry; every failure path leaves the result false.
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Resolves an entry name against the target directory, comparing canonical forms so that "..",
     * "." and symbolic links are accounted for. It throws IOException when the result is not
     * strictly inside the directory.
     */
    private static File resolveZipEntry(String parent, String name) throws IOException {
        File dir = new File(parent).getCanonicalFile();
        File entry = new File(dir, name).getCanonicalFile();
        // The separator suffix makes a sibling such as "/data/outX" fail the check against
        // "/data/out", and rejects a name that resolves to the directory itself. For example,
        // "../x" under "/data/out" becomes "/data/x" and is refused.
        if (!entry.getPath().startsWith(dir.getPath() + File.separator)) {
            throw new IOException("Zip entry outside target directory: " + name);
        }
        return entry;
    }

    /**
     * Builds the parameter string with the token constant, then adds the signature under signKey.
     */
    public static String signParams(List<NameValuePair> params) {
        String body = buildSignBase(params);
        body = appendSignature(body);
        return body;
    }

    /**
     * Here the caller supplies both the "token=" value (curl) and the key mixed into the
     * signature, instead of the token and signKey constants.
     */
    public static String buildSignedUrl(String curl, String key, List<NameValuePair> params) {
        String param = buildParamString(curl, params);
        param = appendEncSignature(key, param);
        return param;
    }

    /**
     * Array form: pairs names with values by index and signs with signKey. Null values are left
     * out entirely, unlike the list form.
     */
    public static String signParams(String[] paramName, String[] paramValue) {
        String body = buildArrayParamString(paramName, paramValue);
        body = appendSignature(body);
        return body;
    }

    /**
     * Same as the String[] overload; each value is turned into text with toString before
     * URL-encoding.
     */
    public static String signParams(String[] paramName, Object[] paramValue) {
        String body = buildArrayParamString(paramName, paramValue);
        body = appendSignature(body);
        return body;
    }

    /**
     * Signs just the token and current time, with no extra parameters.
     */
    public static String signToken() {
        String body = buildTokenString();
        body = appendSignature(body);
        return body;
    }

    private static String buildSignBase(List<NameValuePair> params) {
        String request = CommonUtils2.buildParamString(token, params);
        return request;
    }

    /**
     * Produces "token=<curl>&_time=<millis>" followed by each pair in list order. A null list
     * throws NullPointerException and an empty one throws IllegalStateException.
     */
    private static String buildParamString(String curl, List<NameValuePair> params) {
        if (params == null) {
            throw new NullPointerException("param is null ... ");
        }

        if (params.isEmpty()) {
            throw new IllegalStateException("params has no element ... ");
        }

        StringBuilder sb = new StringBuilder();

        sb.append("token=").append(curl);
        // The current time in milliseconds is part of the signed text, so two calls a millisecond
        // or more apart give different strings and signatures.
        sb.append("&_time=").append(System.currentTimeMillis());

        for (int i = 0; i < params.size(); i++) {
            NameValuePair param = params.get(i);
            String key = param.getName();
            String value = param.getValue();

            // The key is written raw and only the value is URL-encoded. A null value still yields
            // its key with an empty value. For example, ("a","1 2") and ("b",null) add
            // "&a=1+2&b=".
            sb.append("&").append(key).append("=");
            if (value != null) {
                try {
                    sb.append(URLEncoder.encode(value.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    /**
     * Fails fast on null arrays, empty arrays or unequal lengths. For example, names {"a","b"}
     * with values {"1"} throws IllegalStateException.
     */
    private static <T> String buildArrayParamString(String[] params, T[] values) {
        if (params == null || values == null) {
            throw new NullPointerException("param is null ... ");
        }

        if (params.length <= 0 || values.length <= 0) {
            throw new IllegalStateException("params has no element ... ");
        }

        if (params.length != values.length) {
            throw new IllegalStateException("params length is not equal ... ");
        }

        StringBuilder sb = new StringBuilder();

        sb.append("token=").append(token);
        sb.append("&_time=").append(System.currentTimeMillis());

        for (int i = 0; i < params.length; i++) {
            T value = values[i];

            // A null value drops both its name and value. For example, names {"a","b"} with values
            // {"1",null} add only "&a=1".
            if (value != null) {
                try {
                    sb.append("&").append(params[i]).append("=");
                    sb.append(URLEncoder.encode(value.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    /**
     * Produces only the "token=" and "&_time=" fields that every other builder starts with.
     */
    private static String buildTokenString() {
        StringBuilder sb = new StringBuilder();

        sb.append("token=").append(token);
        sb.append("&_time=").append(System.currentTimeMillis());

        return sb.toString();
    }

    /**
     * Fixes the signing key to signKey for all signParams overloads and signToken.
     */
    private static String appendSignature(String body) {
        body = appendEncSignature(signKey, body);
        return body;
    }

    /**
     * The key is appended only to the text handed to DeleteAllListener.encrypt and does not appear
     * in the returned string. For example, "token=T&_time=5" becomes "token=T&_time=5&inf_enc="
     * plus the result of encrypting "token=T&_time=5&DESKey=<key>".
     */
    private static String appendEncSignature(String key, String body) {
        String result = body;
        String tstring = body + "&DESKey=" + key;
        tstring = DeleteAllListener.encrypt(tstring);
        result = result + "&inf_enc=" + tstring;
        return result;
    }

    /**
     * Hex-encrypts the value under encryptKey; decryptHex reverses it with the same key.
     */
    public static String encryptWithAltKey(String value) {
        return encryptToHex(encryptKey, value);
    }

    /**
     * Hex-encrypts the value under signKey.
     */
    public static String encryptWithKey(String value) {
        return encryptToHex(signKey, value);
    }

    /**
     * Returns uppercase hex of the DES ciphertext. Any encryption exception is printed and gives
     * an empty string.
     */
    public static String encryptToHex(String key, String value) {
        String result = "";
        try {
            // An empty key or value makes encryptBytes return null, which toHexString turns into a
            // null result rather than an empty string.
            byte[] result_bytes = encryptBytes(key, value);
            result = toHexString(result_bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * DESKeySpec uses the first 8 bytes of the key's UTF-8 form and throws InvalidKeyException if
     * there are fewer. "DES" alone leaves mode and padding to the provider default.
     */
    public static byte[] encryptBytes(String key, String value) throws Exception {
        byte[] encryptedData = null;
        // An empty key or value skips encryption and returns null instead of throwing.
        if (!StringUtils3.isEmpty(key) && !StringUtils3.isEmpty(value)) {
            DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey);
            byte[] data = value.getBytes("UTF-8");
            encryptedData = cipher.doFinal(data);
        }
        return encryptedData;
    }

    /**
     * Treats the UTF-8 bytes of the string as ciphertext. The hex output of encryptToHex must go
     * through hexToBytes and the byte[] overload instead.
     */
    public static byte[] decryptBytes(String key, String value) throws Exception {
        DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, securekey);
        return cipher.doFinal(value.getBytes("UTF-8"));
    }

    /**
     * Decrypts raw ciphertext bytes with the same key setup as encryptBytes, so the key must match
     * the one used to encrypt.
     */
    public static byte[] decryptBytes(String key, byte[] data) throws Exception {
        DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, securekey);
        return cipher.doFinal(data);
    }

    /**
     * Converts hex to bytes, decrypts with encryptKey and decodes with the platform default
     * charset. A blank input gives null bytes, the decrypt fails inside the try, and the result is
     * an empty string; any bad hex or wrong key also ends there.
     */
    public static String decryptHex(String value) {
        byte[] bytes = hexToBytes(value);
        String decryptValue = "";
        try {
            decryptValue = new String(decryptBytes(encryptKey, bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptValue;
    }

    /**
     * Returns null, not an empty string, for a null or empty array.
     */
    public static String toHexString(byte bytes[]) {
        if (bytes == null || bytes.length <= 0)
            return null;

        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF keeps negative bytes in 0..255, and a single digit gets a leading
            // zero. For example, bytes {10, -1} give "0a" and "ff", then "0AFF".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Reverses toHexString and accepts either letter case. A blank string returns null.
     */
    public static byte[] hexToBytes(String hexString) {
        if (StringUtils3.isBlank(hexString)) {
            return null;
        }

        // The input must have an even length; with an odd length the last pair reads past the end
        // and throws StringIndexOutOfBoundsException.
        byte ret[] = new byte[hexString.length() / 2];

        // Each pair of characters is parsed as base 16 and cast down to a byte. For example, "FF"
        // gives 255, stored as -1.
        for (int i = 0; i < hexString.length(); i = i + 2) {
            String arg = "" + hexString.charAt(i) + hexString.charAt(i + 1);
            int value = Integer.parseInt(arg, 16);
            byte b = (byte) value;
            ret[i / 2] = b;
        }
        return ret;
    }

    /**
     * Copies the whole file through channels, overwriting dest. It returns true only if opening
     * and the transfer throw nothing.
     */
    public static boolean copyFile(File src, File dest) {
        boolean result = false;
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fi = new FileInputStream(src);
            fo = new FileOutputStream(dest);
            in = fi.getChannel();// 得到对应的文件通道
            out = fo.getChannel();// 得到对应的文件通道
            // Transfers from position 0 for the full source size in a single call.
            in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The nested finally blocks make every stream and channel close in turn even if an
            // earlier close throws; close errors are ignored.
            try {
                if (fi != null) {
                    fi.close();
                }
            } catch (IOException e2) {
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e1) {
                } finally {
                    try {
                        if (fo != null) {
                            fo.close();
                        }
                    } catch (IOException e) {
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Copies in 1024-byte chunks and prints the running byte total to standard output after each
     * chunk. A missing source does nothing, and errors are only printed.
     */
    public static void copyFileWithProgress(File src, File dest) {
        try {
            if (src.exists()) {
                int length = 0;
                InputStream is = new FileInputStream(src);
                FileOutputStream fos = new FileOutputStream(dest);
                int len;
                byte[] buf = new byte[1024];
                while ((len = is.read(buf)) != -1) {
                    length += len;
                    // For example, a 2500-byte file prints 1024, 2048 and then 2500.
                    System.out.println(length);
                    fos.write(buf, 0, len);
                }
                is.close();
                fos.close();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats an epoch-millisecond time relative to now: within a minute, whole minutes, whole
     * hours, then a calendar date. Zero or negative input returns an empty string.
     */
    public static String formatTimeAgo(long publish_time) {
        String formattedData = "";
        if (publish_time <= 0) {
            return formattedData;
        }
        long timeDiff = System.currentTimeMillis() - publish_time;
        // Exactly 60 seconds still counts as "刚刚". A time in the future gives a negative
        // difference and lands here too.
        if (timeDiff <= 60 * 1000) {
            formattedData = "刚刚";
        } else if (timeDiff < 60 * 60 * 1000) {
            // Integer division truncates. For example, a difference of 150,000 ms gives 2, so
            // "2分钟前".
            formattedData = (timeDiff / (60 * 1000)) + "分钟前";
        } else if (timeDiff < 24 * 60 * 60 * 1000) {
            // The 24-hour bound, 86,400,000 ms, still fits in an int, so the constant does not
            // overflow. For example, 3.5 hours gives "3小时前".
            formattedData = (timeDiff / (60 * 60 * 1000)) + "小时前";
        } else {
            // 如果是今年的 就不显示年了
            if (new SimpleDateFormat("yyyy").format(new Date()).toString().equals(new SimpleDateFormat("yyyy").format(new Date(publish_time)).toString())) {
                // The year check compares calendar years in the default time zone, so a time from
                // just before New Year shows the full date after midnight. For example, a time
                // earlier this year shows as "03-08", and an earlier year as "2023-03-08".
                formattedData = new SimpleDateFormat("MM-dd").format(new Date(publish_time)).toString();
            } else {
                formattedData = new SimpleDateFormat("yyyy-MM-dd").format(new Date(publish_time)).toString();
            }
        }

        return formattedData;
    }

    /**
     * 加载带缓存的图片
     */
    public static void loadImage(ImageLoader2 imageLoader, ImageView imageView, String imageUrl) {
        // The shorter overloads pass 0 for any drawable they lack and true for disk caching; 0
        // means that drawable is not set.
        loadImage(imageLoader, imageView, imageUrl, 0);
    }

    public static void loadImage(ImageLoader2 imageLoader, ImageView imageView, String imageUrl, int emptyImageResId) {
        loadImage(imageLoader, imageView, imageUrl, emptyImageResId, 0);
    }

    public static void loadImage(ImageLoader2 imageLoader, ImageView imageView, String imageUrl, int emptyImageResId, int failImageResId) {
        loadImage(imageLoader, imageView, imageUrl, emptyImageResId, failImageResId, true);
    }

    /**
     * @param cacheInDisk 是否缓存到本地,默认为true
     */
    public static void loadImage(ImageLoader2 imageLoader, ImageView imageView, String imageUrl, int emptyImageResId, int failImageResId, boolean cacheInDisk) {
        // The empty image becomes the view's content right away, until the loader replaces it.
        if (emptyImageResId != 0) {
            imageView.setImageResource(emptyImageResId);
        }
        // The fail drawable is set as the background, so it stays behind whatever image loads.
        if (failImageResId != 0) {
            imageView.setBackgroundResource(failImageResId);
        }

        if (!StringUtils3.isEmpty(imageUrl)) {
            String path = null;
            if (imageUrl.startsWith("file://")) {
                path = imageUrl;
            } else {
                path = CachePaths.getImagePath(imageUrl);
            }

            // When the cached file exists, the request is switched to a file URI so the loader
            // reads it from disk instead of the network.
            if (!StringUtils3.isEmpty(path) && new File(path).exists()) {
                imageUrl = Uri.fromFile(new File(path)).toString();
            }
            // The view's tag is set to the URL actually requested, which may be the file URI
            // rather than the original URL.
            imageView.setTag(imageUrl);
            // An empty URL skips this block, so only the placeholder drawables above are applied.
            imageLoader.display(imageUrl, imageView, DisplayOptions.build(cacheInDisk), new ImageLoadListener(path), null);
        }
    }

    /**
     * 加载带缓存的图片
     */
    public static void loadGlideImage(Context context, String imageUrl, ImageView imageView) {
        // The short overloads end in the eight-argument form with 0 sizes, meaning the size is not
        // overridden, and disk caching on.
        loadGlideImage(context, imageUrl, imageView, 0, 0, 0, 0);
    }

    /**
     * A single resource id serves as both the placeholder and the fail drawable.
     */
    public static void loadGlideImage(Context context, String imageUrl, ImageView imageView, int emptyImageResId) {
        loadGlideImage(context, imageUrl, imageView, emptyImageResId, emptyImageResId, 0, 0);
    }

    public static void loadGlideImage(Context context, String imageUrl, ImageView imageView, int emptyImageResId, int failImageResId) {
        loadGlideImage(context, imageUrl, imageView, emptyImageResId, failImageResId, 0, 0);
    }

    public static void loadGlideImage(Context context, String imageUrl, ImageView imageView, int emptyImageResId, int failImageResId, int width, int height) {
        loadGlideImage(context, imageUrl, imageView, emptyImageResId, failImageResId, width, height, true);
    }

    public static void loadGlideImage(Context context, String imageUrl, ImageView imageView, int emptyImageResId, int failImageResId, int width, int height, boolean cacheInDisk) {
        // Caches all data on disk and uses failImageResId both as fallback, shown when the URL is
        // null, and as error image.
        com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(emptyImageResId).fallback(failImageResId).error(failImageResId);
        // Width and height override the target size only when both are positive; otherwise Glide
        // sizes the load from the view.
        if (width > 0 && height > 0) {
            options.override(width, height);
        }
        // Disabling the cache turns off both the disk and memory caches for this load.
        if (!cacheInDisk) {
            options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true);
        }
        CommonUtils2.loadGlideImageWithOptions(context, imageUrl, imageView, options);
    }

    public static void loadGlideImageDefault(Context context, String imageUrl, ImageView imageView) {
        loadGlideImageDefault(context, imageUrl, imageView, 0, 0, 0, 0);
    }

    public static void loadGlideImageDefault(Context context, String imageUrl, ImageView imageView, int emptyImageResId) {
        // As in loadGlideImage, one id fills both the placeholder and fail drawables.
        loadGlideImageDefault(context, imageUrl, imageView, emptyImageResId, emptyImageResId, 0, 0);
    }

    public static void loadGlideImageDefault(Context context, String imageUrl, ImageView imageView, int emptyImageResId, int failImageResId) {
        loadGlideImageDefault(context, imageUrl, imageView, emptyImageResId, failImageResId, 0, 0);
    }

    public static void loadGlideImageDefault(Context context, String imageUrl, ImageView imageView, int emptyImageResId, int failImageResId, int width, int height) {
        loadGlideImageDefault(context, imageUrl, imageView, emptyImageResId, failImageResId, width, height, true);
    }

    public static void loadGlideImageDefault(Context context, String imageUrl, ImageView imageView, int emptyImageResId, int failImageResId, int width, int height, boolean cacheInDisk) {
        // Differs from loadGlideImage by starting with an override of Integer.MIN_VALUE, which is
        // Glide's Target.SIZE_ORIGINAL, so the image loads at its own size unless a positive width
        // and height replace it below.
        com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(emptyImageResId).fallback(failImageResId).error(failImageResId).override(Integer.MIN_VALUE);
        if (width > 0 && height > 0) {
            options.override(width, height);
        }
        if (!cacheInDisk) {
            options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true);
        }
        loadGlideImageWithOptions(context, imageUrl, imageView, options);
    }

    /**
     * 使用Glide加载图片
     */
    public static void loadGlideImageWithOptions(Context context, String imageUrl, ImageView imageView, com.bumptech.glide.request.RequestOptions options) {
        // Nothing is loaded without a context or view, or for an activity that is already
        // finishing.
        if (context == null || imageView == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Glide keeps its Request in the view's tag and throws if the tag holds anything else. A
        // tag such as the URL string set by loadImage is therefore cleared first, while a Glide
        // request is kept so Glide can cancel it.
        Object target = imageView.getTag();
        if (!(target instanceof Request)) {
            imageView.setTag(null);
        }
        try {
            // The options are applied as defaults of the request manager for this context, and the
            // image is decoded as a static bitmap. Load failures that throw here are only printed.
            Glide.with(context).applyDefaultRequestOptions(options).asBitmap().load(imageUrl).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses one id for both the placeholder and error image.
     */
    public static com.bumptech.glide.request.RequestOptions buildRequestOptions(int emptyImageResId) {
        return buildRequestOptions(emptyImageResId, emptyImageResId);
    }

    /**
     * 默认的图片加载配置
     */
    public static com.bumptech.glide.request.RequestOptions buildRequestOptions(int emptyImageResId, int failImageResId) {
        // Same disk strategy and original-size override as loadGlideImageDefault, but sets no
        // fallback drawable for a null URL.
        com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(emptyImageResId).error(failImageResId)
                .override(Integer.MIN_VALUE);
        return options;
    }

    /**
     * 根据图片服务设置获取指定尺寸的URL地址
     *
     * @param type 0、1或其他值，分别使用Q50、cQ50、fQ50后缀
     */
    public static String resizeImageUrl(String url, int width, int height, int type) {
        // Only URLs containing "star3" are rewritten; any other URL, or an empty one, comes back
        // unchanged.
        if (StringUtils3.isEmpty(url)) {
            return url;
        }
        if (url.contains("star3")) {
            // "origin" is replaced with the size and suffix. For example, ".../star3/origin/a.jpg"
            // with 200, 100 and type 0 becomes ".../star3/200_100Q50/a.jpg".
            if (url.contains("origin")) {
                if (type == 0) {
                    return url.replaceFirst("origin", width + "_" + height + "Q50");
                } else if (type == 1) {
                    return url.replaceFirst("origin", width + "_" + height + "cQ50");
                } else {
                    return url.replaceFirst("origin", width + "_" + height + "fQ50");
                }
            } else if (url.contains("{WIDTH}")) {
                // Matches the "{WIDTH}_{HEIGHT}" placeholder plus any trailing c or f characters,
                // so an old suffix is replaced too. For example, "{WIDTH}_{HEIGHT}c" with type 1
                // becomes "200_100cQ50".
                Pattern pattern = Pattern.compile("\\{WIDTH\\}+_\\{HEIGHT\\}+[c|f]*");
                Matcher matcher = pattern.matcher(url);
                if (type == 0) {
                    return matcher.replaceFirst("" + width + "_" + height + "Q50");
                } else if (type == 1) {
                    return matcher.replaceFirst("" + width + "_" + height + "cQ50");
                } else {
                    return matcher.replaceFirst("" + width + "_" + height + "fQ50");
                }
            } else if (url.contains("%7BWIDTH%7D")) {
                try {
                    // The whole URL is decoded before the placeholder is replaced, so the result
                    // is a decoded URL even when no placeholder is found.
                    String decodeUrl = URLDecoder.decode(url, "UTF-8");
                    if (decodeUrl.contains("{WIDTH}")) { // 已经ENCODE了
                        Pattern pattern = Pattern.compile("\\{WIDTH\\}+_\\{HEIGHT\\}+[c|f]*");
                        Matcher matcher = pattern.matcher(decodeUrl);
                        if (type == 0) {
                            return matcher.replaceFirst("" + width + "_" + height + "Q50");
                        } else if (type == 1) {
                            return matcher.replaceFirst("" + width + "_" + height + "cQ50");
                        } else {
                            return matcher.replaceFirst("" + width + "_" + height + "fQ50");
                        }
                    }
                    // If decoding fails, the exception is printed and the original URL is returned
                    // at the end of the method.
                    return decodeUrl;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Replaces an existing numeric size: two numbers of at least two digits each, with
                // an optional c/f and Q50 suffix. For example, ".../300_200cQ50/a.jpg" with 400,
                // 300 and type 0 becomes ".../400_300Q50/a.jpg"; with no match the URL is returned
                // unchanged.
                Pattern pattern = Pattern.compile("[1-9][0-9]+_[1-9][0-9]+[c|f]*[Q50]*]*");
                Matcher matcher = pattern.matcher(url);
                if (type == 0) {
                    return matcher.replaceFirst("" + width + "_" + height + "Q50");
                } else if (type == 1) {
                    return matcher.replaceFirst("" + width + "_" + height + "cQ50");
                } else {
                    return matcher.replaceFirst("" + width + "_" + height + "fQ50");
                }
            }
        }
        return url;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(Context context, View view) {
        // Null arguments are ignored. The input method service is taken from the application
        // context, and the view supplies the window token to hide.
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     */
    public static void showSoftKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, for example through
        // hideSoftKeyboard.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 保存图片到相册
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // Uses fixed Chinese success and failure texts for the toast.
        CommonUtils2.saveImageToGallery(context, bmp, "图片保存成功", "图片保存失败");
    }

    /**
     * 保存图片到相册
     *
     * @param successMsg 保存成功时的提示
     * @param failedMsg  保存失败时的提示
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, String successMsg, String failedMsg) {
        // A null or recycled bitmap only shows the failure toast and writes nothing.
        if (bmp == null || bmp.isRecycled()) {
            ToastUtils.showToast(context, failedMsg);
            return;
        }
        File appDir = DiskCache.getInstance().getDir("chaoxingmobile_images");
        // The file name is the current time in milliseconds plus ".jpg", so saves made in the same
        // millisecond share a name.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // The bitmap is written into the directory returned by DiskCache, under the file name
        // built above.
        BitmapFileUtils.saveBitmap(appDir, file.getName(), bmp);
        // 其次把文件插入到系统图库
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // The media row points at the absolute path written above, and the insert makes the file
        // visible to the gallery.
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        // 通知图库更新
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The success toast follows the media insert without checking the saved file.
        ToastUtils.showToast(context, successMsg);
    }

    /**
     * 判断活动是否被销毁
     */
    public static boolean isActivityDestroyed(Context context) {
        // Returns true for a null context. A context that is not an activity is never treated as
        // destroyed.
        boolean destroyed = false;
        if (context == null) {
            destroyed = true;
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17; on older versions only isFinishing is checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                // 4.2以下会报错
                destroyed = true;
            } else if (activity.isFinishing()) {
                destroyed = true;
            }
        }
        return destroyed;
    }

    /**
     * 记录运行时间
     */
    public static void logExecuteTime(String viewId, String action, long time) {
        // Times of 500 or more are logged as warnings, lower ones as info. For example, 500 warns
        // and 499 does not.
        int warnTime = 500;
        if (time >= warnTime) {
            Logger.w("Execute Time : " + viewId + " ==>> " + action + " : " + time);
        } else {
            Logger.i("Execute Time : " + viewId + " ==>> " + action + " : " + time);
        }
    }

    public static String getVersionName(Context context) {
        // Returned if the package lookup throws; a successful lookup returns versionName as is,
        // which may be null.
        String versionName = "0.0.0.0";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 判断是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        String currentProcessName = CommonUtils2.getCurrentProcessName(context);
        // The main process name equals the package name, so a secondary process such as
        // "<package>:remote" gives false, and so does an unknown name.
        return currentProcessName != null && currentProcessName.equalsIgnoreCase(context.getPackageName());
    }

    public static String getCurrentProcessName(Context context) {
        // Finds this process's name by matching its pid against the running app processes.
        int pid = android.os.Process.myPid();
        String processName = null;
        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A null process list or no pid match both leave the name null.
        if (processes != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo process : processes) { // 得到当前进程的id
                try {
                    if (process.pid == pid) { // 如果id属于当前进程.返回进程名
                        processName = process.processName;
                        break;
                    }
                } catch (Exception e) {
                }
            }
            return processName;
        } else {
            return processName;
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform "status_bar_height" dimension by name.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns the height in pixels, or -1 when the platform does not define that resource.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : -1;
    }

    /**
     * getErrorMessage and getErrorTip are aliases for getExceptionMessage and getDataErrorMessage
     * respectively.
     */
    public static String getErrorMessage(Context context, Exception e) {
        return getExceptionMessage(context, e);
    }

    public static String getErrorTip(Context context, Exception e) {
        return getDataErrorMessage(context, e);
    }

    /** The time as formatTimeAgo gives it ("刚刚", "5分钟前", "03-08"...). */
    public static String formatTime(long time) {
        return formatTimeAgo(time);
    }

    /**
     * isActivityFinished, isActivityFinishing and isFinishing all return exactly what
     * isActivityDestroyed returns.
     */
    public static boolean isActivityFinished(Context context) {
        return isActivityDestroyed(context);
    }

    public static boolean isActivityFinishing(Context context) {
        return isActivityDestroyed(context);
    }

    public static boolean isFinishing(Context context) {
        return isActivityDestroyed(context);
    }

    public static void hideSoftInput(Context context, View view) {
        hideSoftKeyboard(context, view);
    }

    /**
     * getImageUrl and getResizedImageUrl are aliases for resizeImageUrl.
     */
    public static String getImageUrl(String url, int width, int height, int type) {
        return resizeImageUrl(url, width, height, type);
    }

    public static String getResizedImageUrl(String url, int width, int height, int type) {
        return resizeImageUrl(url, width, height, type);
    }

    /** "a=1&b=2" of the names and values, the values URL-encoded. */
    public static String joinParams(String[] names, String[] values) {
        StringBuilder sb = new StringBuilder();
        // Names are written raw and separated by "&" with no leading separator. values must be at
        // least as long as names, and empty arrays give an empty string.
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                sb.append('&');
            }
            // A null value is encoded as an empty string, giving "name=".
            sb.append(names[i]).append('=').append(HttpUtils2.urlEncodeUtf8(values[i] == null ? "" : values[i]));
        }
        return sb.toString();
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        // The context argument is not used; these overloads go through the ImageLoader2 singleton.
        loadImage(ImageLoader2.getInstance(), imageView, imageUrl);
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView, int emptyImageResId) {
        loadImage(ImageLoader2.getInstance(), imageView, imageUrl, emptyImageResId);
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView, int emptyImageResId, int failImageResId) {
        loadImage(ImageLoader2.getInstance(), imageView, imageUrl, emptyImageResId, failImageResId);
    }

    /** The image with the border drawable behind it and the default image until it loads. */
    public static void loadImageWithBorder(Context context, String imageUrl, ImageView imageView, int borderResId, int defaultResId) {
        // defaultResId fills the empty-image slot, set as content, and borderResId the fail slot,
        // set as background.
        loadImage(ImageLoader2.getInstance(), imageView, imageUrl, defaultResId, borderResId);
    }
}
