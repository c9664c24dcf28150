/*
 * Lets a web page upload a file the user picks, through a bound UploadService, and reports
 * progress back to the page. The constructor binds the service. handle reads type, name, url and
 * flag; startUpload stores an UploadInfo with a new UUID and opens a chooser, and that UUID goes
 * to the page at once under UUID_EVENT. When the chooser returns, onActivityResult turns the
 * picked content or camera file into a path and starts the upload with a JsUploadListener, which
 * forwards start, progress, error, cancel and completion to the page. Only one pending upload is
 * held, because each new request replaces uploadInfo, flag and cameraPath.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import com.elnoren.mobile.webapp.UploadInfo;
import com.elnoren.mobile.webapp.UploadService;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 上传文件
 */
public class UploadFileProtocol extends BaseJsProtocalExecutor {

    /**
     * UUID_EVENT is sent when a request arrives; the other three events come from JsUploadListener
     * while an upload runs.
     */
    public static final String UUID_EVENT = "CLIENT_PROXY_UPLOADFILE_UUID";
    public static final String RESULT_EVENT = "CLIENT_PROXY_UPLOADFILE_RESULT";
    public static final String PROGRESS_EVENT = "CLIENT_PROXY_UPLOADFILE_PROGRESS";
    public static final String STATUS_EVENT = "CLIENT_PROXY_UPLOADFILE_STATUS";

    /**
     * Compared in onActivityResult to recognise the chooser's result.
     */
    public static final int REQUEST_CODE = 112;
    /**
     * These are the type values that launchChooser recognises; any other value, including an empty
     * one, opens allIntent.
     */
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_FILE = "file";
    public static final String TYPE_IMAGE_FILE = "image_file";

    private static final String TAG = UploadFileProtocol.class.getSimpleName();

    /**
     * This stays null until onServiceConnected runs, and until then a picked file is not uploaded.
     */
    private UploadService.UploadBinder uploadService;
    private UploadConnection connection;
    private UploadInfo uploadInfo;
    /**
     * Read from each request and passed unchanged to the upload.
     */
    private int flag;
    /**
     * Set every time cameraIntent builds a capture intent, and read when a chooser result carries
     * no data URI.
     */
    private String cameraPath;
    private JsUploadListener listener;

    public UploadFileProtocol(Activity host, WebClient webClient) {
        super(host, webClient);
        clientName = "CLIENT_PROXY_UPLOADFILE";
        connection = new UploadConnection();
        Intent intent = new Intent(activity, UploadService.class);
        // BIND_AUTO_CREATE creates the service if needed. The binding completes asynchronously, so
        // uploadService is null for a while after construction.
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void handle(String jsonParams) {
        try {
            JSONObject jo = new JSONObject(jsonParams);
            String args = jo.optString("type");
            String file = jo.optString("name");
            String url = jo.optString("url");
            flag = jo.optInt("flag");
            // optString returns an empty string rather than null for a missing field, so this test
            // passes even then, and the chooser still opens.
            if (url != null && file != null) {
                String uuid = startUpload(url, args, null, file, null);
                // The reply uses single quotes, for example {'uuid':'<generated id>'}.
                String callReturn = String.format("{'%s':'%s'}", "uuid", uuid);
                triggerJs(UUID_EVENT, callReturn);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String startUpload(String url, String acceptType, String textJsonFiled,
                              String fileName, String headJson) {
        // The UUID is returned before any file is picked, so the page can match later events to
        // this request.
        String uuid = UUID.randomUUID().toString();
        uploadInfo = new UploadInfo();
        uploadInfo.setUrl(url);
        uploadInfo.setAcceptType(acceptType);
        uploadInfo.setTextJsonFiled(textJsonFiled);
        uploadInfo.setFileName(fileName);
        uploadInfo.setHeadJson(headJson);
        uploadInfo.setUuid(uuid);
        launchChooser(acceptType);
        return uuid;
    }

    public void launchChooser(String acceptType) {
        Intent intent;
        if (acceptType.equals(TYPE_IMAGE)) {
            intent = imageIntent();
        } else if (acceptType.equals(TYPE_IMAGE_FILE)) {
            intent = imageFileIntent();
        } else if (acceptType.equals(TYPE_FILE)) {
            intent = fileIntent();
        } else {
            intent = allIntent();
        }
        if (intent != null) {
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    private Intent imageIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Building the camera intent also sets cameraPath and creates its directory, even when the
        // user then picks from the gallery.
        Intent[] intentArray = {cameraIntent()};
        Intent result = createChooser(intentArray);
        // EXTRA_INTENT becomes the chooser's main target, and the initial intents appear as extra
        // options beside it.
        result.putExtra(Intent.EXTRA_INTENT, galleryIntent);
        return result;
    }

    private Intent imageFileIntent() {
        Intent galleryIntentLow = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntentLow.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntentLow.setType("image/*");

        Intent[] intentArray = {cameraIntent()};
        Intent result = createChooser(intentArray);
        result.putExtra(Intent.EXTRA_INTENT, galleryIntentLow);
        return result;
    }

    private Intent fileIntent() {
        Intent fileSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileSelectionIntent.setType("*/*");

        // An empty array, so the chooser offers no options besides the file picker.
        Intent[] intentArray = new Intent[0];
        Intent result = createChooser(intentArray);
        result.putExtra(Intent.EXTRA_INTENT, fileSelectionIntent);
        return result;
    }

    private Intent allIntent() {
        Intent fileSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileSelectionIntent.setType("*/*");

        Intent[] intentArray = {cameraIntent(), videoIntent(), audioIntent()};
        Intent result = createChooser(intentArray);
        result.putExtra(Intent.EXTRA_INTENT, fileSelectionIntent);
        return result;
    }

    private Intent createChooser(Intent... intentArray) {
        Intent fileSelectionIntent = new Intent(Intent.ACTION_CHOOSER);
        fileSelectionIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        fileSelectionIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        return fileSelectionIntent;
    }

    private Intent cameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File imageStorageDir = new File(sd.getAbsolutePath(), "browser-photos");
        imageStorageDir.mkdirs();
        // The file is named by the current time in milliseconds followed by .jpg.
        String filename = System.currentTimeMillis() + ".jpg";
        setCameraPath(imageStorageDir.getAbsolutePath() + File.separator + filename);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getCameraPath())));
        return takePictureIntent;
    }

    private Intent videoIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent audioIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    public void setCameraPath(String path) {
        this.cameraPath = path;
    }

    public String getCameraPath() {
        return cameraPath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            Uri uri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            }
            // An OK result with no URI is taken as a camera capture. A null cameraPath maps to an
            // empty path, which does not exist, so uri stays null.
            if (uri == null && resultCode == Activity.RESULT_OK) {
                File cameraFile;
                cameraFile = new File(cameraPath == null ? "" : cameraPath);
                if (cameraFile.exists()) {
                    uri = Uri.fromFile(cameraFile);
                    //广播系统文件已经更新
                    Intent intent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    getActivity().sendBroadcast(intent);
                }
            }

            if (uri != null) {
                String imagePath;
                if (uri.toString().startsWith("content://")) {
                    imagePath = getPathFromUri(uri);
                } else {
                    imagePath = uri.getPath();
                }
                // If the service is not bound, no request is pending, the path is unresolved, or
                // it is not a regular file, nothing uploads and no event reaches the page.
                if (uploadService != null) {
                    if (uploadInfo != null && imagePath != null) {
                        File file = new File(imagePath);
                        if (file.isFile()) {
                            Map<String, File> fileMap = new HashMap<>();
                            // The map has a single entry, keyed by the name field of the request.
                            fileMap.put(uploadInfo.getFileName(), file);
                            listener = new JsUploadListener();
                            // Through handle, textJsonFiled and headJson are both null, so
                            // parseJsonMap yields null for each.
                            uploadService.upload(uploadInfo.getUuid(), uploadInfo.getUrl(),
                                    parseJsonMap(uploadInfo.getTextJsonFiled()),
                                    fileMap,
                                    parseJsonMap(uploadInfo.getHeadJson()), flag, listener);
                        }
                    }
                }
            }
        }
    }


    private String getPathFromUri(Uri uri) {
        String path;
        // From KITKAT on, the path comes from StringUtils3.getPath; on older versions it is the
        // MediaStore DATA column of the first row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = StringUtils3.getPath(activity, uri);
        } else {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            path = cursor.getString(columnIndex);
            cursor.close();
        }
        return path;
    }

    private Map<String, String> parseJsonMap(String json) {
        // Null, empty or blank input gives a null map, the same as malformed JSON below.
        if (json == null || StringUtils2.isEmptyOrBlank(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString returns the value's string form, so a number such as 5 is stored as
                // "5".
                map.put(key, jsonObject.getString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        // Uploads are cancelled and the service is unbound only after onServiceConnected has run.
        if (uploadService != null) {
            uploadService.cancelAll();
            activity.unbindService(connection);
        }
        super.onDestroy();
    }

    public void sendEvent(String eventName, String k1, String v1, String k2, String v2) {
        // For example, sendEvent(STATUS_EVENT, "uuid", id, "status", "2") sends
        // {'uuid':'<id>','status':'2'}.
        String args = String.format("{'%s':'%s','%s':'%s'}", k1, v1, k2, v2);
        triggerJs(eventName, args);
    }

    private class UploadConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The stored binder is later used by onActivityResult to upload and by onDestroy to
            // cancel.
            uploadService = (UploadService.UploadBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }

    class JsUploadListener implements com.elnoren.mobile.webapp.UploadListener {

        @Override
        public void onSizeProgress(String uuid, long bytesWritten, long count) {
            // A count of zero or less is skipped so there is no division by zero. For example, 512
            // of 2048 bytes gives 51200 / 2048 = 25, sent as "25".
            if (count > 0) {
                sendEvent(PROGRESS_EVENT, "uuid", uuid,
                        "percent", String.valueOf((int) ((float) (bytesWritten * 100) / count)));
            }
        }

        @Override
        public void onError(String uuid, Throwable error, int code) {
            // Error, start and cancel all send STATUS_EVENT with only the code, so the page tells
            // them apart by code.
            sendEvent(STATUS_EVENT, "uuid", uuid, "status", String.valueOf(code));
        }

        @Override
        public void onStart(String uuid, int code) {
            sendEvent(STATUS_EVENT, "uuid", uuid, "status", String.valueOf(code));
        }

        @Override
        public void onCancel(String uuid, int code) {
            sendEvent(STATUS_EVENT, "uuid", uuid, "status", String.valueOf(code));
        }

        @Override
        public void onComplete(String uuid, int code, String result) {
            try {
                // Encoding turns quotes and other reserved characters into %XX form and spaces
                // into +, so the result cannot end the single-quoted value early. A null result
                // throws, is logged, and sends no event.
                result = URLEncoder.encode(result, "utf-8");
                sendEvent(RESULT_EVENT, "uuid", uuid, "result", result);
            }catch (Exception e){
                Log.d(TAG,e.toString());
            }
            
        }

    }

}
