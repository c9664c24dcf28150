/*
 * Runs a feedback screen that lists the current user's stored feedback messages, syncs with the
 * server and posts new text messages. onCreate loads local messages at once and, for a logged-in
 * user or a stored ssid, starts a worker thread that queries the feedback state, runs
 * FeedbackMessageLoader and reloads. Loads and worker threads reach the list through
 * MessageHandler on the main thread. Sending inserts a message in FeedbackDatabase, posts it as
 * multipart on a worker thread, sets its state from the reply (1 while sending, 0 accepted, 2
 * failed) and writes it back. Picked or captured images pass through ImagePreviewActivity before
 * FeedbackImageAdder receives them.
 */
package com.elnoren.mobile.feedback;

import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.HttpHost;
import com.gartetor.ProxyConfig;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.feedback.data.FeedbackDatabase;
import com.elnoren.mobile.feedback.data.FeedbackHelper;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.settings.ImagePreviewActivity;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.ExtListView;
import com.gartetor.cache.DiskCache;
import com.gartetor.util.AppConfig;
import com.gartetor.util.HttpUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity2
        implements View.OnClickListener {

    /**
     * Preference key for the ssid: onCreate reads it, and parseResponse writes the same key as a
     * literal string when a send response supplies an ssid.
     */
    public static final String SSID_KEY = "feedback_ssid";
    /**
     * Media type codes kept on each message; postMessage sends a content part for TEXT, a file
     * part for IMAGE, and neither for VOICE.
     */
    public static final int MEDIA_TYPE_IMAGE = 0x00;
    public static final int MEDIA_TYPE_TEXT = 0x01;
    public static final int MEDIA_TYPE_VOICE = 0x02;

    /**
     * Bounds used by compressImage: a bitmap is scaled down, keeping its aspect ratio, until it
     * fits within 1280 by 720.
     */
    private static final int MAX_IMAGE_WIDTH = 1280;
    private static final int MAX_IMAGE_HEIGHT = 720;

    /**
     * Request codes for onActivityResult; picker and camera results are both forwarded to
     * ImagePreviewActivity, whose answer comes back as REQUEST_PREVIEW.
     */
    private static final int REQUEST_PICK_IMAGE = 0xFF01;
    private static final int REQUEST_CAMERA = 0xFF02;
    private static final int REQUEST_PREVIEW = 0xFF03;

    public static final String TAG = FeedbackActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // A message passed in the intent pre-fills the input box, and its sign and info go out
        // with the first posted text message; it must be read before initViews, which fills the
        // input from it.
        initialMessage = (FeedbackMessage) getIntent()
                .getSerializableExtra("message");
        // The handler and image loader are created before initViews because the list's
        // PauseOnScrollListener takes the loader.
        handler = new MessageHandler(this);
        imageLoader = ImageLoader.getInstance();
        feedbackDb = new FeedbackDatabase(this);
        prefs = getSharedPreferences("gartetor", Context.MODE_PRIVATE);
        // An empty stored ssid, together with no logged-in user, turns off server sync below.
        ssid = prefs.getString(SSID_KEY, "");
        deviceId = FeedbackHelper.getDeviceId(this);
        initViews();
        // Built after initViews because the adapter needs rootView; it shares the messages list
        // that MessageHandler and the send path change.
        messages = new ArrayList<FeedbackMessage>();
        adapter = new FeedbackMessageAdapter(FeedbackActivity.this,
                rootView, R.layout.item_feedback_msg, messages);
        feedbackList.setAdapter(adapter);
        adapter.setResendListener(new MessageResendListener(this));
        // 从本地加载消息
        firstLoad = true;
        loadMessages();
        // 联网同步消息
        boolean syncEnabled = SessionManager.getInstance(this).isLoggedIn() || (ssid != null && !ssid.trim().equals(""));
        // Without sync, loadCount stays at 1 and the loading title is never shown, so nothing
        // needs to clear it.
        if (syncEnabled) syncMessages();
    }

    /**
     * Applies load and refresh results on the main thread; the activity is held weakly so delayed
     * messages, such as the 200 ms scroll retries, do not keep a closed activity alive, and they
     * are dropped once it is collected.
     */
    private static class MessageHandler extends Handler {

        public static final int MSG_LOAD_SUCCESS = 0x01;
        public static final int MSG_LOAD_FAILED = 0x02;
        public static final int MSG_REFRESH_ADAPTER = 0x03;
        public static final int MSG_REFRESH_LIST = 0x04;
        public static final int MSG_SCROLL_TO_BOTTOM = 0x05;

        private WeakReference<FeedbackActivity> activityRef;

        MessageHandler(FeedbackActivity activity) {
            activityRef = new WeakReference<FeedbackActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FeedbackActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    synchronized (this) {
                        // Delivery 1 is the local load from onCreate and delivery 2 the reload
                        // after sync, so only the second ends the loading indicator that
                        // syncMessages turned on.
                        activity.loadCount++;
                        if (activity.loadCount > 1) {
                            activity.setLoading(false);
                        }
                        // refresh messages
                        @SuppressWarnings("unchecked")
                        List<FeedbackMessage> data = (List<FeedbackMessage>) msg.obj;
                        // A null or empty result leaves the shown list as it is instead of
                        // clearing it.
                        if (data != null && !data.isEmpty()) {
                            activity.messages.clear();
                            activity.messages.addAll(data);
                            activity.adapter.notifyDataSetInvalidated();
                            // Only the first delivery scrolls, aiming at the adapter's item count;
                            // the post-sync reload keeps the user's position, and if the first
                            // delivery is empty no load scrolls.
                            if (activity.loadCount == 1) {
                                activity.scrollPosition = activity.adapter.getCount();
                                activity.handler.sendEmptyMessageDelayed(MSG_SCROLL_TO_BOTTOM, 200);
                            }
                        }
                    }
                    break;
                case MSG_LOAD_FAILED:
                    activity.setLoading(false);
                    Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
                    break;
                // Both refresh codes just call notifyDataSetChanged on the adapter.
                case MSG_REFRESH_ADAPTER:
                    activity.adapter.notifyDataSetChanged();
                    break;
                case MSG_REFRESH_LIST:
                    activity.adapter.notifyDataSetChanged();
                    break;
                case MSG_SCROLL_TO_BOTTOM:
                    activity.scrollToBottom();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ibtnGoBack is hidden but still wired to BackClickListener, while the visible btnBack is
     * handled by this activity's onClick.
     */
    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        backButton = (ImageButton) findViewById(R.id.ibtnGoBack);
        backButton.setVisibility(View.GONE);
        Button btnBack = (Button) findViewById(com.gartetor.core.R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        backButton.setOnClickListener(new BackClickListener(this));
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        loadingBar = (ProgressBar) findViewById(io.vov.vitamio.R.id.pbLoading);
        feedbackList = (ExtListView) findViewById(R.id.elvFeedbackMsg);
        // Image loading keeps running during touch scrolls and pauses only during flings.
        feedbackList.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));
        feedbackList.setPullRefreshEnable(false);
        feedbackList.setPullLoadEnable(false);
        // Touching the list drops the input's focus and hides the keyboard and bottom panel.
        feedbackList.setOnTouchListener(new TouchHideListener(this));
        // Each action view gets its own ActionClickListener, which tells the views apart by id.
        addImageButton = (ImageButton) findViewById(R.id.ibtnAddImage);
        addImageButton.setOnClickListener(new ActionClickListener());
        messageInput = (EditText) findViewById(R.id.etFeedbackMsg);
        if (initialMessage != null)
            messageInput.setText(initialMessage.getContent());
        messageInput.setOnFocusChangeListener(new FocusChangeListener(this));
        sendButton = (Button) findViewById(R.id.btnSendMsg);
        sendButton.setOnClickListener(new ActionClickListener());
        bottomPanel = (RelativeLayout) findViewById(R.id.rlBottomPanle);
        cameraButton = (ImageView) findViewById(R.id.ivFromCamera);
        cameraButton.setOnClickListener(new ActionClickListener());
        galleryButton = (ImageView) findViewById(R.id.ivFromGallery);
        galleryButton.setOnClickListener(new ActionClickListener());
        rootView = findViewById(R.id.rlParent);
    }

    /**
     * Swaps the title between a loading text and the suggestions title and toggles the progress
     * bar; it touches views, so it is called only from the main thread, by syncMessages and
     * MessageHandler.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            titleView.setText(getString(com.gartetor.bookstore.R.string.in_loaded));
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
            titleView.setText(getString(R.string.suggestions));
        }
    }

    /**
     * Reads the current user's messages by unit id and name, then hands them to MessageHandler, so
     * the shared list and adapter change on the main thread even when this runs on the sync
     * thread.
     */
    final void loadMessages() {
        UserInfo userInfo = SessionManager.getInstance(this).getCurrentUser();
        List<FeedbackMessage> data = feedbackDb.getMessages(userInfo.getUnitId(), userInfo.getName());
        // 重置消息状态（正在发送->发送失败）
        if (firstLoad) {
            // Happens only on the first call; the sync thread's later call finds firstLoad false
            // and writes nothing back.
            for (FeedbackMessage message : data) {
                if (message.getState() == 1) {
                    message.setState(2);
                    feedbackDb.updateMessage(message);
                }
            }
            firstLoad = false;
        }
        handler.obtainMessage(MessageHandler.MSG_LOAD_SUCCESS, data).sendToTarget();
    }

    /**
     * Must start on the main thread since it shows the loading indicator; the worker then runs its
     * three steps in order, and the closing loadMessages delivers the second MSG_LOAD_SUCCESS that
     * ends loading.
     */
    private void syncMessages() {
        setLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchResult(getFeedbackCount());
                // The replies that came since the last sync are stored, then the list reloads.
                new FeedbackMessageLoader(FeedbackActivity.this).run();
                loadMessages();
            }
        }).start();
    }

    /**
     * Queries the feedback state URL with the given count and the product id; only a JSON result
     * of 1 passes 0 to updateState, while a null response, bad JSON, a missing result key or any
     * other value passes the same count back, so a count of 3 with result 0 calls updateState(3).
     */
    private void fetchResult(int loadCount) {
        SessionManager sessionManager = SessionManager.getInstance(this);
        String url = String.format(AppUrls.FEEDBACK_STATE_URL, loadCount + "", AppConfig.productId);
        String response = null;
        if (sessionManager.isLoggedIn()) {
            response = HttpUtils2.fetchString(url);
        } else {
            response = HttpUtils2.fetchStringQuietly(url);
        }
        if (response == null) {
            updateState(loadCount);
            return;
        }
        try {
            JSONObject resultObject = new JSONObject(response);
            int result = 0;
            if (resultObject.has("result"))
                result = resultObject.getInt("result");
            if (result == 1) {
                resetState();
            } else {
                updateState(loadCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            updateState(loadCount);
        }
    }

    /**
     * The feedback count is kept by FeedbackHelper; these wrappers only pass this activity as the
     * context.
     */
    void updateState(int count) {
        FeedbackHelper.updateState(this, count);
    }

    final int getFeedbackCount() {
        return FeedbackHelper.getFeedbackCount(this);
    }

    private void resetState() {
        updateState(0);
    }

    /**
     * Any result other than RESULT_OK, such as a cancel, is ignored. Both image sources first go
     * through ImagePreviewActivity, and only the URI it returns is loaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri == null) {
                            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(this, ImagePreviewActivity.class)
                                .setAction("fromGallery")
                                .setData(uri);
                        startActivityForResult(intent, REQUEST_PREVIEW);
                    }
                    break;
                // The camera wrote its picture to the EXTRA_OUTPUT file, so the URI is built from
                // cameraImagePath rather than from the returned intent; a null path skips the
                // preview.
                case REQUEST_CAMERA:
                    if (cameraImagePath != null) {
                        Uri uri = Uri.fromFile(new File(cameraImagePath));
                        Intent intent = new Intent(this, ImagePreviewActivity.class)
                                .setAction("fromCamera")
                                .setData(uri);
                        startActivityForResult(intent, REQUEST_PREVIEW);
                    }
                    break;
                case REQUEST_PREVIEW:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // ImageLoader decodes the chosen image and passes the bitmap to
                            // FeedbackImageAdder.
                            imageLoader.loadImage(uri.toString(), new FeedbackImageAdder(this));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returns a URI string for a copy scaled to fit 1280x720, or the given path unchanged when no
     * scaling is needed, no external storage is mounted or saving fails. For 2560x1440, sw and sh
     * are both 0.5; for 2000x1000, sw is 0.64 and, as 720/1000 = 0.72 is larger, sh stays 1,
     * giving a 1280x640 copy.
     */
    String compressImage(String path, Bitmap bitmap) {
        String result = path;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float sw = 1F, sh = 1F;
        if (w > MAX_IMAGE_WIDTH) sw = (float) MAX_IMAGE_WIDTH / w;
        // sh is set only when the height limit is at least as tight as the width one; Math.min
        // picks the tighter factor either way, so 1000x1000 gets sw 1, sh 0.72 and becomes
        // 720x720.
        if (h > MAX_IMAGE_HEIGHT && !((float) MAX_IMAGE_HEIGHT / h > sw))
            sh = (float) MAX_IMAGE_HEIGHT / h;
        float scale = Math.min(sw, sh);
        if (scale < 1F) {
            String imagePath = getImageDir();
            if (imagePath != null) {
                Bitmap newBitmap = scaleBitmap(bitmap, scale);
                File newImageFile = new File(imagePath, System.currentTimeMillis() + ".png");
                if (saveBitmap(newBitmap, newImageFile)) {
                    if (path.indexOf("temp/") > 0 && path.startsWith("file://")) {
                        File imageFile = new File(path.substring("file://".length()));
                        if (imageFile != null && imageFile.exists() && imageFile.isFile()) {
                            if (imageFile.delete()) {
                                notifyMediaScanner(imageFile);
                            }
                        }
                    }
                    result = Uri.fromFile(newImageFile).toString();
                }
            }
        }
        return result;
    }

    /**
     * Writes the bitmap as PNG and announces the new file to the media scanner; returns false for
     * a null argument or any exception during the write.
     */
    public boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) return false;
        boolean saved = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            fos.close();
            notifyMediaScanner(file);
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved;
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE so the gallery notices added or deleted files.
     */
    private void notifyMediaScanner(File file) {
        if (file != null) {
            Uri uri = Uri.fromFile(file);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }

    /**
     * Scales both axes by the same ratio through a matrix with filtering on; compressImage passes
     * ratios below 1 only.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    // 无外部存储时返回 null
    private String getImageDir() {
        String imageDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Images live in the DiskCache images directory, created when absent; the camera's
            // temp folder sits beneath it.
            File cacheDir = DiskCache.getInstance().getDir("images");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            imageDir = cacheDir.toString();
        }
        return imageDir;
    }

    /**
     * Handles only the visible btnBack: it finishes at once with a slide animation, without the
     * preview-popup check that onBackPressed makes.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.gartetor.core.R.id.btnBack) {
            finish();
            overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left,
                    io.vov.vitamio.R.anim.slide_out_right);
        }
    }

    /**
     * Both image actions hide the bottom panel before starting their activity; the send branch
     * validates, shows and then posts the message.
     */
    private class ActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ibtnAddImage) {
                bottomPanel.setVisibility(View.GONE);
                // 选择图片
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            } else if (v.getId() == R.id.ivFromCamera) {
                bottomPanel.setVisibility(View.GONE);
                // 拍照
                String imagePath = getImageDir();
                // Without mounted external storage there is nowhere for the photo, so only a toast
                // shows.
                if (imagePath == null) {
                    Toast.makeText(FeedbackActivity.this, getString(R.string.no_sdcard),
                            Toast.LENGTH_SHORT).show();
                } else {
                    File tempDir = new File(imagePath, "temp");
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    // The file is named by the current time in milliseconds; cameraImagePath keeps
                    // it so the REQUEST_CAMERA result can find the photo.
                    File imageFile = new File(tempDir, System.currentTimeMillis() + ".png");
                    cameraImagePath = imageFile.toString();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                    startActivityForResult(intent,
                            REQUEST_CAMERA);
                }
            } else if (v.getId() == R.id.ivFromGallery) {
                // 不处理
            } else if (v.getId() == R.id.btnSendMsg) {
                // Whitespace-only input counts as empty and is not sent.
                String message = messageInput.getText().toString().trim();
                if (message.equals("")) {
                    Toast.makeText(FeedbackActivity.this, getString(R.string.no_feedback_msg),
                            Toast.LENGTH_SHORT).show();
                } else {
                    messageInput.clearFocus();
                    // The input's own window token: after clearFocus() no view may hold the focus.
                    inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // The message is shown at once in state 1; sendMessage then inserts it and the
                    // worker updates its state.
                    FeedbackMessage feedbackMessage = createMessage(MEDIA_TYPE_TEXT, message, null, null);
                    messages.add(feedbackMessage);
                    messageInput.setText("");
                    adapter.notifyDataSetChanged();
                    // scrollPosition becomes the new list size, so the scroll retries until the
                    // appended row is visible.
                    scrollPosition = messages.size();
                    handler.sendEmptyMessageDelayed(MessageHandler.MSG_SCROLL_TO_BOTTOM, 200);
                    sendMessage(feedbackMessage);
                }
            }
        }
    }

    /**
     * Builds an unsaved outgoing message: _id -1 tells sendMessage to insert it first and state 1
     * marks it as sending. The messageType argument goes into the media type, while the message
     * type field is always 1; owner and school id come from the current user.
     */
    final FeedbackMessage createMessage(int messageType, String content, String imagePath, String imageName) {
        UserInfo userInfo = SessionManager.getInstance(this).getCurrentUser();
        FeedbackMessage feedbackMessage = new FeedbackMessage();
        feedbackMessage.set_id(-1);
        feedbackMessage.setMessageType(1);
        feedbackMessage.setMediaType(messageType);
        feedbackMessage.setState(1);
        feedbackMessage.setTime(System.currentTimeMillis());
        feedbackMessage.setContent(content);
        feedbackMessage.setImagePath(imagePath);
        feedbackMessage.setImageName(imageName);
        feedbackMessage.setOwner(userInfo.getName());
        feedbackMessage.setSchoolId(userInfo.getUnitId());
        return feedbackMessage;
    }

    /**
     * A message with _id 0 or more is already stored, as on a resend, and is posted without a new
     * insert; a fresh one is inserted first, and an insert returning -1 shows a toast and posts
     * nothing. The toast is shown on the calling thread, so callers must be on the main thread.
     */
    void sendMessage(final FeedbackMessage message) {
        if (message.get_id() >= 0 || saveMessage(message) != -1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String response;
                    try {
                        response = postMessage(AppUrls.FEEDBACK_SEND_URL, message);
                        parseResponse(message, response);
                        // The outcome (sent, or failed) stays with the stored message.
                        feedbackDb.updateMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception, such as a network error thrown by postMessage, marks the
                        // message failed; the database write has its own catch so the refresh
                        // below still runs.
                        message.setState(2);
                        try {
                            feedbackDb.updateMessage(message);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The list is refreshed even if posting fails; the message is marked failed
                    // then, so it can be resent.
                    handler.sendEmptyMessage(MessageHandler.MSG_REFRESH_LIST);
                }
            }).start();
        } else {
            Toast.makeText(FeedbackActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a multipart POST carrying the user or ssid, the text or image, and device and network
     * details, and returns the body of a 200 response, or null for a null argument. Network and
     * package lookup errors are thrown to sendMessage.
     */
    String postMessage(String url, FeedbackMessage msg) throws Exception {
        if (url == null || msg == null) return null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // The app's proxy (the proxy screen's setting) carries this request too.
        if (ProxyConfig.proxyEnabled) {
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                    new HttpHost(ProxyConfig.proxyAddress, ProxyConfig.proxyPort));
        }
        HttpPost httpPost = new HttpPost(url);
        HttpUtils2.addAcceptLanguage(httpPost);
        // 手动添加cookie数据
        CookieStore cookieStore = new BasicCookieStore();
        // The context gets its own empty cookie store, so the only cookies sent are those in the
        // header added below, copied from the WebView cookie manager for a logged-in user.
        HttpContext httpContext = new BasicHttpContext();
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        SessionManager sessionManager = SessionManager.getInstance(this);
        if (sessionManager.isLoggedIn()) {
            String cookie = CookieManager.getInstance().getCookie(url);
            httpPost.addHeader("Cookie", cookie);
        }
        MultipartEntity multipartEntity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE);
        //@formatter:off
        if (sessionManager.isLoggedIn()) {
            UserInfo userInfo = sessionManager.getCurrentUser();
            multipartEntity.addPart("uid", new StringBody(userInfo.getId()));
        }
        // uid and ssid may both be sent; a null or blank ssid is left out.
        if (ssid != null && ssid.trim().length() > 0)
            multipartEntity.addPart("ssid", new StringBody(ssid));
        // Null text content is sent as an empty UTF-8 part; an image message uploads the file at
        // its local path.
        if (msg.getMediaType() == MEDIA_TYPE_TEXT) {
            String content = msg.getContent();
            if (content == null) content = "";
            multipartEntity.addPart("content", new StringBody(content, Charset.forName("UTF-8")));
        } else if (msg.getMediaType() == MEDIA_TYPE_IMAGE) {
            multipartEntity.addPart("file", new FileBody(new File(msg.getImagePath())));
        }
        // "mobile_os", "mobile_product", "mobile_app"
        multipartEntity.addPart("mobile_os", new StringBody(Build.VERSION.RELEASE));
        multipartEntity.addPart("mobile_product", new StringBody(Build.MODEL));
        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        String versionName = packageInfo.versionName == null ? "" : packageInfo.versionName;
        multipartEntity.addPart("mobile_app", new StringBody(versionName));
        multipartEntity.addPart("productId", new StringBody(AppConfig.productId + ""));
        // The intent message's sign and info are attached only when it is a text message with
        // non-null info, and initialMessage is then cleared so later posts carry neither.
        if (initialMessage != null && initialMessage.getMediaType() == MEDIA_TYPE_TEXT
        && initialMessage.getInfo() != null) {
            multipartEntity.addPart("sign", new StringBody(initialMessage.getSign() + ""));
            multipartEntity.addPart("info", new StringBody(initialMessage.getInfo()));
            initialMessage = null;
        }
        //@formatter:off
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        String netType = null;
        if (activeNetworkInfo != null) {
            // Wi-Fi reports its type name and mobile its subtype name; any other network type, or
            // no active network, leaves out mobile_access.
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                netType = activeNetworkInfo.getTypeName();
            else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                netType = activeNetworkInfo.getSubtypeName();
            if (netType != null)
                multipartEntity.addPart("mobile_access", new StringBody(netType));
        }
        //@formatter:on
        httpPost.setEntity(multipartEntity);
        String rt = null;
        HttpResponse response = httpClient.execute(httpPost, httpContext);
        int statusCode = response.getStatusLine().getStatusCode();
        // Any status other than 200 gives null, which parseResponse marks as failed.
        if (statusCode == HttpStatus.SC_OK) {
            rt = EntityUtils.toString(response.getEntity(), "UTF-8");
        }
        return rt;
    }

    /**
     * Stores the returned row id on the message so a later sendMessage treats it as saved; a -1 id
     * is what sendMessage checks as failure.
     */
    int saveMessage(FeedbackMessage message) {
        int id = feedbackDb.insertMessage(message);
        message.set_id(id);
        return id;
    }

    final int removeMessage(FeedbackMessage message) {
        return feedbackDb.deleteMessage(message);
    }

    /**
     * Jumps to scrollPosition and repeats every 200 ms while the last visible position is still
     * below it; a scrollPosition of 0 does nothing.
     */
    private void scrollToBottom() {
        if (scrollPosition > 0 && feedbackList.getLastVisiblePosition() < scrollPosition) {
            feedbackList.setSelection(scrollPosition);
            handler.sendEmptyMessageDelayed(MessageHandler.MSG_SCROLL_TO_BOTTOM, 200);
        }
    }

    /**
     * Sets the message state from the server reply: null means failed (2); a blank reply or one
     * without a result key leaves the state as it was; result 0 means failed; any other result
     * means accepted (0) and reads the msg object. Parse errors are printed and swallowed, keeping
     * whatever fields were set before them.
     */
    void parseResponse(FeedbackMessage message, String response) {
        if (message == null) return;
        if (response == null) {
            message.setState(2);
            return;
        }
        if (response.trim().length() <= 0) {
            return;
        }
        try {
            JSONObject resultObject = new JSONObject(response);
            if (resultObject.has("result")) {
                if (resultObject.getInt("result") == 0) {
                    message.setState(2);
                } else {
                    message.setState(0);
                    if (resultObject.has("msg")) {
                        JSONObject msgObject = resultObject.optJSONObject("msg");
                        // Without a msg object holding an id, the message stays accepted but keeps
                        // its local id, time and image fields.
                        if (msgObject == null || !msgObject.has("id")) return;
                        message.setId(msgObject.getInt("id"));
                        if (msgObject.has("inserttime")) {
                            message.setTime(msgObject.getLong("inserttime"));
                        }
                        if (msgObject.has("image")) {
                            message.setImageUrl(msgObject.getString("image"));
                        }
                        // An uploaded image is copied into the image directory under the server's
                        // imageName when that name is non-blank and resolves inside the directory,
                        // else under the URL's hash; the local path then points at the copy.
                        if (msgObject.has("imageName")) {
                            message.setImageName(msgObject.getString("imageName"));
                            String imageDir = getImageDir();
                            if (imageDir != null
                                    && message.getImageUrl() != null
                                    && message.getImagePath() != null) {
                                File fromFile = new File(message.getImagePath());
                                if (fromFile != null && fromFile.exists() && fromFile.isFile()) {
                                    File toFile;
                                    if (message.getImageName() != null && !message.getImageName().trim().equals("")
                                            && isInsideDir(imageDir, message.getImageName())) {
                                        toFile = new File(imageDir, message.getImageName());
                                    } else {
                                        // The hash is made non-negative for the file name, so a
                                        // URL hashing to -12345 is cached as 12345.png.
                                        toFile = new File(imageDir, Math.abs(message.getImageUrl().hashCode()) + ".png");
                                    }
                                    cacheImage(fromFile, toFile);
                                    notifyMediaScanner(toFile);
                                    message.setImagePath(toFile.toString());
                                }
                            }
                        }
                        // A server ssid is adopted only while none is held, and it is saved under
                        // the key onCreate reads, which turns on sync for later launches without a
                        // login.
                        if (msgObject.has("ssid") && (ssid == null || ssid.trim().equals(""))) {
                            String ssidStr = msgObject.getString("ssid");
                            if (ssidStr != null && !ssidStr.trim().equals("")) {
                                ssid = ssidStr;
                                prefs.edit().putString("feedback_ssid", ssid).commit();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves both paths canonically and requires the file to lie strictly below the directory:
     * with dir /x/images, a.png passes, ../a.png resolves to /x/a.png and fails, and the trailing
     * separator keeps /x/images2 from matching. An I/O error counts as outside.
     */
    private static boolean isInsideDir(String dir, String name) {
        try {
            File base = new File(dir).getCanonicalFile();
            File file = new File(base, name).getCanonicalFile();
            return file.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Makes sure the target's folder exists, then loads the source file through ImageLoader and
     * gives ImageCacheListener the target file; a null or absent source or a null target does
     * nothing.
     */
    private void cacheImage(File from, File to) {
        if (from == null || !from.exists() || to == null) return;
        File target = to.getParentFile();
        if (!target.exists()) target.mkdirs();
        imageLoader.loadImage(Uri.fromFile(from).toString(), new ImageCacheListener(this, to));
    }

    /**
     * Back first closes the adapter's image preview popup when it shows, consuming the press; only
     * otherwise does the screen close.
     */
    @Override
    public void onBackPressed() {
        if (adapter != null) {
            PopupWindow popupWindow = adapter.getPopupWindow();
            if (popupWindow != null && popupWindow.isShowing()) {
                adapter.dismissPreview();
                return;
            }
        }
        super.onBackPressed();
    }

    private SharedPreferences prefs;
    private FeedbackDatabase feedbackDb;
    /**
     * Sent with each post when non-blank; read from preferences in onCreate and filled from a send
     * response only while empty.
     */
    String ssid;
    String deviceId;
    /**
     * Message passed in the intent; cleared after its sign and info have been posted once.
     */
    private FeedbackMessage initialMessage;
    private View rootView;
    private TextView titleView;
    private ProgressBar loadingBar;
    private ImageButton backButton;
    private ExtListView feedbackList;
    private ImageButton addImageButton;
    EditText messageInput;
    private Button sendButton;
    RelativeLayout bottomPanel;
    private ImageView cameraButton;
    private ImageView galleryButton;
    InputMethodManager inputMethodManager;
    /**
     * Counts MSG_LOAD_SUCCESS deliveries; read and changed only on the main thread.
     */
    private int loadCount = 0;
    /**
     * List position the scroll retries aim for; set when the first load or a send adds rows.
     */
    int scrollPosition;
    /**
     * True until the first loadMessages call has turned leftover state-1 messages into failed
     * ones.
     */
    private boolean firstLoad;
    List<FeedbackMessage> messages;
    private ImageLoader imageLoader;
    /**
     * Photo file the camera was told to write to, read back when REQUEST_CAMERA returns.
     */
    private String cameraImagePath;
    Handler handler;
    FeedbackMessageAdapter adapter;
}
