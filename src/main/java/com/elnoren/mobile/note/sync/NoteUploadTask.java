/*
 * Uploads one locally stored note, looked up by its cid, to the server as a multipart POST, then
 * applies the server's reply to the local note and image stores. doInBackground builds a signed
 * query string and the text parts, adds the note's images as original files or as downscaled,
 * EXIF-rotated JPEG bytes, and sends the request. Depending on the returned action, it saves the
 * new version, replaces the note with the server copy, or deletes it. prepareImage serves both
 * applyServerImages and cacheImages, reconciling image records with NoteImageDao and pointing them
 * at cache paths. The callback given to setListener is told before and after the run.
 */
package com.elnoren.mobile.note.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.ContentItems;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.note.db.NoteImageDao;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.note.ui.CreateNoteFragment;
import com.elnoren.mobile.util.MultipartUploadEntity;
import com.elnoren.video.log.AppLogger;
import com.gartetor.cache.CachePaths;
import com.gartetor.common.JsonParser;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.BitmapFileUtils;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteUploadTask extends MyAsyncTask<String, String, TData<String>> {

    /**
     * Pixel cap on the shorter side of a re-encoded image, used both for sampling at decode time
     * and for the final scaling.
     */
    private static final int MAX_IMAGE_SIDE = 1920;

    private Context context;
    private NoteDao noteDb;
    private NoteImageDao imageDb;
    private NoteBookDao notebookDb;
    private TaskCallback listener;

    public NoteUploadTask(Context context) {
        this.context = context;
        noteDb = NoteDao.getInstance(context);
        imageDb = NoteImageDao.getInstance(context);
        notebookDb = NoteBookDao.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    /**
     * True only when the current user id is non-empty and is not the literal "guest".
     */
    private boolean isLoggedIn() {
        String uid = ApiUrls.currentUserId(context);
        return !TextUtils.isEmpty(uid) && !"guest".equals(uid);
    }

    @Override
    protected TData<String> doInBackground(String... params) {
        // Stays null on every early exit (note missing, note open in the editor, guest, not logged
        // in, image encoding failure, empty 200 body), so the listener gets null rather than a
        // TData with result 0 in those cases.
        TData<String> result = null;
        String noteId = params[0];

        Note note = noteDb.getNoteByCid(noteId);
        if (note == null) return result;

        int editStatus = note.getEditStatus();
        String cid = note.getCid();
        // Skips the note whose cid matches CreateNoteFragment.activeNoteCid.
        if (TextUtils.equals(cid, CreateNoteFragment.activeNoteCid)) {
            return result;
        }

        if (SessionManager.getInstance(context).isGuest()) {
            return result;
        }

        if (!isLoggedIn()) {
            return result;
        }

        String uid = ApiUrls.currentUserId(context);
        String puid = SessionManager.getInstance(context).getPuid2();
        String notebookCid = note.getNotebookCid();
        String title = note.getTitle();
        String content = note.getContent();
        int top = note.getTop();
        ContentItems contentItems = new ContentItems(context);
        contentItems.setContentText(note.getContent());
        // Images parsed out of the note content; they feed the files_url part and the files parts
        // below.
        List<NoteImage> images = contentItems.getNoteImages();

        boolean status = true;
        String errorMsg = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        httpClient.setRoutePlanner(new com.elnoren.http.ProxyRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry()));
        HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 18000); // 设置连接超时时间
        HttpConnectionParams.setSoTimeout(httpParams, 30000); // 设置读取数据超时
        HttpProtocolParams.setUserAgent(httpParams, HttpUtils2.userAgent);
        BasicHttpContext localContext = new BasicHttpContext();
        String url = ApiUrls.uploadNoteUrl();
        MultipartUploadEntity multipartEntity = new MultipartUploadEntity(new MultipartUploadEntity.ProgressListener() {
            @Override
            public void onProgress(long progress) {
            }
        });

        // Parallel lists: the name at index i pairs with the value at index i. They are signed
        // together and go into the URL query, while title, content, attachment and images go into
        // the multipart body.
        List<String> parameterNames = new ArrayList<>();
        List<Object> parameterValues = new ArrayList<>();

        if (!StringUtils2.isEmpty(uid)) {
            parameterNames.add("uid");
            parameterValues.add(uid);
        }

        if (!StringUtils2.isEmpty(puid)) {
            parameterNames.add("puid");
            parameterValues.add(puid);
        }

        if (!StringUtils2.isEmpty(cid)) {
            parameterNames.add("cid");
            parameterValues.add(cid);
        }

        // Edit status 2 marks a local deletion and is sent as delete=1 below. A deletion carries
        // only uid, puid, cid and delete, with no body parts and no images.
        if (editStatus != 2) {
            parameterNames.add("version");
            parameterValues.add("" + note.getVersion());

            if (!StringUtils2.isEmpty(notebookCid)) {
                parameterNames.add("notebookCid");
                parameterValues.add(notebookCid);
            } else {
                parameterNames.add("notebookCid");
                // A note without a notebook is sent with notebookCid "0".
                parameterValues.add("0");
            }

            if (!StringUtils2.isEmpty(title)) {
                multipartEntity.addPart("title", createTextBody(title));
            } else {
                multipartEntity.addPart("title", createTextBody(""));
            }

            if (!StringUtils2.isEmpty(content)) {
                multipartEntity.addPart("content", createTextBody(content));
            } else {
                multipartEntity.addPart("content", createTextBody(""));
            }

            // Only null is replaced here; an empty attachments string is sent as it is, which
            // gives the same empty part.
            if (note.getAttachments() != null) {
                multipartEntity.addPart("attachment", createTextBody(note.getAttachments()));
            } else {
                multipartEntity.addPart("attachment", createTextBody(""));
            }

            parameterNames.add("top");
            parameterValues.add("" + top);

            parameterNames.add("sort");
            parameterValues.add("" + note.getSort());

        }

        parameterNames.add("delete");
        parameterValues.add(note.getEditStatus() == 2 ? "1" : "0");
        // The signed parameter string is appended directly to the upload URL, in the order the
        // names were added.
        url += CommonUtils2.signParams(parameterNames.toArray(new String[parameterNames.size()]),
                parameterValues.toArray(new Object[parameterValues.size()]));
        HttpPost request = new HttpPost(url);
        HttpUtils2.addAcceptLanguage(request);
        try {
            // The cookie comes from the WebView CookieManager for the full URL, query included.
            request.addHeader("Cookie", CookieManager.getInstance().getCookie(url));
            if (editStatus != 2) {
                // 将本地图片上传
                List<NoteImage> uploadImages = new ArrayList<NoteImage>();
                if (images != null && images.size() > 0) {
                    JSONObject imagesObject = new JSONObject();
                    // Images that already have a server URL are sent as a JSON map from code to
                    // URL in files_url; images without one are queued for upload. Example: A has a
                    // URL and B is local only, so files_url becomes {"A": A's URL} and B is
                    // queued.
                    for (NoteImage image : images) {
                        if (TextUtils.isEmpty(image.getImgUrl())) {
                            uploadImages.add(image);
                        } else {
                            imagesObject.put(image.getCode(), image.getImgUrl());
                        }
                    }
                    multipartEntity.addPart("files_url", createTextBody(imagesObject.toString()));
                } else {
                    multipartEntity.addPart("files_url", createTextBody(""));
                }

                int uploadCount = 0;
                // Drains the queue from the front. Images without a local path add nothing.
                while (uploadImages.size() > 0) {
                    uploadCount++;
                    NoteImage image = uploadImages.get(0);
                    uploadImages.remove(0);
                    if (!TextUtils.isEmpty(image.getLocalPath())) {
                        ContentBody bitmapBody = null;
                        if (image.isUploadOriginal()) {
                            // Original-size images are sent as the file itself, and continue skips
                            // the null check used for re-encoded bodies.
                            FileBody fileBody = new FileBody(new File(image.getLocalPath()));
                            multipartEntity.addPart("files", fileBody);
                            continue;
                        } else {
                            bitmapBody = createImageBody(image.getCode(), image.getLocalPath());
                        }
                        if (bitmapBody != null) {
                            multipartEntity.addPart("files", bitmapBody);
                        } else {
                            // If any image cannot be decoded or encoded, the whole upload is
                            // abandoned without sending and the task returns null.
                            return result;
                        }
                    }
                }

            }

            request.setEntity(multipartEntity);

            HttpResponse httpResponse = httpClient.execute(request, localContext);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                String response = EntityUtils.toString(httpResponse.getEntity());
                if (!TextUtils.isEmpty(response)) {
                    JSONObject uploadObject = new JSONObject(response);
                    // The server reports success as result == 1. The data object's action then
                    // decides the local change.
                    status = uploadObject.optInt("result", 0) == 1;
                    if (status) {
                        JSONObject dataObject = uploadObject.optJSONObject("data");
                        String action = dataObject.optString("action");
                        // No action means the upload was accepted: store the server's version and
                        // updateTime, record the images it lists, and save the note.
                        if (TextUtils.isEmpty(action)) {
                            int version = dataObject.optInt("version");
                            long updateTime = dataObject.optLong("updateTime");
                            note.setVersion(version);
                            note.setUpdateTime(updateTime);
                            JSONArray imageArray = dataObject.optJSONArray("imgs");
                            applyServerImages(imageArray);
                            noteDb.saveNoteIfLoggedIn(note);
                        } else if ("update".equals(action)) {
                            String noteString = dataObject.optString("note");
                            Note remoteNote = JsonParser.getInstance().fromJson(noteString, Note.class);
                            if (remoteNote != null && !TextUtils.isEmpty(remoteNote.getCid())) {
                                applyRemoteNote(remoteNote);
                            }
                        } else if ("delete".equals(action)) {
                            noteDb.deleteNote(note);
                        } else if ("check".equals(action)) {
                            String noteBookCid = note.getNotebookCid();
                            boolean existsNoteBook = notebookDb.existsNoteBook(noteBookCid);
                            if (!existsNoteBook) {
                                noteDb.deleteNote(note);
                            }
                        }
                    } else {
                        errorMsg = uploadObject.optString("errorMsg");
                    }
                } else {
                    // A 200 reply with an empty body ends the task with a null result.
                    return result;
                }
            } else if (statusCode != HttpStatus.SC_OK) {
                // Non-200 replies fail with errorMsg left null and only the status line logged.
                status = false;
                AppLogger.log(getClass().toString(), "url:" + url + " status:" + httpResponse.getStatusLine());
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // Network and protocol failures abort the request so its connection is released. JSON
            // failures at 294 do not abort.
            request.abort();
            status = false;
        } catch (IOException e) {
            e.printStackTrace();
            request.abort();
            status = false;
        } catch (JSONException e) {
            e.printStackTrace();
            status = false;
        }

        // A completed attempt yields result 1, or 0 with the server's errorMsg, which is null
        // unless the server sent one.
        result = new TData<>();
        if (status) {
            result.setResult(1);
        } else {
            result.setResult(0);
            result.setErrorMsg(errorMsg);
        }
        return result;
    }

    /**
     * Saves the server's copy of the note, then passes its images through prepareImage.
     */
    private void applyRemoteNote(Note remoteNote) {
        if (remoteNote != null) {
            noteDb.saveNoteIfLoggedIn(remoteNote);
            cacheImages(remoteNote);
        }
    }

    /**
     * Runs each image of the note through prepareImage, which updates its record in NoteImageDao.
     * A null note or null image list does nothing.
     */
    public void cacheImages(Note result) {
        if (result == null) return;

        List<NoteImage> imgs = result.getImgs();
        if (imgs != null) {
            List<NoteImage> images = new ArrayList<>();
            for (NoteImage image : imgs) {
                image = prepareImage(image);
                if (image != null) {
                    images.add(image);
                }
            }
        }
    }

    /**
     * Parses each entry of the server's imgs array into a NoteImage and runs it through
     * prepareImage. A null or empty array does nothing.
     */
    private void applyServerImages(JSONArray imageArray) {
        if (imageArray == null || imageArray.length() == 0) return;

        List<NoteImage> images = new ArrayList<>();
        for (int i = 0; i < imageArray.length(); i++) {
            JSONObject imgObject = imageArray.optJSONObject(i);
            NoteImage image = JsonParser.getInstance().fromJson(imgObject.toString(), NoteImage.class);
            image = prepareImage(image);
            if (image != null) {
                images.add(image);
            }
        }
    }

    /**
     * Returns the image only when its cached file is still missing. It returns null when the code
     * is empty, when the stored record's local path is an existing file, or when the cache file
     * already exists.
     */
    private NoteImage prepareImage(NoteImage image) {
        if (image == null || TextUtils.isEmpty(image.getCode())) return null;

        NoteImage dbImage = imageDb.getNoteImageById(image.getCode());
        if (dbImage != null) {
            // If the server URL changed, the new record keeps the stored local path and is saved.
            // If it is unchanged, the stored record is used as it is.
            if (!TextUtils.equals(image.getImgUrl(), dbImage.getImgUrl())) {
                image.setLocalPath(dbImage.getLocalPath());
                imageDb.saveNoteImage(image);
            } else {
                image = dbImage;
            }
            String localPath = image.getLocalPath();
            if (!TextUtils.isEmpty(localPath) && new File(localPath).isFile()) {
                return null;
            }
        }
        // Otherwise the local path is repointed to the cache location derived from the image URL
        // and saved, even if nothing is downloaded there yet.
        String imagePath = CachePaths.getImageCachePath(image.getImgUrl());
        image.setLocalPath(imagePath);
        File imageFile = new File(imagePath);
        imageDb.saveNoteImage(image);
        if (imageFile.isFile()) return null;

        return image;
    }

    /**
     * 创建上传文字文本
     */
    private ContentBody createTextBody(String text) {
        // Encodes the text as UTF-8. Returns null if the charset is refused.
        StringBody stringBody = null;
        try {
            stringBody = new StringBody(text, Charset.forName("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return stringBody;
    }

    /**
     * 创建上传图片
     */
    private ContentBody createImageBody(String filename, String imgStr) {
        // Decodes at a sampled size, caps the shorter side, rotates per EXIF, re-encodes as JPEG
        // and wraps the bytes under the given name (the image code). Returns null on out-of-memory
        // or an unreadable file.
        ByteArrayBody byteArrayBody = null;
        ByteArrayOutputStream baos = null;
        Bitmap bitmap = null, limitedBitmap;
        try {
            bitmap = decodeSampledBitmap(imgStr);
        } catch (OutOfMemoryError e) {	// 加载大图时的错误处理
            AppLogger.log("TopicUploadTask", "out of memory");
            System.gc();
            return byteArrayBody;
        }
        // limitBitmapSize may return the decoded bitmap itself, so recycling limitedBitmap later
        // also recycles the original.
        limitedBitmap = limitBitmapSize(bitmap);
        if (limitedBitmap == null) return null;

        int rotation = getImageRotation(imgStr);
        // The rotated copy replaces the scaled bitmap, which is recycled right away to free its
        // pixels.
        if (rotation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotatedBitmap = Bitmap.createBitmap(limitedBitmap, 0, 0, limitedBitmap.getWidth(), limitedBitmap.getHeight(), matrix, true);
            limitedBitmap.recycle();
            limitedBitmap = rotatedBitmap;
        }
        baos = compressToStream(limitedBitmap);
        byteArrayBody = new ByteArrayBody(baos.toByteArray(), filename);
        limitedBitmap.recycle();
        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap = null;
        System.gc();
        return byteArrayBody;
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees. Mirrored or transposed
     * orientations, a missing file and an unreadable header all give 0.
     */
    public static int getImageRotation(String imgPath) {
        int orientation = 0;
        File file = new File(imgPath);
        if (file.isFile() && file.exists()) {
            try {
                ExifInterface exifInterface = new ExifInterface(imgPath);
                orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        orientation = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;
                    default:
                        orientation = 0;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return orientation;
    }

    /**
     * 图片的压缩
     */
    private ByteArrayOutputStream compressToStream(Bitmap source) {
        // Always JPEG at quality 80, whatever the source format, so PNG transparency is lost.
        int quality = 80;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return baos;
    }

    /**
     * 限制上传图片分辨率
     */
    private Bitmap limitBitmapSize(Bitmap source) {
        // The shorter side is capped: landscape images are scaled by height, while portrait and
        // square images are scaled by width. Example: 4000x3000 has height 3000 > 1920, so it is
        // scaled to height 1920. Images already within the cap are returned unchanged, as the same
        // object.
        if (source == null) return null;

        Bitmap bitmap = null;
        int width = source.getWidth();
        int height = source.getHeight();
        if (height < width) {
            if (height > MAX_IMAGE_SIDE) {
                bitmap = BitmapFileUtils.scaleToHeight(source, MAX_IMAGE_SIDE);
            } else {
                bitmap = source;
            }
        } else {
            if (width > MAX_IMAGE_SIDE) {
                bitmap = BitmapFileUtils.scaleToWidth(source, MAX_IMAGE_SIDE);
            } else {
                bitmap = source;
            }
        }
        return bitmap;
    }

    /**
     * 解析图片
     */
    public Bitmap decodeSampledBitmap(String imgPath) {
        // First decode with inJustDecodeBounds=true to
        // check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        int inSampleSize = 1;
        // The sample size is the shorter side divided by the cap, using integer division. Example:
        // 3000 wide gives 3000/1920 = 1, so the full size is decoded; 4000 gives 2, roughly
        // halving each side before limitBitmapSize does the exact scaling.
        if (originalHeight < originalWidth) {
            if (originalHeight > MAX_IMAGE_SIDE) {
                inSampleSize = originalHeight / MAX_IMAGE_SIDE;
            }
        } else {
            if (originalWidth > MAX_IMAGE_SIDE) {
                inSampleSize = originalWidth / MAX_IMAGE_SIDE;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // For an unreadable file the bounds stay invalid, inSampleSize stays 1, and this returns
        // null.
        return BitmapFactory.decodeFile(imgPath, options);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Forwards only the first value, and only while the task is not cancelled.
        if (!isCancelled() && listener != null) {
            listener.onUpdateProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(TData<String> result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onPostExecute(result);
        }
        // The listener is dropped after one notification, so a finished task keeps no reference to
        // the caller.
        listener = null;
    }

    @Override
    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

}
