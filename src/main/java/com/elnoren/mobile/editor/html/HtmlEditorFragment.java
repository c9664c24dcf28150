/*
 * Hosts a web-based rich-text editor in a WebView, lets the user insert attachments from many
 * sources, and saves the result to the server. The "params" and "conf" arguments are parsed first:
 * params supply the card, knowledge and course ids, and the conf "tools" array becomes the menu
 * labels handed to the footer fragment. A footer pick arrives in onPageChanged, which opens a
 * picker activity, popup or recorder; results come back through onActivityResult or listener
 * callbacks, are turned into JSON with JsonParser and are pushed into the page through
 * editorBridge insert calls. submitContent asks the bridge for attachments, handleEditorText then
 * asks for the content, and postContent sends both with the title and ids in a background
 * PostTask. The shared "UPLOADTASKSTATE" preference blocks submit, exit and most picks while an
 * upload runs, and footerFragment.chatMode marks an unfinished voice recording.
 */
package com.elnoren.mobile.editor.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.chat.ui.SmileInputCallback;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.clouddisk.CloudDiskMenuPopup;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.editor.bean.AttDababase;
import com.elnoren.mobile.editor.bean.CloudInfo;
import com.elnoren.mobile.editor.bean.EditorDataInfoList;
import com.elnoren.mobile.editor.bean.MenuInfoList;
import com.elnoren.mobile.editor.bean.ResoureKuInfo;
import com.elnoren.mobile.editor.event.RichEditorMenuEvent;
import com.elnoren.mobile.editor.ui.ChapterTypePopup;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.ForwardCloudFile;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.AttachmentFactory;
import com.elnoren.mobile.group.ui.AlbumActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.note.ui.VoiceRecordFragment;
import com.elnoren.mobile.notify.bean.EditorDiscussionResult;
import com.elnoren.mobile.notify.ui.TopicDiscussionActivity;
import com.elnoren.mobile.resource.ChildrenLoader;
import com.elnoren.mobile.resource.EmptyChildrenLoadListener;
import com.elnoren.mobile.resource.MyCourseFragment;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.ResourceSelectorFragment;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.ImageUtils;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.util.PrefsUtils;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HtmlEditorFragment extends WebAppViewerFragment
        implements View.OnClickListener,
        SmileInputCallback,
        VoiceRecordFragment.VoiceRecordListener {
    /**
     * Id of the title loader; loadTitleFromServer and loadTitleData destroy it around each use, so
     * every call starts a fresh load instead of reusing the old one.
     */
    protected static final int LOADER_ID = 35;

    public FrameLayout footerContainer;
    protected OperationBottomFragment footerFragment;
    protected EditText titleEdit;
    protected Button submitButton;
    /**
     * An empty value or "0" marks a new card: submit is enabled at once and saveDraft checks for
     * any content. Any other value loads the title from the server and makes saveDraft check for
     * unsaved changes.
     */
    String cardId = "";
    private String knowledgeId = "";
    private String courseId = "";
    /**
     * Set by openCamera and read back when the camera result arrives; while it is null the camera
     * result is ignored.
     */
    File cameraFile;
    String cameraFileName;
    private LoaderManager loaderManager;
    private TextView uploadingText;
    /**
     * Kept raw so buildPostParams can send it back unchanged as the "params" field.
     */
    private String paramsJson = "";
    /**
     * Request codes for pickers opened by this fragment; onActivityResult tells the results apart
     * by these values.
     */
    public static final int REQUEST_NOTE = 65317;
    public static final int REQUEST_RESOURCE = 65319;
    public static final int REQUEST_QA = 65320;
    public static final int REQUEST_TOPIC = 65321;
    public static final int REQUEST_RESOURCE_KU = 65328;

    /**
     * Camera and album pickers are started from the host activity, so their results reach
     * onActivityResult here only if that activity passes them on.
     */
    private final static int REQUEST_ALBUM = 0xf322;

    private final static int REQUEST_CHAPTER = 0xf326;
    private final static int REQUEST_CAMERA = 0xf321;
    private final static int REQUEST_CLOUD_DISK = 0xf324;
    private final static int REQUEST_CLOUD_VIEWER = 0xf325;
    /**
     * Tag of the voice recorder child fragment; every open and close looks it up by this tag so
     * that at most one recorder sits in the footer panel.
     */
    private static String VOICE_TAG = "voice";

    protected HtmlEditorBridge editorBridge;
    /**
     * Labels built by showTipDialog from the conf tools; initArguments hands them to the footer as
     * "list_tools".
     */
    protected List<String> toolList = new ArrayList<>();
    private String confJson = "";
    String sendState = "false";

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // Guarantees the base viewer has a parameter object even when none was passed in.
        if (viewerParams == null) {
            viewerParams = new WebViewerParams();
        }
        footerContainer = (FrameLayout) AndroidUtils.findViewById(rootView, R.id.fl_footer);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: the footer is created before initArguments so that initArguments can
        // replace its arguments with the tool list, and titleEdit (set in onCreateView, which runs
        // earlier) is ready for setHint and the title load.
        super.onActivityCreated(savedInstanceState);
        loaderManager = getLoaderManager();
        footerFragment = new OperationBottomFragment();
        // Starts with the host arguments; initArguments later swaps them for a bundle holding only
        // "list_tools".
        footerFragment.setArguments(getArguments());
        getChildFragmentManager().beginTransaction().replace(R.id.fl_footer, footerFragment).commitAllowingStateLoss();
        // Registers this fragment with the footer, which passes picks to onPageChanged and the
        // other callbacks here.
        footerFragment.setChatData(this);
        // Every later insert, query and script call on the page goes through this bridge, which
        // wraps the viewer's WebView.
        editorBridge = new HtmlEditorBridge(webClient.getWebView());
        initArguments();
        titleEdit.setHint("请输入标题");
        footerFragment.setOnInsertListener(new ImageSelectCallback(this));
        footerFragment.setOnToggleListener(new EditorOperationCallback(this));
    }

    /**
     * Both arguments are optional strings, and a blank value skips its parsing. getString throws
     * when a key is missing, and the single catch then skips everything after it: params with
     * "cardid" but no "knowledgeid" leave cardId set, knowledgeId and courseId empty, and conf
     * unparsed, so toolList stays empty.
     */
    protected void initArguments() {
        paramsJson = (String) getArguments().get("params");
        confJson = (String) getArguments().get("conf");
        try {
            if (!StringUtils3.isBlank(paramsJson)) {
                JSONObject jsonObject = new JSONObject(paramsJson);
                cardId = jsonObject.getString("cardid");
                knowledgeId = jsonObject.getString("knowledgeid");
                courseId = jsonObject.getString("courseid");
            }
            if (!StringUtils3.isBlank(confJson)) {
                JSONObject confObj = new JSONObject(confJson);
                toolList = showTipDialog(confObj.getString("tools"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // New card: nothing to load, so submitting is allowed right away. Existing card: submit
        // stays off until loadTitleData has run.
        if (StringUtils3.isEmpty(cardId) || cardId.equals("0")) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
            loadTitleFromServer();
        }

        Bundle args = new Bundle();
        // toolList is always built as an ArrayList in this class, which is what the cast depends
        // on.
        args.putStringArrayList("list_tools", (ArrayList<String>) toolList);
        // Skipped when the footer hasn't been created yet.
        if (footerFragment != null) {
            footerFragment.setArguments(args);
        }
    }

    // Maps the tool keys from the "conf" argument to the attachment menu labels
    public List<String> showTipDialog(String tools) {
        // Labels follow the order of the JSON array, and unknown keys are dropped. For example
        // ["image","foo","audio"] gives the picture label and then the voice label. If the string
        // isn't a JSON array, the labels gathered before the error are returned, and that list may
        // be empty.
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(tools);
            for (int i = 0; i < array.length(); i++) {
                String item = array.getString(i);
                if (item.equals("work")) {//测验
                    list.add(getResources().getString(R.string.attach_test));
                } else if (item.equals("cloud")) {//云盘
                    list.add(getResources().getString(R.string.attach_yun_pan));
                } else if (item.equals("mySpace")) {//个人空间
                    list.add(getResources().getString(R.string.attach_dy));
                } else if (item.equals("note")) {//笔记
                    list.add(getResources().getString(R.string.attach_note));
                } else if (item.equals("image")) {//图片
                    list.add(getResources().getString(R.string.attach_picture));
                } else if (item.equals("camera")) {//相机
                    list.add(getResources().getString(R.string.attach_take_pic));
                } else if (item.equals("chapter")) {//章节
                    list.add(getResources().getString(R.string.attach_select_chapter));
                } else if (item.equals("qa")) {//问答
                    list.add(getResources().getString(R.string.attach_qa));
                } else if (item.equals("audio")) {//语音
                    list.add(getResources().getString(R.string.attach_voice));
                } else if (item.equals("bbs")) {//帖子
                    list.add(getResources().getString(R.string.attach_topic));
                } else if (item.equals("video")) {//视频
                    list.add(getResources().getString(R.string.attach_video));
                } else if (item.equals("resourceLibrary")) {  //资源库
                    list.add(getResources().getString(R.string.attach_resoure_ku));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_html_editor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is inflated first; the submit button, title field and upload notice are
        // then looked up in it, so these fields are set before onActivityCreated uses them.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        submitButton = (Button) AndroidUtils.findViewById(v, com.elnoren.email.R.id.btnSubmit);
        submitButton.setBackgroundColor(getResources().getColor(R.color.bg_tm_color));
        submitButton.setText("完成");
        submitButton.setVisibility(View.VISIBLE);
        // Taps arrive in onClick below.
        submitButton.setOnClickListener(this);
        titleEdit = (EditText) AndroidUtils.findViewById(v, R.id.ed_editor_title);
        titleEdit.addTextChangedListener(titleWatcher);
        uploadingText = (TextView) AndroidUtils.findViewById(v, R.id.tvUploading);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Three cases, checked in order: an upload in progress shows the upload dialog; an
        // unfinished recording asks whether to discard it, without leaving; otherwise the save
        // starts.
        switch (v.getId()) {
            case com.elnoren.email.R.id.btnSubmit:
                Boolean isUploading = (Boolean) PrefsUtils.getValue(activity, "UPLOADTASKSTATE", false);
                if (isUploading) {
                    MediaFileUtil.showUploadDialog(activity, submitButton);
                } else if (footerFragment.chatMode) {
                    confirmDiscard(false);
                } else {
                    // Makes the button unclickable first so that a second tap can't start another
                    // save while this one is running.
                    setSubmitEnabled(false);
                    submitContent();
                }
                break;
        }
    }

    /**
     * The smile and expression callbacks do nothing; the editor takes no emoji input through them.
     */
    @Override
    public void onSmileSelected(SmileUtils.Smile smile) {

    }

    @Override
    public boolean onTextSubmit(CharSequence text) {
        return false;
    }

    @Override
    public void onEmojiPanelClose() {
    }

    @Override
    public void onExpressionSelected(ExpressionInfo expression) {

    }

    /**
     * id is the label string resource that showTipDialog put in the tool list. While an upload
     * runs, a video pick shows the upload dialog and any other pick only shows a toast; otherwise
     * each label opens its own source.
     */
    @Override
    public void onPageChanged(int id) {
        Boolean isUploading = (Boolean) PrefsUtils.getValue(activity, "UPLOADTASKSTATE", false);
        if (id == R.string.attach_video) {  //视频
            if (isUploading) {
                MediaFileUtil.showUploadDialog(activity, submitButton);
            } else {
                MediaFileUtil.pickVideoFile(activity);
            }
        } else {
            if (isUploading) {
                ToastUtils.showText(activity, "视频上传中,请稍后...");
            } else {
                if (id == R.string.attach_take_pic) {  //相机
                    openCamera();
                } else if (id == R.string.attach_picture) {  //图片
                    openAlbum();
                } else if (id == R.string.attach_test) {  //测验
                    // Tests need no picker; the page inserts the object itself from the "work"
                    // type name.
                    editorBridge.insertObject("work");
                } else if (id == R.string.attach_qa) {  //问答
                    openQa();
                } else if (id == R.string.attach_dy) {  //个人空间
                    openLocalResource();
                } else if (id == R.string.attach_note) {  //笔记
                    openNoteSelector();
                } else if (id == R.string.attach_yun_pan) {  //云盘
                    openCloudDisk();
                } else if (id == R.string.attach_select_chapter) {  //章节
                    openChapterSelector();
                } else if (id == R.string.attach_voice) {  //语音
                    openVoiceRecorder();
                } else if (id == R.string.attach_topic) {//帖子
                    openTopicSelector();
                } else if (id == R.string.attach_resoure_ku) {
                    openResourceLibrary();
                }
            }
        }
    }

    private void openChapterSelector() {
        // Anchored to the viewer's title view; the chosen type is handled by EditorPanelCallback.
        ChapterTypePopup chapterTypePopup = new ChapterTypePopup(titleText, activity);
        chapterTypePopup.setListener(new EditorPanelCallback(this));
        chapterTypePopup.showWindow();
    }


    /**
     * Uses startActivity rather than a result request: selected children reach this fragment
     * through resourceListener, which is registered on the shared ChildrenLoader before the
     * selector opens.
     */
    public void openChapterResources() {
        List<String> defaultFolders;
        defaultFolders = new ArrayList<>();
        defaultFolders.add("100000001");
        defaultFolders.add("100000017");
        Intent intent = ResourceSelectorFragment.createIntent(activity, ResourceSelectorFragment.OPEN_MODE.SPECIAL_CHAPTER.ordinal(), false, defaultFolders, null, 0, false);
        ChildrenLoader.getInstance().addListener(resourceListener);
        startActivity(intent);
    }

    /**
     * Page opened in the web viewer for the resource library; its selection comes back under
     * REQUEST_RESOURCE_KU as a JSON string in the "value" extra.
     */
    private String resourceLibraryUrl = "http://course-api.example/ananas/ueditor/dialogs/insertziliao/ziliao/teachingResourceLibrary.html";

    /**
     * Opens the resource library page with the client tools flag set; the result is handled in
     * onActivityResult.
     */
    private void openResourceLibrary(){
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("url", resourceLibraryUrl);
        intent.putExtra("title", "");
        intent.putExtra("useClientTool", 1);
        startActivityForResult(intent, REQUEST_RESOURCE_KU);
    }

    /**
     * Opens topic selection with an empty person selection; the chosen topic comes back as an
     * "EDResult" parcelable.
     */
    protected void openTopicSelector() {
        Intent intent = new Intent(activity, TopicDiscussionActivity.class);
        intent.putExtra("selPersonInfo", new SelPersonInfo());
        intent.putExtra(FromConstants.EXTRA_FROM4, FromConstants.TYPE_36);
        startActivityForResult(intent, REQUEST_TOPIC);
    }

    /**
     * Removes any earlier recorder before adding a new one into the footer panel, so only one
     * tagged recorder exists. Both chat flags are cleared so a fresh recorder doesn't count as an
     * unfinished recording until playback is paused.
     */
    private void openVoiceRecorder() {
        Fragment oldVr = getChildFragmentManager().findFragmentByTag(VOICE_TAG);
        if (oldVr != null) {
            getChildFragmentManager().beginTransaction().remove(oldVr).commitAllowingStateLoss();
        }
        VoiceRecordFragment vrf = new VoiceRecordFragment();
        vrf.setListener(this);
        getChildFragmentManager().beginTransaction().add(R.id.fl_footer_panel, vrf, VOICE_TAG).commitAllowingStateLoss();
        footerFragment.chatMode = false;
        footerFragment.chatSent = false;
        footerFragment.showPanel();
    }

    protected void openQa() {
        WebViewerParams webViewerParams = new WebViewerParams();
        // The question page URL is built for the current courseId; the result returns a parcelable
        // "attachmentList".
        webViewerParams.setUrl(ApiUrls.pptPreAddQuestionUrl(activity, 16, courseId));
        webViewerParams.setUseClientTool(1);
        Intent qaIntent = new Intent(activity, WebAppViewerActivity.class);
        qaIntent.putExtra("webViewerParams", webViewerParams);
        startActivityForResult(qaIntent, REQUEST_QA);
    }

    protected void openCourseChapterSelector() {
        // The fragment class is started through the container launcher; the result's "data" bundle
        // carries "course" and "chapterList", read under REQUEST_CHAPTER.
        Intent courseActivityIntent = new Intent(getActivity(), MyCourseFragment.class);
        Bundle args = new Bundle();
        args.putInt("toolBar", 1);
        args.putInt("mode", 1);
        courseActivityIntent.putExtras(args);
        ActivityLauncher.startContainerActivityForResult(getActivity(), courseActivityIntent, REQUEST_CHAPTER);
    }

    protected void openNoteSelector() {
        Intent intent = new Intent(getActivity(), NoteListFragment.class);
        intent.putExtra("choiceModel", true);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_32);
        // Opens the note list in choice mode; the chosen notebooks and notes come back as two
        // parcelable lists.
        startFragmentForResult(intent, REQUEST_NOTE);
    }

    protected void openLocalResource() {
        List<String> defaultFolders;
        defaultFolders = new ArrayList<>();
        defaultFolders.add("100000001");
        defaultFolders.add("100000006");
        defaultFolders.add("100000017");

        // The default folder ids are passed through as they stand. createIntent can return null,
        // and then nothing starts.
        Intent intent = ResourceSelectorFragment.createIntent(getActivity(), ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal(), Integer.MAX_VALUE, defaultFolders);

        if (intent != null) {
            startActivityForResult(intent, REQUEST_RESOURCE);
        }
    }

    private void openCloudDisk() {
        // Shows the cloud disk menu over the title view; the user's choice is handled by
        // DiskCallback.
        CloudDiskMenuPopup cloudPopup = new CloudDiskMenuPopup(getActivity(), titleText);
        cloudPopup.show();
        cloudPopup.setListener(new DiskCallback(this));
    }

    /**
     * Opens the cloud disk in edit mode; the picked files return in a "data" bundle under
     * "selectedCloudList".
     */
    final void openCloudDiskEdit() {
        Intent intent = new Intent(getActivity(), CloudDisk1Activity.class);
        Bundle args = new Bundle();
        args.putBoolean("editMode", true);
        intent.putExtra("args", args);
        startActivityForResult(intent, REQUEST_CLOUD_DISK);
    }

    /**
     * Opens the upload-key page in the common web viewer; its result is a "value" string that
     * CloudDiskUtils turns into cloud files.
     */
    final void openCloudViewer() {
        WebViewerParams webViewerParams = new WebViewerParams();
        webViewerParams.setUrl(ApiUrls.uploadKeyUrl());
        webViewerParams.setUseClientTool(1);
        Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", webViewerParams);
        startActivityForResult(intent, REQUEST_CLOUD_VIEWER);
    }

    private void openCamera() {
        // Without mounted external storage there is nowhere to write the photo, so the camera
        // isn't started.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showText(activity, R.string.msg_no_sdcard);
            return;
        }
        String topicimgPath = AppPaths.ROOT_PATH + "/topicimg/";
        File file = new File(topicimgPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
        // The name is the current time to the second in the pattern "yyyyMMdd HHmmss" plus ".jpg",
        // so it contains a space between the date and time parts.
        cameraFileName = sdf.format(new Date()) + ".jpg";
        cameraFile = new File(file, cameraFileName);
        Uri uri = Uri.fromFile(cameraFile);
        getImageByCamera.putExtra("orientation", 0);
        // The camera app writes the full photo to this file; onActivityResult reads it back
        // through cameraFile.
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        getActivity().startActivityForResult(getImageByCamera, REQUEST_CAMERA);
    }

    private void openAlbum() {
        // Starts the album with an empty selection and a limit of 9 images; the picks come back in
        // the "selectedBmp" extra.
        Intent intent = new Intent();
        intent.setClass(activity, AlbumActivity.class);
        intent.putExtra("selectedBmp",
                new ArrayList<ImageItem>());
        intent.putExtra("imgMaxSize", 9);
        getActivity().startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the camera and album branches fill this list; the check at the end uploads it once,
        // whichever branch ran.
        List<ImageItem> uploadImages = new ArrayList<ImageItem>();
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK && cameraFile != null) {
                ImageItem ii = new ImageItem();
                ii.setImagePath(cameraFile.getPath());
                uploadImages.add(ii);

                scanCameraImage();
            }
        } else if (requestCode == REQUEST_ALBUM) {
            if (resultCode == Activity.RESULT_OK) {
                List<ImageItem> iis = (List<ImageItem>) data
                        .getSerializableExtra("selectedBmp");

                // The returned list may be null; the null check at the end of the method covers
                // that.
                uploadImages = iis;
            }

        } else if (requestCode == 20565) {
            if (data != null) {
                String json = data.getStringExtra("Vaule");
                if (!StringUtils3.isBlank(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String callbackName = jsonObject.getString("callbackName");
                        String args = jsonObject.getString("args");
                        String function = callbackName + "(" + args + ")";
                        editorBridge.evaluate(function);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == REQUEST_CLOUD_DISK) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundleData = data.getBundleExtra("data");
                if (bundleData != null) {
                    ArrayList<ForwardCloudFile> forwardCloudFiles =
                            bundleData.getParcelableArrayList("selectedCloudList");
                    if (forwardCloudFiles != null) {
                        List<CloudInfo> cloudInfos = new ArrayList<>();
                        // Each picked file is reduced to name, size and object id before the whole
                        // list is serialized for the page.
                        for (ForwardCloudFile forwardCloudFile : forwardCloudFiles) {
                            CloudInfo cloudInfo = new CloudInfo();
                            cloudInfo.name = forwardCloudFile.getCloudFile().getName();
                            cloudInfo.size = forwardCloudFile.getCloudFile().getSize();
                            cloudInfo.objectid = forwardCloudFile.getCloudFile().getObjectId();
                            cloudInfos.add(cloudInfo);
                        }
                        JsonParser jp = JsonParser.getInstance();
                        String attachments = jp.toJson(cloudInfos);
                        editorBridge.insertCloudObject(attachments);
                    }
                }
            }
        } else if (requestCode == REQUEST_CLOUD_VIEWER) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String value = data.getStringExtra("value");
                // The "value" string is parsed for the current user; a null result inserts
                // nothing.
                ArrayList<ForwardCloudFile> forwardCloudFiles =
                        CloudDiskUtils.parseCloudDiskFiles(value, SessionManager.getInstance(getActivity()).getCurrentUser());
                if (forwardCloudFiles != null) {
                    List<CloudInfo> cloudInfos = new ArrayList<>();
                    for (ForwardCloudFile forwardCloudFile : forwardCloudFiles) {
                        CloudInfo cloudInfo = new CloudInfo();
                        cloudInfo.name = forwardCloudFile.getCloudFile().getName();
                        cloudInfo.size = forwardCloudFile.getCloudFile().getSize();
                        cloudInfo.objectid = forwardCloudFile.getCloudFile().getObjectId();
                        cloudInfos.add(cloudInfo);
                    }
                    JsonParser jp = JsonParser.getInstance();
                    String attachments = jp.toJson(cloudInfos);
                    editorBridge.insertCloudObject(attachments);
                }
            }
        } else if (requestCode == REQUEST_RESOURCE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundleData = data.getBundleExtra("data");
                if (bundleData != null) {
                    ArrayList<Resource> selectedResources =
                            bundleData.getParcelableArrayList("selectedResource");
                    attachResources(selectedResources);
                }
            }
        } else if (requestCode == REQUEST_NOTE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<NoteBook> listSelectedNoteBook = data.getParcelableArrayListExtra("listSelectedNoteBook");
                ArrayList<Note> listSelectedNote = data.getParcelableArrayListExtra("listSelectedNote");
                attachNotes(listSelectedNoteBook, listSelectedNote);
            }
        } else if (requestCode == REQUEST_QA) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The list is passed to the page in the same JSON shape it arrived in, with no
                // conversion.
                ArrayList fas = data.getParcelableArrayListExtra("attachmentList");
                if (fas != null) {
                    JsonParser jp = JsonParser.getInstance();
                    String qas = jp.toJson(fas);

                    editorBridge.insertQaObject(qas);
                }
            }
        } else if (requestCode == REQUEST_TOPIC) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                EditorDiscussionResult r = data.getParcelableExtra("EDResult");
                if (r != null) {
                    JsonParser jp = JsonParser.getInstance();
                    String result = jp.toJson(r);
                    editorBridge.insertBbsObject(result);
                }
            }
        } else if (requestCode == REQUEST_CHAPTER) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundleData = data.getBundleExtra("data");
                ArrayList chapter = (ArrayList) bundleData.getSerializable("chapterList");
                Course course = bundleData.getParcelable("course");
                // The chapter list is copied onto the course only when it is non-empty; otherwise
                // the course keeps whatever list it came with.
                if (course != null && chapter != null && chapter.size() > 0) {
                    course.chapterList = new ArrayList<>();
                    course.chapterList.addAll(chapter);
                }
                if (course != null) {
                    course.chaptertype = 1;//固定值
                    // Both collections are replaced with empty ones just before serializing, so
                    // the JSON sent to the page carries them empty.
                    course.chapterMap = new HashMap<>();
                    course.chapterRootList = new ArrayList<>();
                    JsonParser jp = JsonParser.getInstance();
                    String attachments = jp.toJson(course);
                    editorBridge.insertChapterObject(attachments);
                }
            }
        } else if (requestCode == 65331) {
            if (resultCode == Activity.RESULT_OK) {
                uploadUri(data.getData());
            }
        } else if (requestCode == 65332) {
            if (resultCode == Activity.RESULT_OK) {
                uploadUri(Uri.parse(data.getStringExtra("video_uri")));
            }
        } else if (requestCode == REQUEST_RESOURCE_KU) {   // 资源库
            if (resultCode == Activity.RESULT_OK) {
                String json = data.getStringExtra("value");
                List<ResoureKuInfo> mySpaces = new ArrayList<>();
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        // Each object in "info" becomes one entry with attachment type 32 and its
                        // size, name, type and object id. Non-object entries are skipped by
                        // optJSONObject, but a missing field in any entry throws and drops the
                        // whole batch.
                        JSONArray infos = new JSONArray(jsonObject.getString("info"));
                        for (int i = 0; i < infos.length(); i++) {
                            JSONObject mSpace = infos.optJSONObject(i);
                            if (mSpace != null) {
                                ResoureKuInfo mySpace = new ResoureKuInfo();
                                mySpace.setAttachmentType(32);
                                AttDababase attDababase = new AttDababase();
                                attDababase.setDataSize(mSpace.getInt("dataSize"));
                                attDababase.setDataName(mSpace.getString("dataName"));
                                attDababase.setDataType(mSpace.getString("dataType"));
                                attDababase.setObjectid(mSpace.getString("objectid"));
                                mySpace.setAtt_dababase(attDababase);
                                mySpaces.add(mySpace);
                            }
                        }
                        // The page is called only when at least one entry was built.
                        if (mySpaces != null && mySpaces.size() > 0) {
                            JsonParser jp = JsonParser.getInstance();
                            String result = jp.toJson(mySpaces);
                            editorBridge.insertResourceLibraryObject(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Runs after the branch chain, so camera and album picks share one upload path.
        if (uploadImages != null && !uploadImages.isEmpty()) {
            uploadImages(uploadImages);
        }
    }

    /**
     * Parsing and uploading are left to MediaFileUtil, which reports through
     * AttachmentUploadCallback; the submit button is passed along with them.
     */
    private void uploadUri(Uri uri) {
        MediaFileUtil.parseVideoUriWithView(activity, uri,
                new AttachmentUploadCallback(this),
                submitButton);
    }

    /**
     * A null or empty selection does nothing. Resources whose attachment can't be built are
     * dropped, so if every build returns null the page still gets an empty JSON array.
     */
    private void attachResources(ArrayList<Resource> resources) {
        if (resources == null || resources.isEmpty()) {
            return;
        }
        ArrayList<Attachment> attachments = new ArrayList<>();
        for (Resource resource : resources) {
            Attachment att = ForwardAttachments.buildResourceAttachment(resource, SessionManager.getInstance(activity).getCurrentUser());
            if (att != null) {
                attachments.add(att);
            }
        }
        JsonParser jp = JsonParser.getInstance();
        String result = jp.toJson(attachments);
        editorBridge.insertMySpaceObject(result);
    }

    /**
     * Returns only when both lists are null or empty. Notebook attachments come first, and each
     * notebook can expand into several; each note then adds at most one, built for the current
     * user.
     */
    private void attachNotes(ArrayList<NoteBook> noteBooks,
                             ArrayList<Note> notes) {
        if ((noteBooks == null || noteBooks.isEmpty())
                && (notes == null || notes.isEmpty())) {
            return;
        }
        ArrayList<Attachment> attachments = new ArrayList<>();
        if (noteBooks != null) {
            for (NoteBook nb : noteBooks) {
                List<Attachment> bookAttachments = AttachmentFactory.fromNoteBook(activity, nb);
                if (bookAttachments != null && !bookAttachments.isEmpty()) {
                    attachments.addAll(bookAttachments);
                }
            }
        }
        if (notes != null) {
            UserInfo ui = SessionManager.getInstance(activity).getCurrentUser();
            for (Note n : notes) {
                Attachment att = ForwardAttachments.buildNoteAttachment(activity, n, ui);
                if (att != null) {
                    attachments.add(att);
                }
            }
        }

        JsonParser jp = JsonParser.getInstance();
        String result = jp.toJson(attachments);

        editorBridge.insertNoteObject(result);
    }

    /**
     * The panel is hidden even when there is nothing to upload. Only the image paths are sent, and
     * the loading indicator stays up until MultiFileUploadCallback handles the result.
     */
    void uploadImages(List<ImageItem> uploadImages) {
        footerFragment.hidePanel();
        if (uploadImages == null || uploadImages.isEmpty()) {
            return;
        }

        List<String> pathes = new ArrayList<String>();
        for (ImageItem ii : uploadImages) {
            pathes.add(ii.getImagePath());
        }
        webClient.showLoading();
        ImageUtils.uploadImageList(activity, pathes,
                new MultiFileUploadCallback(this));
    }


    private void scanCameraImage() {
        MediaScanThread mst = new MediaScanThread(this);
        // Calling run() directly runs the scan on the current thread before onActivityResult goes
        // on.
        mst.run();
    }

    protected void onEditorReady() {
        // Shows the panel through PanelShowTask 100 ms after the editor reports ready.
        Runnable task = new PanelShowTask(this);
        handler.postDelayed(task, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Gives an uploaded file's script to the page as an image insert.
     */
    void insertUploadedFile(String script) {
        editorBridge.insertImage(script);
    }

    /**
     * Event bus subscriber; events from other activities are ignored. The menu list is replaced by
     * the parsed JSON, and a cancel row is added at the end before the popup opens.
     */
    @Subscribe
    public void showMenu(RichEditorMenuEvent event) {
        if (activity == event.getActivity()) {
            if(menuItems != null && menuItems.size()>0){
                menuItems.clear();
            }
            String infoList = event.getMenuJson();
            Type type = new MenuInfoListTypeToken(this).getType();
            JsonParser jp = JsonParser.getInstance();
            menuItems = (List<MenuInfoList>) jp.fromJson(infoList, type);
            MenuInfoList mRemoveMenuinfo = new MenuInfoList();
            mRemoveMenuinfo.menu = CANCEL_TEXT;
            mRemoveMenuinfo.option = "option";
            menuItems.add(mRemoveMenuinfo);
            showOptionsPopup();
        }
    }

    /**
     * First step of saving: the attachments come back asynchronously through TextUpdateCallback.
     */
    final void submitContent() {
        editorBridge.getAttachments(new TextUpdateCallback(this));
    }

    /**
     * Asks for the page content; KeyedTextUpdateCallback carries the given script string along
     * with it.
     */
    void handleEditorText(String script) {
        editorBridge.getContentAsync(new KeyedTextUpdateCallback(this, script));
    }

    /**
     * Shows loading, then posts the form off the main thread; SaveTaskCallback handles the reply.
     */
    protected void postContent(String attList, String content) {
        List<NameValuePair> nvps = buildPostParams(attList, content);
        String url = ApiUrls.editPhoneSaveBaseUrl();
        webClient.showLoading();
        PostTask postTask = new PostTask(nvps);
        postTask.setListener(new SaveTaskCallback(this));
        postTask.execute(new String[]{url});
    }


    /**
     * "attachments" is sent only when non-blank, and a blank title is replaced by a fixed default.
     * Card, course and knowledge ids and the raw params JSON are always included, empty strings if
     * they were never parsed.
     */
    private List<NameValuePair> buildPostParams(String attList, String content) {
        List<NameValuePair> nvps = new ArrayList<>();
        String title = titleEdit.getText().toString().trim();
        if (!StringUtils3.isBlank(attList)) {
            nvps.add(new BasicNameValuePair("attachments", attList));
        }
        nvps.add(new BasicNameValuePair("cardid", cardId));
        nvps.add(new BasicNameValuePair("courseid", courseId));
        nvps.add(new BasicNameValuePair("knowledgeid", knowledgeId));
        if (StringUtils3.isBlank(title)) {
            title = "未设置标题";
        }
        nvps.add(new BasicNameValuePair("title", title));
        nvps.add(new BasicNameValuePair("content", content));
        nvps.add(new BasicNameValuePair("params", paramsJson));
        return nvps;
    }


    private void loadTitleFromServer() {
        // initLoader reuses a loader that already exists under the same id, so the old one is
        // destroyed first to force a new request.
        loaderManager.destroyLoader(LOADER_ID);
        String url = ApiUrls.knowledgeUrl(knowledgeId, courseId);
        Bundle args = new Bundle();
        args.putString("url", url);
        webClient.showLoading();
        loaderManager.initLoader(LOADER_ID, args, new TitleLoaderCallbacks());
    }

    /**
     * Registered by openChapterResources on the shared ChildrenLoader to receive chapter resource
     * selections.
     */
    private EmptyChildrenLoadListener resourceListener = new SubResourceCallback(this);

    /**
     * Marks the cancel row added by showMenu; a click on it calls the row's option with no
     * arguments.
     */
    private static final String CANCEL_TEXT = "取消";
    /**
     * Shared by showMenu, ToolMenuAdapter and the popup's click handler; it is replaced on every
     * menu event.
     */
    List<MenuInfoList> menuItems = new ArrayList<>();

    /**
     * Shows a full-screen focusable popup listing menuItems; a tap on the background container
     * dismisses it. The popup is reported to WindowTracker when shown.
     */
    private void showOptionsPopup() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View contentView = inflater.inflate(R.layout.pw_editor_options,
                null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(io.vov.vitamio.R.color.transparent)));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(com.elnoren.email.R.style.popup_window);
        View ll = contentView.findViewById(com.elnoren.email.R.id.viewContainer);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(titleEdit, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);

        ListView exlv = (ListView) contentView.findViewById(R.id.lv_menu);
        exlv.setAdapter(new ToolMenuAdapter(activity));
        exlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                MenuInfoList mInfoList = menuItems.get(position);
                // The cancel row runs "option()"; any other row runs its option with the menu text
                // as the argument, e.g. option "setSize" and menu "12" give "setSize(12)". The
                // text is inserted unquoted, so it has to be a valid script expression on its own.
                if(CANCEL_TEXT.equals(mInfoList.menu)){
                    editorBridge.evaluate(mInfoList.option+"()");
                }else {
                    String option = String.format(mInfoList.option+"(%s)",mInfoList.menu);
                    editorBridge.evaluate(option);
                }

                popupWindow.dismiss();
            }
        });
    }

    /**
     * List adapter over menuItems that reuses row views through a tag holder.
     */
    class ToolMenuAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        ToolMenuAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return menuItems.size();
        }

        public Object getItem(int position) {
            return menuItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.pw_editor_options_items, null);
                holder = new MenuItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MenuItemHolder) convertView.getTag();
            }

            MenuInfoList item = (MenuInfoList) getItem(position);

            // Concatenating with "" shows a null menu as the text "null" instead of throwing.
            holder.titleView.setText("" + item.menu);

            return convertView;
        }

        class MenuItemHolder {
            TextView titleView;

            public MenuItemHolder(View rootView) {
                titleView = (TextView) rootView
                        .findViewById(com.elnoren.email.R.id.tv_name);
            }
        }
    }

    /**
     * An existing card asks the page whether it has unsaved changes; a new card asks whether it
     * has any content. The callbacks act on the answer.
     */
    private void saveDraft() {
        if (!StringUtils3.isEmpty(cardId) && !cardId.equals("0")) {
            editorBridge.isDirty(new EditStateUpdateCallback(this));
        } else {
            editorBridge.hasContents(new EditStateUpdateCallbackSecond(this));
        }
    }

    /**
     * Set when exit is blocked by an upload or a recording; canGoBack reports it to the base
     * viewer.
     */
    boolean exitRequested = false;

    @Override
    public boolean canGoBack() {
        return exitRequested;
    }

    /**
     * Returns true when this fragment consumed the back press; otherwise the soft keyboard is
     * hidden and the press continues.
     */
    @Override
    public boolean onBackPressed() {
        boolean _return = false;
        if (prepareExit()) {
            _return = true;
        } else {
            CommonUtils2.hideSoftKeyboard(getContext(), titleEdit);
        }
        return _return;
    }

    /**
     * Traced cases: an upload in progress shows the upload dialog and sets the flag; a paused
     * recording asks to discard and sets the flag. Otherwise a draft check runs and
     * ExitConfirmTask follows 200 ms later. With an upload in progress but no paused recording,
     * both the dialog and the draft check run, and the method returns true.
     */
    private boolean prepareExit() {
        Boolean isUploading = (Boolean) PrefsUtils.getValue(activity, "UPLOADTASKSTATE", false);
        if (isUploading) {
            MediaFileUtil.showUploadDialog(activity, submitButton);
            exitRequested = true;
        }
        if (footerFragment.chatMode) {
            confirmDiscard(true);
            exitRequested = true;
        } else {
            saveDraft();
            titleEdit.postDelayed(new ExitConfirmTask(this), 200);
        }
        return exitRequested;
    }


    final void finishHost() {
        // Backs out of the host activity only while it is still running.
        if (!isFinishing()) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onRecordRequested() {
        // The recorder asked to be closed: it is removed, the recording no longer counts as
        // unfinished, and the panel closes.
        Fragment oldVr = getChildFragmentManager().findFragmentByTag(VOICE_TAG);
        if (oldVr != null) {
            getChildFragmentManager().beginTransaction().remove(oldVr).commitAllowingStateLoss();
        }
        footerFragment.chatMode = false;
        footerFragment.hidePanel();
    }

    @Override
    public void onRecordDeleted() {
        Fragment oldVr = getChildFragmentManager().findFragmentByTag(VOICE_TAG);
        if (oldVr != null) {
            getChildFragmentManager().beginTransaction().remove(oldVr).commitAllowingStateLoss();
        }
        footerFragment.chatMode = false;
        footerFragment.hidePanel();
    }

    @Override
    public void onRecordBegun() {
        // Marks that a recording has started.
        footerFragment.chatSent = true;
    }

    @Override
    public void onRecordEnded() {
        // Shows the upload notice; onAttachmentChosen or onPlaybackEnded hides it again.
        uploadingText.setVisibility(View.VISIBLE);
    }

    /**
     * A non-null attachment is inserted as an audio object. In every case the recorder is removed,
     * the unfinished mark cleared, the notice hidden and the panel closed.
     */
    @Override
    public void onAttachmentChosen(Attachment attachment) {
        if (attachment != null) {
            JsonParser jp = JsonParser.getInstance();
            String result = jp.toJson(attachment);
            editorBridge.insertAudioObject(result);
        }

        Fragment oldVr = getChildFragmentManager().findFragmentByTag(VOICE_TAG);
        if (oldVr != null) {
            getChildFragmentManager().beginTransaction().remove(oldVr).commitAllowingStateLoss();
        }
        footerFragment.chatMode = false;
        uploadingText.setVisibility(View.GONE);
        footerFragment.hidePanel();
    }

    @Override
    public void onPlaybackPaused() {
        // A paused playback counts as an unfinished recording, so submit and back ask whether to
        // discard it.
        footerFragment.chatMode = true;
        footerFragment.chatSent = false;
    }

    @Override
    public void onPlaybackEnded() {
        footerFragment.chatMode = false;
        uploadingText.setVisibility(View.GONE);
    }

    @Override
    public void onRecordError() {
        // Shows the panel again only when the footer's state field is 0.
        if (footerFragment.state == 0) {
            footerFragment.showPanel();
        }
    }

    /**
     * exitting tells ExitDialogClickListener whether to leave the editor after the user confirms
     * the discard; cancel just closes the dialog.
     */
    public void confirmDiscard(boolean exitting) {
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage("录音未完成，是否放弃录音？");
        dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, null)
                .setPositiveButton(R.string.ok, new ExitDialogClickListener(this, exitting));
        dialog.show();
    }


    protected void setSubmitEnabled(boolean enabled) {
        // Ignored while detached, since getResources needs the fragment to be attached.
        if (!isAdded()) {
            return;
        }
        // Toggles clickability and text colour instead of the enabled state, so the button keeps
        // its look apart from the colour.
        if (enabled) {
            submitButton.setClickable(true);
            submitButton.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_blue));
        } else {
            submitButton.setClickable(false);
            submitButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
        }
    }

    /**
     * Watches the title field; its behaviour is defined in EmptyTextWatcher.
     */
    private TextWatcher titleWatcher = new EmptyTextWatcher(this);

    /**
     * Loads the existing card's title; only LOADER_ID gets a loader, and any other id yields null.
     */
    class TitleLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        final HtmlEditorFragment fragment = HtmlEditorFragment.this;

        @Override
        public Loader<TData<EditorDataInfoList>> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case LOADER_ID:
                    // The request URL comes from the "url" entry in args, set by
                    // loadTitleFromServer.
                    return new DepDataLoader<>(activity, args, EditorDataInfoList.class,false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            loadTitleData(loader, (TData<EditorDataInfoList>) data);
        }

        /**
         * The loader is destroyed first so it can't deliver the same data again. On data, the
         * first item's name (if present) becomes the title, CardDataTask follows after 2 s, the
         * cursor goes to the end and the title takes focus; DelayedToastTask runs after 800 ms on
         * a Timer thread. Without data, loading is hidden and the server's error message, or a
         * default one, is shown.
         */
        public void loadTitleData(Loader<TData<EditorDataInfoList>> loader,
                                  TData<EditorDataInfoList> data) {
            loaderManager.destroyLoader(LOADER_ID);
            if (data != null) {
                if (data.getData() != null) {
                    if (!data.getData().isEmpty() && data.getData().get(0) != null) {
                        if (data.getData().get(0).getName() != null) {
                            titleEdit.setText(data.getData().get(0).getName());
                        }
                    }

                    titleEdit.postDelayed(new CardDataTask(this, data), 2000);
                    titleEdit.setSelection(titleEdit.getText().length());
                    titleEdit.setFocusable(true);
                    titleEdit.setFocusableInTouchMode(true);
                    titleEdit.requestFocus();
                    Timer timer = new Timer();
                    timer.schedule(new DelayedToastTask(this), 800);
                } else {
                    webClient.hideLoading();
                    String msg = data.getErrorMsg();
                    if (StringUtils3.isEmpty(msg)) {
                        msg = "加载失败";
                    }
                    ToastUtils.showText(activity, msg);
                }
            } else {
                webClient.hideLoading();
                ToastUtils.showText(activity, "加载失败");
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    }

    /**
     * Posts the form fields to the URL given to execute; the response text becomes the task
     * result.
     */
    class PostTask extends MyAsyncTask {
        List<NameValuePair> nvps;

        public PostTask(List<NameValuePair> nvps) {
            this.nvps = nvps;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestPost((String[]) params);
        }

        protected String requestPost(String... pathes) {
            String url = pathes[0];
            String results = "";
            // A null or blank URL skips the request, and any exception while posting is caught, so
            // the result is then an empty string.
            if (url != null && !StringUtils3.isBlank(url)) {
                try {
                    results = HttpUtils2.postForm(url, nvps);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return results;
        }
    }
}
