/*
 * Connects JavaScript calls from a course card web page to native actions. play reads the JSON
 * type field. An exit request shows a one-time blocking dialog. A video plays from a local file,
 * or after a Wi-Fi or cellular-permission check. Any other type is treated as a document to open
 * or download. doWork opens a work page in BaseWebViewActivity. Video metadata sits in the static
 * videoBeans list, which every bridge shares and which is matched by objectid and knowledgeId, so
 * a bean built on the first play is reused later.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.common.utils.DownloadUtils;
import com.android.common.utils.EditorNativeObject;
import com.android.common.utils.FileUtils;
import com.android.common.utils.LogUtils;
import com.android.common.utils.StringUtils;
import com.android.common.utils.UnicodeUtil;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.aphone.ui.BaseWebViewActivity;
import com.elnoren.fanya.aphone.ui.video.VideoLineBean;
import com.elnoren.fanya.aphone.ui.video.VideoPlayerActicity;
import com.elnoren.fanya.common.AppConfig;
import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.DownloadBean;
import com.elnoren.fanya.common.model.VideoBean;
import com.elnoren.video.config.VideoConfig;
import com.gartetor.core.R;
import com.gartetor.util.HttpUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardWebBridge implements EditorNativeObject.JsCall {
    public static final String LOG_TAG = "CardWebView";
    public String pageUrl;
    /**
     * These public fields are set from outside before calls arrive. knowledgeId and courseId go
     * into work URLs and video beans, title names newly built video beans, and clazzId is passed
     * to the player.
     */
    public String clazzId;
    public String courseId;
    public String knowledgeId;
    public String title;
    /**
     * Used to start activities, show dialogs and toasts; ExitClickListener casts it to Activity,
     * so it has to be one.
     */
    Context context;
    /**
     * Keeps showOnlyOneClientDialog to at most one broadcast and dialog per bridge; nothing in
     * this class sets it back to false.
     */
    private boolean closeDialogShown = false;
    /**
     * Download destination used by DownloadArmClickListener, placed under external storage.
     */
    File armLibFile = new File(Environment.getExternalStorageDirectory(), "elnoren/libarm.so");
    /**
     * Process-wide consent to stream over non-Wi-Fi networks; NetworkPlayClickListener sets it,
     * and every bridge reads it.
     */
    public static boolean mobileDataAllowed = false;


    public CardWebBridge(Context context) {
        this.context = context;
    }

    @Override
    public void play(String jsonStr, WebView webView) {
        Log.d(LOG_TAG, jsonStr);
        try {
            JSONObject object = new JSONObject(jsonStr);
            String fileType = object.getString("type");

            if ("CLIENT_EXIT_CARDPAGE".equals(fileType)) {
                showOnlyOneClientDialog();
            } else if ("video".equals(fileType)) {
                // The objectid doubles as the local file name; exists is only checked after
                // isPlainName passes, so an id with slashes or a dot name never reaches outside
                // VideoConfig.videoDir.
                String mobile = object.optString("objectid");
                File f = new File(VideoConfig.videoDir + File.separator + mobile + ".mp4");
                if (isPlainName(mobile) && f.exists()) {
                    playVideo(jsonStr, object, webView);
                } else {
                    // Without a local copy the video streams, which needs Wi-Fi or earlier
                    // consent; otherwise the user is asked, Allow plays and records consent, and
                    // the forbid button gets no listener.
                    if (HttpUtils2.isWifiConnected(context) || mobileDataAllowed) {
                        playVideo(jsonStr, object, webView);
                    } else {
                        CustomerDialog dialog = new CustomerDialog(context);
                        dialog.setMessage("当前为2G/3G/4G网络，是否允许继续播放？");
                        dialog.setPositiveButton(R.string.dialog_network_allow,
                                new NetworkPlayClickListener(this, jsonStr, object, webView));
                        dialog.setNegativeButton(R.string.dialog_network_forbid, null);
                        dialog.show();
                    }
                }

            } else {

                // Every other type, unknown ones included, goes to openDocument, which decides by
                // whether the device can open it.
                openDocument(fileType, object);
            }

        } catch (Exception e) {
            LogUtils.e(e.toString(), e);
        }

    }

    @Override
    public void doWork(JSONObject object, WebView webView) {
        Log.d(LOG_TAG, "doWork:" + object);
        Context ctx = webView.getContext();
        String oauth = UserPrefs.getCurrentUserId(ctx);
        if (!StringUtils.isEmpty(oauth)) {
            String path = ApiUrls.getWorkUrl();
            // In debug builds the course host in the URL is swapped for the API host.
            if (AppConfig.debug) {
                path = path.replace(ServerConfig.courseBaseUrl, ServerConfig.apiBaseUrl);
            }
            String taskPath = String.format(path, object.optString("workid"), UserPrefs.loadSite(ctx).id, knowledgeId, courseId,  UserPrefs.loadSite(ctx).id, oauth);

            Intent intent = new Intent(ctx, BaseWebViewActivity.class);
            intent.putExtra("url", taskPath);
            ctx.startActivity(intent);
        }
    }

    /**
     * Finds or builds the VideoBean for this objectid and knowledgeId, then starts
     * VideoPlayerActicity with identifiers only. When a bean is already cached, nothing from this
     * JSON is applied to it, including the fresh URL.
     */
    public void playVideo(String jsonStr, JSONObject object, WebView webView) {
        String objectId = object.optString("objectid");
        String url = object.optString("http");
        // Appends a millisecond timestamp as _rd, using ? or & depending on whether a query is
        // already there. For example, a.mp4 becomes a.mp4?_rd=<now>, and a.mp4?k=1 becomes
        // a.mp4?k=1&_rd=<now>, so each play gets a distinct URL.
        if (url.indexOf("?") >= 0) {
            url = url + "&_rd=" + System.currentTimeMillis();
        } else {
            url = url + "?_rd=" + System.currentTimeMillis();
        }

        String mid = object.optString("mid");
        String initDataUrl = object.optString("initDataUrl");

        VideoBean videoBean = findVideoBean(objectId, knowledgeId);
        if (videoBean == null) {
            videoBean = new VideoBean();
            videoBean.setTitle(title);
            videoBean.setUrl(url);
            videoBean.setDuration(object.optInt("duration"));
            videoBean.setObjectid(objectId);
            videoBean.setJobid(object.optString("jobid"));
            videoBean.setFastforward(object.optBoolean("fastforward"));
            videoBean.setVbegin(object.optInt("vbegin"));
            videoBean.setVend(object.optInt("vend"));
            videoBean.setScreenshot(object.optString("screenshot"));
            // headOffset is remapped: absent (default -2) becomes 0, an explicit 0 becomes -1, and
            // other values stay as they are, e.g. 15 stays 15. A literal -2 in the JSON counts as
            // absent.
            int headOffset = object.optInt("headOffset", -2);
            if (headOffset == -2) {
                videoBean.setHeadOffset(0);
            } else if (headOffset == 0) {
                videoBean.setHeadOffset(-1);
            } else {
                videoBean.setHeadOffset(headOffset);
            }

            if (videoBean.isFastforward()) {
            }

            videoBean.setPlayTime(object.optInt("playTime"));
            // A missing, zero or negative interval falls back to 60.
            int reportTimeInterval = object.optInt("reportTimeInterval");
            if (reportTimeInterval <= 0) {
                reportTimeInterval = 60;
            }
            videoBean.setReportTimeInterval(reportTimeInterval);
            videoBean.setReportUrl(object.optString("reportUrl"));
            videoBean.setKnowledgeId(knowledgeId);

            // A malformed cdn entry loses the whole line list, but the bean is still built and
            // cached.
            try {
                videoBean.setVideoLines(parseVideoLines(object.optJSONArray("cdn")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The raw JSON and the WebView are kept on the bean, which stays in the static list
            // until clearVideoBeans runs.
            videoBean.setJsonStr(jsonStr);
            videoBean.setWebView(webView);
            // Beans are added here only after findVideoBean missed, so additions from this method
            // never duplicate a key it would match.
            videoBeans.add(videoBean);
        }
        Intent intent = new Intent(context, VideoPlayerActicity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("initDataUrl", initDataUrl);
        intent.putExtra("objectid", objectId);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("knowledgeId", knowledgeId);
        context.startActivity(intent);
    }

    /**
     * Returns null, not an empty list, for a missing or empty cdn array. networkType and
     * resolution default to -1 when absent. getJSONObject throws on a non-object entry, which
     * aborts the whole parse.
     */
    private ArrayList<VideoLineBean> parseVideoLines(
            JSONArray array) throws JSONException {
        ArrayList<VideoLineBean> videoLines = null;
        if (array != null && array.length() != 0) {
            videoLines = new ArrayList<VideoLineBean>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                VideoLineBean line = new VideoLineBean();
                line.setNetworkType(jsonObject.optInt("networkType", -1));
                line.setResolution(jsonObject.optInt("resolution", -1));

                String name = jsonObject.optString("name");
                // Names starting with /u go through UnicodeUtil.decodeUnicode; if decoding throws,
                // the raw name is kept.
                if (name.startsWith("/u")) {
                    try {
                        name = UnicodeUtil.decodeUnicode(name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                line.setLineName(name);
                line.setLineUrl(jsonObject.optString("url"));
                line.setLine(jsonObject.optString("line"));
                line.setPx(jsonObject.optString("px"));

                videoLines.add(line);
            }
        }
        return videoLines;
    }

    /**
     * Opens the local copy when there is one and queues a download when there is not. When
     * FileUtils reports the type cannot be opened, it shows a toast instead.
     */
    public void openDocument(String fileType, JSONObject retVal) {
        String objectId = retVal.optString("objectid");
        String downloadUrl = retVal.optString("download");
        String docName = retVal.optString("filename");
        boolean canOpen = FileUtils.canOpenFileType(context, fileType);
        if (canOpen) {
            Log.d(LOG_TAG, "can open file");
            // objectid and fileType form the local file name, so a name with slashes or a dot name
            // is refused and only logged.
            if (!isPlainName(objectId) || !isPlainName(fileType)) {
                Log.w(LOG_TAG, "invalid file name: " + objectId + "." + fileType);
                return;
            }
            File file = FileUtils.getFile(objectId, fileType);
            // Anything that is not an existing regular file at that path triggers a download into
            // it.
            if (file.isFile()) {
                openFile(fileType, file);
            } else {
                addDownload(fileType, downloadUrl, file, docName);
            }
        } else {
            String msg = context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.can_not_open_doc_tip, fileType);
            // For the listed office, PDF and text types, a recommendation string is appended in
            // parentheses; other types get only the base tip with the type filled in.
            if ("doc".equals(fileType) || "docx".equals(fileType)
                    || "xls".equals(fileType) || "xlsx".equals(fileType)
                    || "ppt".equals(fileType) || "pptx".equals(fileType)
                    || "pdf".equals(fileType) || "txt".equals(fileType)) {
                msg = msg + "("
                        + context
                        .getString(com.elnoren.mobile.wenhuatongchuan.R.string.recommend_wps) + ")";
            }
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The first call broadcasts the close-video action and then shows a non-cancelable alert whose
     * OK button finishes the activity through ExitClickListener. The dialog is registered with
     * WindowTracker. Later calls on the same bridge do nothing.
     */
    public void showOnlyOneClientDialog() {
        if (!closeDialogShown) {
            Intent intent = new Intent("com.elnoren.fanya.aphone.bcr.close.video");
            context.sendBroadcast(intent);

            AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(
                    false).setTitle(android.R.string.dialog_alert_title)
                    .setMessage(com.elnoren.mobile.wenhuatongchuan.R.string.page_only_one_client).setPositiveButton(
                            com.elnoren.mobile.wenhuatongchuan.R.string.ok, new ExitClickListener(this)).create();
            dialog.show();
            WindowTracker.getInstance().onDialogShown(dialog);
        }
        closeDialogShown = true;
    }

    public void openFile(String extension, File file) {
        FileUtils.openFile(context, extension, file);
    }

    /**
     * Packs the arguments into a DownloadBean and hands it to DownloadUtils; file is where the
     * download will be written.
     */
    public void addDownload(String fileType, String downloadUrl, File file, String docName) {
        DownloadBean downloadBean = new DownloadBean();
        downloadBean.fileType = fileType;
        downloadBean.downloadUrl = downloadUrl;
        downloadBean.filePath = file;
        downloadBean.docName = docName;

        DownloadUtils.addDownload(context, downloadBean);

    }


    /**
     * Cache shared by all bridges; it grows on each first play of a new objectid and knowledgeId
     * pair until clearVideoBeans empties it.
     */
    public static List<VideoBean> videoBeans = new ArrayList<VideoBean>();

    /**
     * Linear search returning the first cached bean equal to a probe that carries only objectid
     * and knowledgeId, so matching rests on how VideoBean.equals compares them; null means not
     * cached.
     */
    public static VideoBean findVideoBean(String objectId, String knowledgeId) {
        VideoBean result = new VideoBean();
        result.setObjectid(objectId);
        result.setKnowledgeId(knowledgeId);
        for (VideoBean videoBean : videoBeans) {
            if (videoBean.equals(result)) {
                return videoBean;
            }
        }
        return null;
    }

    public static void clearVideoBeans() {
        videoBeans.clear();
    }

    /**
     * Accepts a non-null name with no forward or back slash that is not . or ..; checked before a
     * name becomes part of a file path.
     */
    private static boolean isPlainName(String name) {
        return name != null && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && !".".equals(name) && !"..".equals(name);
    }
    private void showVitamioDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(com.elnoren.reader.R.string.tip_title))
                .setMessage(context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.vitamio_info))
                .setPositiveButton(
                        context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.download_now),
                        new DownloadArmClickListener(this))
                .setNegativeButton(context.getString(com.elnoren.share.R.string.back),
                        new CancelClickListener(this));
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        WindowTracker.getInstance().onDialogShown(dialog);
    }
}
