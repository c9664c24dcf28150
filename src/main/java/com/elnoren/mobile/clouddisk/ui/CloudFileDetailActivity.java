/*
 * Shows one cloud-disk file and lets the user download and open it, delete it, forward it, collect
 * it or save a copy into a chosen folder. onCreate copies the intent extras into fields, and
 * initViews binds the views and ends in bindFile. bindFile either shows the file at once or first
 * fetches its object id and download path, through a loader or through a background thread that
 * first obtains a token. Detail, delete and save requests each run in a DataLoader:
 * onCompleteInBackground parses the raw JSON into the Result, and LoaderResultCallback destroys
 * the loader and routes the parsed Result to a handler. Downloads go into TEMP_DIR under one fixed
 * tag, and DownloadCallbackListener drives the progress views and opens the file when the download
 * completes.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.download.DownloadListener;
import com.elnoren.download.DownloadTaskRegistry;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.CloudObject;
import com.elnoren.mobile.clouddisk.FileSizeFormatter;
import com.elnoren.mobile.forward.ForwardCloudFile;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceDialogLauncher;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebAsyncTask;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云盘文件详情
 */
public class CloudFileDetailActivity extends SwipeBackActivity implements View.OnClickListener, DataLoader.OnCompleteListener {

    private static final int RESERVED_CODE = 65408;

    /**
     * Every task this screen starts is registered under this one tag, and each
     * DownloadCallbackListener callback ignores any tag that differs from it.
     */
    private static final String CLOUD_FILE_TAG = "cloudfile";        //下载标记

    /**
     * Loader ids that route each response. STATUS carries the delete request, DETAIL carries the
     * object-id and download-path lookup, and SAVE carries the save-to-folder request.
     * onCompleteInBackground and dispatchLoaderResult both switch on these ids.
     */
    private static final int LOADER_ID_STATUS = 30977;
    private static final int LOADER_ID_UNUSED = 30978;
    private static final int LOADER_ID_DETAIL = 30979;
    private static final int LOADER_ID_SAVE = 30980;
    /**
     * Request code for the folder picker. onActivityResult matches it to start the save.
     */
    private static final int REQUEST_CODE_FOLDER = 30981;

    /**
     * Downloads are written here and looked up here by file name. isFileDownloaded and onPrepare
     * create the directory when it is absent.
     */
    public static File TEMP_DIR = new File(AppPaths.ROOT_PATH + "/cloud/temfile/");

    LoaderManager loaderManager;
    private UserInfo currentUser;
    String userCode;
    /**
     * Taken from the extras. When it is blank, fetchDownloadInfoAsync fills it from a background
     * thread. confirmDelete picks its URL form by whether this is blank.
     */
    String userToken;
    private String userId;
    /**
     * The file on screen. fetchDownloadInfoAsync replaces the whole object. handleDetailResult,
     * collectResource, forwardFile and the shareResource callback each write fields into it.
     */
    CloudDiskFile detailFile;
    /**
     * Set only by isFileDownloaded, through resolveTempFile. It stays null until the temp
     * directory already exists at check time, or when resolveTempFile rejects the name.
     * startDownload refuses to run while it is null.
     */
    private File downloadedFile;

    private Button leftButton;
    TextView subscribeText;
    private Button rightButton;
    private View saveLayout;
    private TextView saveText;
    private TextView doneButton;
    private TextView deleteButton;
    private TextView shareButton;
    private View operationLayout;
    private View deleteLayout;
    private LinearLayout buttonLayout;
    private ImageView fileIcon;
    private TextView fileNameText;
    private TextView sizeValueText;
    private TextView sizeLabel;
    private TextView progressText;
    private ProgressBar progressBar;
    private ImageView unusedImage;
    private RelativeLayout unusedLayout;
    private TextView unusedText1;
    private TextView unusedText2;
    private TextView unusedText3;
    private TextView unusedText4;
    /**
     * Created when the activity is constructed, so posted runnables run on the main thread.
     * fetchDownloadInfoAsync uses it to return to the UI.
     */
    Handler handler = new Handler();
    private DownloadTaskRegistry downloader;
    /**
     * The same instance is passed to addTaskWithListeners and later to removeListener, so both
     * calls refer to one listener.
     */
    private DownloadCallbackListener downloadCallback = new DownloadCallbackListener();
    private WebAsyncTask webAppRequest;
    /**
     * Taken from the extras. When true, initViews and updateViewState show the owner's button row.
     * Pressing share also sets it to true.
     */
    private boolean fromMy;
    private boolean fromCard;
    /**
     * When non-null, buildResource and forwardFile use this JSON as content instead of serializing
     * detailFile.
     */
    private String infoJson;
    private String author;
    private String uid;
    /**
     * Starts as "" but onCreate overwrites it from the extras, where it may be null. A null value
     * changes how requestDownloadUrl builds the path.
     */
    String parentPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_file_detail_1);
        // The session is read before the extras. currentUser, userCode and userId are fixed for
        // the life of the activity.
        currentUser = SessionManager.getInstance(this).getCurrentUser();
        userCode = SessionManager.getInstance(this).getPuid2();
        userId = SessionManager.getInstance(this).getCurrentUser().getId();
        loaderManager = getSupportLoaderManager();

        // All extras arrive inside one bundle named "args". Without it every field keeps its
        // default, detailFile stays null, and bindFile only shows a toast.
        Bundle b = getIntent().getBundleExtra("args");
        if (b != null) {
            detailFile = (CloudDiskFile) b.get("cloudFile");
            parentPath = (String) b.get("parentPath");
            // The bundle must carry fromMy and fromCard. A missing key returns null, and unboxing
            // that null into a boolean throws NullPointerException.
            fromMy = (Boolean) b.get("fromMy");
            fromCard = (Boolean) b.get("fromCard");
            author = (String) b.get("author");
            uid = (String) b.get("uid");
            infoJson = (String) b.get("infoJsonStr");
            userToken = b.getString("userToken");
        }
        // Runs after the extras are read, because initViews uses fromMy and hands detailFile to
        // bindFile.
        initViews();
    }

    private void initViews() {
        // Created before any click, so the download path and onBackPressed can use it.
        downloader = new DownloadTaskRegistry(this);

        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);
        doneButton = (TextView) findViewById(com.gartetor.core.R.id.btnDone);
        buttonLayout = (LinearLayout) findViewById(com.gartetor.scholarship.R.id.llBtn);
        deleteLayout = findViewById(R.id.delete_layout);
        operationLayout = findViewById(R.id.ll_operation);
        // The operation row stays hidden until updateViewState runs, which happens only once the
        // file has an object id and a download path.
        operationLayout.setVisibility(View.GONE);
        if (fromMy) {
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
        doneButton.setOnClickListener(this);
        deleteButton = (TextView) findViewById(R.id.btnDelete);
        deleteButton.setText("删除文件");
        deleteButton.setOnClickListener(this);
        fileIcon = (ImageView) findViewById(R.id.ivFilePhoto);
        fileNameText = (TextView) findViewById(com.gartetor.bookstore.R.id.tvFileName);
        sizeValueText = (TextView) findViewById(com.gartetor.bookstore.R.id.tvSize);
        sizeLabel = (TextView) findViewById(R.id.size);
        progressText = (TextView) findViewById(R.id.tvProgress);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        shareButton= (TextView) findViewById(com.gartetor.bookstore.R.id.btnShare);
        shareButton.setOnClickListener(this);
        subscribeText = (TextView) findViewById(R.id.btnSubscribe);

        rightButton= (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setOnClickListener(this);

        saveLayout = findViewById(R.id.save_layout);
        saveText = (TextView) findViewById(R.id.tv_save);
        saveText.setOnClickListener(this);
        // The save button starts enabled. handleSaveResult disables it after a successful save.
        setSaveEnabled(true);
        // Runs last because it may call updateViewState, which needs every view above to be bound.
        bindFile(detailFile);
    }

    /**
     * Returns true only when TEMP_DIR already existed and the resolved file exists in it. On the
     * first call with no directory, it creates the directory and returns false without setting
     * downloadedFile. The next call, from downloadFile, then sets downloadedFile.
     */
    private boolean isFileDownloaded(){
        if(!TEMP_DIR.exists()){
            TEMP_DIR.mkdirs();
        }else{
            downloadedFile = resolveTempFile(detailFile.getName());
            if(downloadedFile!=null && downloadedFile.exists()){
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a file name into TEMP_DIR and returns null unless the result stays inside it. new
     * File(name).getName() keeps only the last segment, so "a/b/report.pdf" becomes
     * TEMP_DIR/report.pdf. A name of ".." resolves canonically to TEMP_DIR's parent, fails the
     * prefix check and yields null. An IOException also yields null.
     */
    private static File resolveTempFile(String name) {
        File file = new File(TEMP_DIR, new File(name).getName());
        try {
            // The trailing separator keeps a sibling such as ".../temfile2" from matching the
            // prefix ".../temfile".
            String base = TEMP_DIR.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(base)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void bindFile(CloudDiskFile file) {
        // A null file only shows a toast. Every view keeps its layout default.
        if(file==null){
            ToastUtils.showText(this,"文件不存在");
        }else{
            // Needs both the object id and the download path. If either one is empty, the lookup
            // runs and updateViewState waits for its result. The name, size and icon below are
            // bound right away in both cases.
            if(StringUtils3.isEmpty(file.getObjectId()) || StringUtils3.isEmpty(file.getDownPath())){
                //加载文件信息，获取ObjectId和DownPath
                requestDownloadUrl(file);
            }else{
                //已有ObjectId和DownPath，直接更新界面
                updateViewState();
            }
            String fileName = file.getName();
            if (StringUtils3.isEmpty(fileName)) {
                fileNameText.setText("");
            } else {
                fileNameText.setText(fileName);
            }
            String filesize = file.getSize();
            sizeLabel.setText("大小: ");
            if (StringUtils3.isEmpty(filesize)) {
                // With no size string, only the unit "kb" is shown and the label stays visible.
                sizeValueText.setText("kb");
            } else {
                double fileSize = 0.0;
                // A size that does not parse leaves fileSize at 0.0, which hides the label and the
                // value the same way a real 0 does. For example, "abc" hides both, while "2048"
                // shows FileSizeFormatter's text.
                try {
                    fileSize = Double.parseDouble(file.getSize());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (fileSize != 0.0) {
                    sizeLabel.setVisibility(View.VISIBLE);
                    sizeValueText.setVisibility(View.VISIBLE);
                    sizeValueText.setText(FileSizeFormatter.format(fileSize));
                } else {
                    sizeLabel.setVisibility(View.GONE);
                    sizeValueText.setVisibility(View.GONE);
                }
            }
            int typeId = CloudDiskUtils.getCloudFileIcon(this, file);
            fileIcon.setImageResource(typeId);
        }
    }

    private void requestDownloadUrl(CloudDiskFile file){
        // initLoader reuses a live loader that has the same id and ignores the new arguments.
        // Destroying it first makes the new URL take effect.
        loaderManager.destroyLoader(LOADER_ID_DETAIL);
        Bundle args = new Bundle();
        // When parentPath is null, the file's own parentPath is used. Otherwise the path is
        // parentPath + "/" + name, for example "/docs" and "a.pdf" give "/docs/a.pdf".
        String path = parentPath == null ? file.getParentPath() : parentPath == null ? "" : parentPath + "/" + detailFile.getName();
        if (StringUtils3.isBlank(userToken)) {
            fetchDownloadInfoAsync(file);
        } else {
            //Token方式获取下载地址
            String apiUrl = null;
            try {
                // The whole path is URL-encoded as one value, so "/docs/a.pdf" becomes
                // "%2Fdocs%2Fa.pdf". UTF-8 is a charset every Java platform must support, so the
                // catch is not expected to run.
                apiUrl = ApiUrls.cloudStatusUrl(userToken, URLEncoder.encode(path, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            args.putString("apiUrl", apiUrl);
            // The answer comes back through onCompleteInBackground (parseCloudObject) and then
            // handleDetailResult.
            loaderManager.initLoader(LOADER_ID_DETAIL, args, new LoaderResultCallback());
        }
    }

    /**
     * Makes two GETs on a plain thread. The first is the pan-user check, which yields a token. The
     * second is the status URL built with that token, which yields a fresh CloudDiskFile. Only the
     * final view update goes back to the main thread.
     */
    private void fetchDownloadInfoAsync(final CloudDiskFile file) {
        final String url;
        // bindFile passes detailFile itself, so file and detailFile are the same object here.
        if(file.getPuid() != null) {
            url = ApiUrls.panUserValidUrl(detailFile.getPuid());
        } else {
            url = ApiUrls.panUserValidUrl(currentUser.getPuid());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = HttpRequest.doGet(url);
                try {
                    if(response != null) {
                        JSONObject json = new JSONObject(response.getStringEntity());
                        // Proceeds only when result is 1. Any other value ends the thread with no
                        // message and no view change.
                        if(json.getInt("result") == 1) {
                            JSONObject panUser = json.getJSONObject("panUser");
                            // Stores the token in the shared field. Later delete requests then
                            // take the token-and-path URL instead of the object-id URL.
                            userToken = panUser.getString("token");
                            String path = parentPath == null ? file.getParentPath() :
                                    parentPath == null ? "" : parentPath + "/" + detailFile.getName();
                            path = URLEncoder.encode(path, "utf-8");
                            String statusUrl = ApiUrls.cloudStatusUrl(userToken, path);
                            response = HttpRequest.doGet(statusUrl);
                            // Replaces detailFile with the object parsed from the server reply,
                            // dropping any field set locally before this point.
                            detailFile = new CloudDiskFile(new JSONObject(response.getStringEntity()));
                            // View changes must happen on the main thread, so updateViewState is
                            // posted through the handler built there.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateViewState();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 加载云盘文件的资源状态
     */
    private void loadResourceStatus(){
        // Runs only when the file has an id. The callback sets the collect label: a null result,
        // or iscollect other than 1, shows "收藏", and 1 shows "已收藏". Failures leave the label
        // unchanged.
        if(!StringUtils3.isEmpty(detailFile.getId())){
            ResourceManager.getInstance().queryResource(this, "100000019", detailFile.getId(), new IResultCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object o) {
                    if(o==null){
                        subscribeText.setText("收藏");
                    }else{
                        Resource resource = (Resource)o;
                        if(resource.getIscollect()==1){
                            subscribeText.setText("已收藏");
                        }else{
                            subscribeText.setText("收藏");
                        }
                    }
                }

                @Override
                public void onFail(Exception e) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int vID = v.getId();
        if (vID == com.gartetor.core.R.id.btnLeft) {
            // Cancels the tagged download, detaches the listener and finishes the screen.
            unregisterDownload();
        } else if (vID == com.gartetor.bookstore.R.id.btnShare) {
            fromMy = true;
            forwardFile();
        } else if (vID == com.gartetor.core.R.id.btnDone) {
            // A cached copy in TEMP_DIR is opened directly. Otherwise a download starts, and it
            // needs a non-empty download path.
            if(isFileDownloaded()){
                openFile(downloadedFile);
            }else{
                String downPath = detailFile.getDownPath();
                if (StringUtils3.isEmpty(downPath)) {
                    ToastUtils.showMessage(this, "文件下载地址为空");
                } else {
                    downloadFile(downPath);
                }
            }
        } else if (vID == R.id.btnDelete) {
            confirmDelete();
        } else if (vID == R.id.btnSubscribe) {
            collectResource();
        } else if (vID == com.gartetor.core.R.id.btnRight) {
            forwardFile();
        } else if (vID == R.id.tv_save) {
            openFolderPicker();
        }
    }

    private void openFolderPicker() {
        Intent intent = new Intent(this, CloudFolderListActivity.class);
        // Mode 2 is passed to the folder list as is. The chosen folder returns through
        // onActivityResult.
        intent.putExtra("mode", 2);
        startActivityForResult(intent, REQUEST_CODE_FOLDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker, or getting no data back, leaves the file unsaved with no message.
        if (requestCode == REQUEST_CODE_FOLDER && resultCode == RESULT_OK && data != null) {
            CloudDiskFile folder = data.getParcelableExtra("folder");
            saveToFolder(folder);
        }
    }

    private void saveToFolder(CloudDiskFile folder) {
        try {
            // Builds the folder's own path. A top-level folder named "根目录" maps to "" and any
            // other top-level folder maps to "/name". A nested folder maps to parentPath + "/" +
            // name. For example, the root with "a.pdf" gives "/a.pdf", and folder "docs" under
            // "/work" gives "/work/docs/a.pdf".
            String targetPath = StringUtils3.isEmpty(folder.getParentPath()) ? (StringUtils3.isEqual("根目录", folder.getName()) ? "" : "/" + folder.getName()) : folder.getParentPath() + "/" + folder.getName();
            targetPath = URLEncoder.encode(targetPath + "/" + detailFile.getName(), "UTF-8");
            // The save is addressed by the file's object id, so it needs the id that bindFile or
            // the detail lookup filled in.
            String apiUrl = ApiUrls.cloudSaveUrl(detailFile.getObjectId(), targetPath);
            loaderManager.destroyLoader(LOADER_ID_SAVE);
            Bundle args = new Bundle();
            args.putString("apiUrl", apiUrl);
            loaderManager.initLoader(LOADER_ID_SAVE, args, new LoaderResultCallback());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels and detaches the tagged download before leaving by the back key, just as the
        // left button does.
        if (downloader != null) {
            unregisterDownload();
        }
        super.onBackPressed();
    }

    private void unregisterDownload(){
        // Both calls are static on the registry and use the tag, not the instance built in
        // initViews.
        DownloadTaskRegistry.cancelTask(CLOUD_FILE_TAG);
        DownloadTaskRegistry.removeListener(CLOUD_FILE_TAG, downloadCallback);
        finish();
    }

    private void collectResource() {
        if( detailFile!=null ){
            // Falls back to fileId and writes it back into id, so buildResource and forwardFile
            // later see the same value.
            if(StringUtils3.isEmpty(detailFile.getId())){
                detailFile.setId(detailFile.getFileId());
            }
            if(!StringUtils3.isEmpty(detailFile.getId())){
                final ResourceDialogLauncher magicLauncher = new ResourceDialogLauncher(CloudFileDetailActivity.this);
                // The dialog's result goes to CloudFileFolderSelectListener, which is built with
                // this activity.
                magicLauncher.setResultListener(new CloudFileFolderSelectListener(this));
                magicLauncher.show();
            }else {
                ToastUtils.showText(this,"暂不支持收藏");
            }
        }
    }

    void shareResource(Resource resource, Long cfid) {
        // The toasts in the callback use the application context rather than the activity.
        final Context appContex = getApplicationContext();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        Gson gson = JsonParser.getGson();
        String formatJson = gson.toJson(resource);
        // The whole resource is sent as one JSON string in the "resinfo" parameter.
        params.add(new BasicNameValuePair("resinfo", formatJson));

        webAppRequest = new WebAsyncTask();
        webAppRequest.setParams(params);
        // cfid is unboxed here, so a null cfid throws NullPointerException before any request is
        // made.
        webAppRequest.startRequest(new String[]{ApiUrls.addResourceUrl(userId, cfid.longValue(), 0)});
        webAppRequest.setCallback(new IWebDataLoadCallBack.StatusCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    String mark = json.optString("mark");
                    ToastUtils.showText(appContex, mark);
                    // A returned fileid is written into both id and fileId, so later collect and
                    // forward calls use it without the fallback.
                    if(!StringUtils3.isEmpty(json.optString("fileid"))){
                        detailFile.setId(json.optString("fileid"));
                        detailFile.setFileId(json.optString("fileid"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {
                ToastUtils.showText(appContex, "操作失败" + e);
            }
        });
    }

    /**
     * Builds the collect record. infoJson, when present, wins over serializing detailFile. A
     * non-empty id wins over fileId for both id and key, so id "" with fileId "f1" gives id and
     * key "f1". cfid, the owner's userId and the unit id are copied as given.
     */
    public Resource buildResource(long cfid) {
        Resource resource = new Resource();
        resource.setCataid("100000019");
        resource.setCataName("云盘");
        if (infoJson != null) {
            resource.setContent(infoJson);
        } else {
            resource.setContent(JsonParser.getGson().toJson(detailFile));
        }
        if (StringUtils3.isEmpty(detailFile.getId())) {
            resource.setKey(detailFile.getFileId());
            resource.setId(detailFile.getFileId());
        } else {
            resource.setId(detailFile.getId());
            resource.setKey(detailFile.getId());
        }
        resource.setCfid(cfid);
        resource.setOwner(userId);
        resource.setUnitId(currentUser.getUnitId());
        return resource;
    }

    private void forwardFile() {
        if (detailFile != null) {
            // Fills an empty parentPath with the full path, for example "/docs" + "/" + "a.pdf".
            // This mutates detailFile, so a later delete uses this stored path.
            if (StringUtils3.isEmpty(detailFile.getParentPath())) {
                String parent = parentPath + "/" + detailFile.getName();
                detailFile.setParentPath(parent);
            }
            ForwardCloudFile cloudFile = new ForwardCloudFile();
            cloudFile.setCloudFile(detailFile);

            // The same id-over-fileId preference as buildResource.
            if (StringUtils3.isEmpty(detailFile.getId())) {
                cloudFile.setId(detailFile.getFileId());
            } else {
                cloudFile.setId(detailFile.getId());
            }

            if (StringUtils3.isEmpty(infoJson)) {
                // Without infoJson, the content is the file converted by CloudDiskUtils.toYunPan
                // and then serialized with Gson.
                cloudFile.setContent(JsonParser.getGson().toJson(CloudDiskUtils.toYunPan(detailFile)));
            } else {
                cloudFile.setContent(infoJson);
            }

            // The uid and author extras override the file's own author fields when they are
            // non-empty.
            UserInfo userInfo = new UserInfo();
            if (StringUtils3.isEmpty(uid)) {
                userInfo.setId(detailFile.getAuthorUID());
            } else {
                userInfo.setId(uid);
            }

            if (StringUtils3.isEmpty(author)) {
                userInfo.setRealName(detailFile.getAuthor());
            } else {
                userInfo.setRealName(author);
            }


            SourceData sourceData = new SourceData();
            sourceData.setSourceType(18);
            sourceData.setForwardCloudFile(cloudFile);
            sourceData.setUser(currentUser);
            if (StringUtils3.isEmpty(userInfo.getId())) {
                sourceData.setUser(userInfo);
            }
            ForwardAttachments.launchForward(this, sourceData);
        }
    }

    private void confirmDelete() {
        CustomerDialog deleteDialog = new CustomerDialog(this);
        // The title embeds the file name, so detailFile must be non-null before this runs.
        deleteDialog.setDialogTitle("确定删除" + detailFile.getName() + "吗??");

        deleteDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        deleteDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String deletePath;
                // The file's own parent path, which holds its full path, wins. Otherwise the path
                // comes from the parentPath extra, for example "/docs" + "/" + "a.pdf".
                if (StringUtils3.isEmpty(detailFile.getParentPath())) {
                    deletePath = parentPath + "/" + detailFile.getName();
                } else {
                    deletePath = detailFile.getParentPath();
                }
                try {
                    String apiUrl = "";
                    // Without a token, the delete is addressed by object id. With a token, it is
                    // addressed by the encoded full path.
                    if (StringUtils3.isBlank(userToken)) {
                        apiUrl = ApiUrls.cloudDeleteByIdUrl(detailFile.getObjectId());
                    } else {
                        apiUrl = ApiUrls.cloudDeleteUrl(userToken, URLEncoder.encode(deletePath, "utf-8"));
                    }
                    // Same destroy-then-init pattern as the other requests, so the new URL is
                    // used. The reply reaches handleDeleteResult.
                    loaderManager.destroyLoader(LOADER_ID_STATUS);
                    Bundle args = new Bundle();
                    args.putString("apiUrl", apiUrl);
                    loaderManager.initLoader(LOADER_ID_STATUS, args, new LoaderResultCallback());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        deleteDialog.show();
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        if (!StringUtils3.isEmpty(result.getRawData())) {
            switch (id) {
                case LOADER_ID_STATUS:
                    parseStatusResult(result);
                    break;
                case LOADER_ID_DETAIL:
                    parseCloudObject(result);
                    break;
                case LOADER_ID_SAVE:
                    parseOperationResult(result);
                    break;
            }
        }
    }

    /**
     * A result of 1 maps to status 1 with panMsg as the message. Any other value, including a
     * missing key that optInt reads as 0, maps to status 0 with errorMsg. A parse error leaves the
     * Result unchanged.
     */
    private void parseOperationResult(Result result) {
        String rawData = result.getRawData();
        if (!StringUtils3.isEmpty(rawData)) {
            try {
                JSONObject jResult = new JSONObject(rawData);
                int flag = jResult.optInt("result");
                String message = jResult.optString("errorMsg");
                String panMsg = jResult.optString("panMsg");
                if (flag == 1) {
                    result.setStatus(1);
                    result.setMessage(panMsg);
                } else {
                    result.setStatus(0);
                    result.setMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parseCloudObject(Result result) {
        // Gson maps the whole body onto CloudObject. A null from Gson sets status 0, which
        // handleDetailResult reports as a failed lookup.
        CloudObject obj = JsonParser.getGson().fromJson(result.getRawData(), CloudObject.class);
        if(obj!=null){
            result.setStatus(1);
            result.setData(obj);
        }else{
            result.setStatus(0);
        }
    }

    private void parseStatusResult(Result result) {
        try {
            if (result.getRawData() != null) {
                JSONObject json = new JSONObject(result.getRawData());
                String message = json.optString("message");
                // optInt returns 0 when the key is absent, and handleDeleteResult treats 0 as
                // failure and shows the message.
                int status = json.optInt("satus");
                result.setMessage(message);
                result.setStatus(status);
            } else {
                result.setMessage("无法解析的服务端数据");
                result.setStatus(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the loader delivers, after the background parse has filled the Result.
     */
    private void dispatchLoaderResult(int id, Result result) {
        switch (id) {
            case LOADER_ID_STATUS:
                handleDeleteResult(result);
                break;
            case LOADER_ID_DETAIL:
                handleDetailResult(result);
                break;
            case LOADER_ID_SAVE:
                handleSaveResult(result);
                break;
        }
    }

    private void handleSaveResult(Result result) {
        if (result.getStatus() == 1) {
            // A successful save disables the button and changes its text, so the same file is not
            // saved twice from this screen.
            setSaveEnabled(false);
            if (StringUtils3.isEmpty(result.getMessage())) {
                ToastUtils.showMessage(this, "文件保存成功");
            } else {
                ToastUtils.showMessage(this, result.getMessage());
            }
        } else {
            if (StringUtils3.isEmpty(result.getMessage())) {
                ToastUtils.showMessage(this, "文件保存失败");
            } else {
                ToastUtils.showMessage(this, result.getMessage());
            }
        }
    }

    private void handleDetailResult(Result result) {
        if (result.getStatus() == 1) {
            CloudObject cloudObj = (CloudObject) result.getData();
            // Both the object id and the download link are required. The object id is copied into
            // id, fileId and objectId, so later collect, save and delete calls all find it. A
            // missing value only shows the syncing toast.
            if (!StringUtils3.isEmpty(cloudObj.getObjectid()) && !StringUtils3.isEmpty(cloudObj.getDownload())) {
                detailFile.setId(cloudObj.getObjectid());
                detailFile.setFileId(cloudObj.getObjectid());
                detailFile.setObjectId(cloudObj.getObjectid());
                detailFile.setDownPath(cloudObj.getDownload());
                updateViewState();
            } else {
                ToastUtils.showMessage(this, "文件同步中...");
            }
        } else {
            ToastUtils.showMessage(this, "获取文件详情失败");
        }
    }

    private void updateViewState(){
        // The owner view shows the button row and hides the forward button on the right, then
        // loads the collect status. Other views hide the row and show the forward button on the
        // right with the share icon.
        if(fromMy){
            operationLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
            loadResourceStatus();
        } else {
            if(fromCard){
                operationLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);
            } else {
                operationLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);
            }
            buttonLayout.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_shared, 0, 0, 0);
        }

        // The save option appears only for a file that belongs to someone else. A file with a puid
        // is compared by puid, and a file without one is compared by author uid. For example, puid
        // "p2" against the current user's "p1" shows the option.
        if (StringUtils3.isEmpty(detailFile.getPuid())) {
            if (!StringUtils3.isEqual(currentUser.getId(), detailFile.getAuthorUID())) {
                saveLayout.setVisibility(View.VISIBLE);
            } else {
                saveLayout.setVisibility(View.GONE);
            }
        } else {
            if (!StringUtils3.isEqual(currentUser.getPuid(), detailFile.getPuid())) {
                saveLayout.setVisibility(View.VISIBLE);
            } else {
                saveLayout.setVisibility(View.GONE);
            }
        }
    }

    private void handleDeleteResult(Result result) {
        // On success the deleted file goes back to the caller as the "deleteFile" extra with
        // RESULT_OK, and the screen closes. On failure the server message is shown.
        if (result.getStatus() == 1) {
            Intent upIntent = new Intent();
            upIntent.putExtra("deleteFile", detailFile);
            setResult(RESULT_OK, upIntent);
            finish();
        } else {
            ToastUtils.showText(this, result.getMessage());
        }
    }


    private void openFile(File downloadedFile) {
        // Without a stored suffix, the text after the last dot is used, so "report.final.pdf"
        // gives "pdf". A name with no dot gives lastIndexOf -1, and the whole name becomes the
        // suffix.
        String suffix = detailFile.getSuffix();
        if(StringUtils3.isEmpty(suffix)){
            String fileName = downloadedFile.getName();
            suffix = fileName.substring(fileName.lastIndexOf(".")+1);
        }
        CloudDiskUtils.openFile(this, downloadedFile.getAbsolutePath(), suffix);
    }

    private void downloadFile(final String down) {
        // Checks again, which also sets downloadedFile once the temp directory exists. On Wi-Fi
        // the download starts at once. On mobile data the user must confirm first. With no
        // connection, only a toast is shown.
        if(!isFileDownloaded()){
            if (downloadCallback != null) {
                if (HttpUtils2.isWifiConnected(this)) {
                    startDownload(down);
                } else if (HttpUtils2.isMobileConnected(this)) {
                    CustomerDialog dialog = new CustomerDialog(this);
                    dialog.setDialogTitle(getString(R.string.hint));
                    dialog.setDialogMessage(getString(R.string.net_work_no_wifi));
                    dialog.setPositiveButton(getString(R.string.downloadres_Allow), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            startDownload(down);
                            arg0.dismiss();
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.downloadres_notAllow), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.showText(CloudFileDetailActivity.this, getString(R.string.downloadres_Network_connection_exception));
                }
            }
        }
    }

    private void setSaveEnabled(boolean enable) {
        // One switch keeps the enabled state, the label and the background in step.
        saveText.setEnabled(enable);
        if (enable) {
            saveText.setText("保存到云盘");
            saveText.setBackgroundResource(R.drawable.cloud_file_btn_save);
        } else {
            saveText.setText("已保存到云盘");
            saveText.setBackgroundResource(R.drawable.cloud_file_btn_saved);
        }
    }

    private void startDownload(String down) {
        // downloadedFile is null when the temp directory was only just created without a later
        // check, or when resolveTempFile rejected the name. No task is added in either case.
        if (downloadedFile == null) {
            ToastUtils.showMessage(this, "下载失败");
            return;
        }
        // The task is registered under the shared CLOUD_FILE_TAG, so cancelTask and removeListener
        // in unregisterDownload reach this download by the same tag.
        // Queued tasks start as soon as a download slot is free.
        downloader.addTaskWithListeners(CLOUD_FILE_TAG, down, downloadedFile.getPath(), downloadCallback);
    }

    /**
     * Every callback that touches the views first checks the tag, so tasks under other tags are
     * ignored.
     */
    class DownloadCallbackListener implements DownloadListener {

        @Override
        public void onCancel(String arg0) {
        }

        @Override
        public void onStart(String arg0) {
            if (arg0.equals(CLOUD_FILE_TAG)) {
                // With either connection up, the progress text and bar replace the open button
                // until onComplete swaps them back.
                if (HttpUtils2.isMobileConnected(CloudFileDetailActivity.this) || HttpUtils2.isWifiConnected(CloudFileDetailActivity.this)) {
                    progressText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                } else if (HttpUtils2.isWifiConnected(CloudFileDetailActivity.this) && HttpUtils2.isMobileConnected(CloudFileDetailActivity.this)) {

                } else {
                    if (!HttpUtils2.isWifiConnected(CloudFileDetailActivity.this)) {
                        progressText.setText("");
                        ToastUtils.showText(CloudFileDetailActivity.this,"WiFi连接失败");
                    } else if (!HttpUtils2.isMobileConnected(CloudFileDetailActivity.this)) {
                        progressText.setText("");
                        ToastUtils.showText(CloudFileDetailActivity.this, "移动数据无法连接");
                    } else {
                        progressText.setText("");
                        ToastUtils.showText(CloudFileDetailActivity.this,"网络连接异常");
                    }
                }
            }
        }

        @Override
        public void onComplete(String arg0) {
            // Restores the open button and opens the file that was just written at
            // downloadedFile's path.
            if (arg0.equals(CLOUD_FILE_TAG)) {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                openFile(downloadedFile);
            }
        }

        @Override
        public boolean onBeforeWrite(String arg0, Context context, long length, long hasWrite) {
            return false;
        }

        @Override
        public void onProgress(String arg0, long sizeWrited, long totalSize, long apk) {
            // The upper bound keeps the percentage at 100 or below. Using long arithmetic keeps
            // sizeWrited * 100 from overflowing on large files. Integer division rounds down, so
            // 1000 of 3000 bytes shows "33%".
            if (totalSize > 0 && sizeWrited <= totalSize) {
                // A totalSize of 0 is skipped by the guard, so there is no division by zero.
                String stext = sizeWrited * 100 / totalSize + "%";
                progressText.setText(stext);
                progressBar.setProgress((int) (sizeWrited * 100 / totalSize));

            }
        }

        @Override
        public void onError(String arg0, Throwable arg) {
            if (arg0.equals(CLOUD_FILE_TAG)) {
                // The progress text is replaced with the "open now" label, and the progress bar
                // keeps its last value.
                progressText.setText("立即打开");
                ToastUtils.showMessage(CloudFileDetailActivity.this, "下载失败");
            }
        }

        @Override
        public void onPrepare(String arg0) {
            if (arg0.equals(CLOUD_FILE_TAG)) {
                // Builds the same path as TEMP_DIR and creates it if it was removed between the
                // check and the download.
                File saved = new File(AppPaths.ROOT_PATH + "/cloud/temfile/");
                if (!saved.exists()) {
                    saved.mkdirs();
                }
                // Deletes any earlier copy, so the task writes a fresh file instead of finding one
                // already there.
                if (downloadedFile.exists()) {
                    downloadedFile.delete();
                }
            }
        }

        @Override
        public void onRelease() {

        }
    }

    /**
     * The same callbacks serve all three request ids. The id on the finished loader tells
     * dispatchLoaderResult which handler to run.
     */
    class LoaderResultCallback implements LoaderManager.LoaderCallbacks {

        @Override
        public void onLoadFinished(Loader loader, Object result) {
            this.handleLoaderResult(loader, (Result) result);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // The bundle carries the "apiUrl" to fetch. The activity is the completion listener,
            // so parsing happens in onCompleteInBackground before onLoadFinished.
            DataLoader loader = new DataLoader(CloudFileDetailActivity.this, args);
            loader.setOnCompleteListener(CloudFileDetailActivity.this);
            return loader;
        }

        public void handleLoaderResult(Loader<Result> loader, Result result) {
            // Destroying the loader frees its id, so the next request with the same id builds a
            // new loader with new arguments. The id is read again for the dispatch.
            loaderManager.destroyLoader(loader.getId());
            dispatchLoaderResult(loader.getId(), result);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

    }

}
