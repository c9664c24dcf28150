/*
 * Lets a user write a new group topic or edit an existing one, with a title, body text, a capped
 * set of images and a list of attachments. onCreate reads the "args" bundle. A new topic restores
 * the user's saved TopicHistory draft for the group, while FROM_TOPIC first fetches the topic body
 * through a loader and then fills the same fields. Images live in selectedImages, with the static
 * selectedImageCount kept beside them, and attachments live in selectedAttachments;
 * updateSendState recolours the send button after they change. Pickers report back through
 * onActivityResult, and sending runs an upload task whose shared uploadCallback sets the activity
 * result and finishes.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackCompatActivity;
import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.chat.holder.VoiceStateEvent;
import com.elnoren.mobile.chat.ui.CreateRedPacketFragment;
import com.elnoren.mobile.chat.ui.ForwardSelectFragment;
import com.elnoren.mobile.chat.ui.SmileInputCallback;
import com.elnoren.mobile.chat.util.ChatShareHelper;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.clouddisk.CloudDiskMenuPopup;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.clouddisk.ui.FileManagerActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.ForwardCloudFile;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicBody;
import com.elnoren.mobile.group.TopicEditResult;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.TopicHistory;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.TopicUploadParam;
import com.elnoren.mobile.group.TopicUploadTask;
import com.elnoren.mobile.group.TopicUploadTask2;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.group.branch.GroupListActivity;
import com.elnoren.mobile.group.branch.GroupSelector;
import com.elnoren.mobile.group.dao.RecentPictureDao;
import com.elnoren.mobile.group.dao.TopicHistoryDao;
import com.elnoren.mobile.group.widget.AtToInBlueEditText;
import com.elnoren.mobile.group.widget.AttachMenu;
import com.elnoren.mobile.group.widget.TopicGridView;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.AttachmentListManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.db.ForwardHistoryManager;
import com.elnoren.mobile.note.ui.CreateNoteActivity;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.note.ui.NoteNavigator;
import com.elnoren.mobile.note.ui.VoiceRecordFragment;
import com.elnoren.mobile.note.widget.ForwardTargetPopup;
import com.elnoren.mobile.note.widget.GroupSelectPopup;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.ResourceSelectorFragment;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.util.PrefsUtils;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.cache.CachePaths;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the toolbar buttons. It is also the VoiceRecordListener of the
 * VoiceRecordFragment it places in the footer panel, so recorder state changes arrive through the
 * listener callbacks near the end of the class.
 */
public class CreateTopicActivity extends SwipeBackCompatActivity implements View.OnClickListener,
        VoiceRecordFragment.VoiceRecordListener {

    /**
     * Compared with fromType, the "from" extra, and not with a request code. When it matches,
     * updateTitle colours the group name blue and the title opens the single-group selector.
     */
    private static final int SOURCE_CHANNEL = 0xEF25;
    /**
     * Request code of openAlbumPreview. onActivityResult appends the returned "selectedImages" to
     * the current selection and caps the result at nine.
     */
    private static final int REQUEST_PICK_IMAGES = 0xEF26;
    /**
     * Request code of openFileManager. The first chosen file is uploaded to the cloud disk through
     * uploadImportFile.
     */
    private static final int REQUEST_PICK_FILE = 0xEF27;

    private static final String VOICE_FRAGMENT_TAG = "voice";
    /**
     * With FROM_GROUP the caller passes "groupId" and "groupBBSId" in place of a Group parcel, and
     * onCreate builds the Group from them.
     */
    public static final int FROM_GROUP = 1;
    /**
     * With FROM_TOPIC only a "topicId" string is passed. The topic is loaded over the network
     * before any field is filled, and the screen is in edit mode.
     */
    public static final int FROM_TOPIC = 2;

    public static final int SOURCE_GROUP_CHANNEL = 0xEF25;

    /**
     * Public request codes that are matched in the single if-chain of onActivityResult. A value
     * shared with any other request code would be routed to whichever branch comes first in that
     * chain.
     */
    public static final int REQUEST_TOPIC_DETAIL     = 0xFF12;
    public static final int REQUEST_SELECT_NOTE      = 0xFF25;
    public static final int REQUEST_SELECT_RESOURCE  = 0xFF27;
    public static final int REQUEST_WEB_ATTACHMENT   = 0xFF28;
    public static final int REQUEST_EXTRA_ATTACHMENT = 0xFF29;
    public static final int REQUEST_EDIT_ATTACHMENT  = 0xFF2a;

    /**
     * Passed to LimitTextWatcher to choose which length cap it enforces: 200 trimmed characters
     * for the title, 20000 for the content.
     */
    public static final int TYPE_TITLE   = 0;
    public static final int TYPE_CONTENT = 1;

    /**
     * Values of panelState. ShowPanelRunnable sets PANEL_OPEN and hideOperaPanel sets
     * PANEL_CLOSED, and the open/close button toggles between them.
     */
    public static final int PANEL_CLOSED = 100;
    public static final int PANEL_OPEN   = 101;

    /**
     * Loader ids for LoaderManager. LOADER_TOPIC_BODY is used by loadTopicBody, and
     * LOADER_MESSAGES is dispatched by onLoaderResult.
     */
    private static final int LOADER_TOPIC_BODY = 0xFF00;
    private static final int LOADER_MESSAGES   = 0xFF01;

    private static final int REQUEST_CAMERA          = 0xFF21;
    private static final int REQUEST_PICK_ALBUM      = 0xFF22;
    private static final int REQUEST_PICK_PREVIEW    = 0xFF23;
    private static final int REQUEST_WEB_SURVEY      = 0xFF24;
    private static final int REQUEST_PICK_CHAT       = 0xEF20;
    private static final int REQUEST_WEB_EXAMINATION = 0xEF21;
    private static final int REQUEST_PICK_WECHAT     = 0xEF22;
    private static final int REQUEST_PICK_CLOUD_DISK = 0xEF23;
    private static final int REQUEST_PICK_CLOUD_FILE = 0xEF24;

    /**
     * Number of images in the grid, resynced to selectedImages.size() after each list change.
     * Visibility and limit checks read it instead of the list. Because it is static it outlives
     * the instance, so onDestroy resets it to 0.
     */
    static int selectedImageCount = 0;
    TopicGridView              imageGridView;
    private TextView                    cancelView;
    private TextView                    sendView;
    AtToInBlueEditText                  titleEdit;
    private AtToInBlueEditText          contentEdit;
    View                                loadingView;
    TextView                            loadingText;
    UserInfo                            currentUser;
    private View                        rootView;
    TextView                            titleTextView;
    private RelativeLayout              gridContainer;
    private FrameLayout                 topicContainer;
    private ViewAttachment              attachmentView;
    private View                        topicLoadingView;
    private View                        reloadView;
    View                                pictureButton;
    ImageView                           pictureIcon;
    View                                toolbar;
    View                                bottomFrame;
    View                                bottomLayout;
    ImageView                           hideKeyboardButton;
    Context                             context;
    private Bundle                      arguments;
    FrameLayout                         footerPanel;
    OperationFragment                   operaPanelFragment;
    private NoteBook                    noteBook;
    private int                         contentWidth;
    private LoaderManager               loaderManager;
    RecentPictureDao                    topicDataManager;
    ForwardTargetPopup                  attachmentPanel;
    PopupWindow                         notebookPopup;
    private PopupWindow                 sharePopup;
    private PopupWindow                 moreMenuPopup;
    private AttachmentListManager       attachmentHelper;
    private boolean                     isRecording;
    private TextView                    uploadingView;
    ImageView                           cameraButton;
    ImageView                           voiceButton;
    ImageView                           picSelButton;
    private CheckBox                    remindCheckBox;
    private LinearLayout                remindLayout;
    private AttachmentViewLayout        attachmentLayout;
    /**
     * Created lazily on the first buildUploadParam call and reused by later submits from the same
     * screen, so a retried submit carries the same uuid.
     */
    UUID                                uploadUuid;
    private TopicUploadTask2            imageUploadTask;
    private TopicUploadTask             fileUploadTask;
    File                                cameraFile;
    List<ImageItem>                     selectedImages;
    String                              cameraFileName;
    private LimitTextWatcher            titleWatcher;
    private LimitTextWatcher            contentWatcher;
    private TopicHistoryDao             topicHistoryDao;
    Group                               group;
    AttachMenu                          attachMenu;
    int                                 fromType;
    TopicHistory                        draft;
    private TopicFolder                 topicFolder;
    RelativeLayout                      operaPanel;
    ImageView                           operaPanelButton;
    ImageItem                           latestPicture;
    /**
     * Set through setSubmitting by uploadCallback from onPreExecute until the task ends or is
     * cancelled. While it is true, the cancel button does nothing and submitTopic refuses to start
     * a second upload.
     */
    private boolean                     isSubmitting    = false;
    private boolean                     sendEnabled     = true;
    boolean                             isLocked        = false;
    private int                         maxTitleLength  = 32;
    /**
     * Upper limit for images. The album picker receives it as "imgMaxSize", the camera paths and
     * the quick-picture button check it, and ImageGridAdapter shows no more than this many cells.
     */
    private int                         maxImageCount   = 9;
    Handler                             uiHandler       = new Handler();
    /**
     * The topic being edited; null for a new topic. In FROM_TOPIC mode it stays null until
     * onTopicBodyLoaded assigns it.
     */
    Topic                               editingTopic    = null;
    /**
     * Chooses between draft handling with TopicUploadTask2 and edit handling with TopicUploadTask
     * throughout the class. It is derived from editingTopic in onCreate and forced to false for
     * FROM_TOPIC.
     */
    boolean                             isNewTopic      = true;
    /**
     * Filled only when a draft carries attachment JSON. It is then merged into selectedAttachments
     * through addAttachments.
     */
    private List<Attachment>            loadedAttachments  = new ArrayList<Attachment>();
    /**
     * The attachments shown in attachmentLayout and sent as JSON in the upload parameter. It is
     * created here, and the shown code changes its contents but never replaces it.
     */
    ArrayList<Attachment>               selectedAttachments  = new ArrayList<Attachment>();
    int panelState = PANEL_CLOSED;
    /**
     * True from onRecordBegun until playback pauses or the recording is deleted or attached. It
     * picks the wording of the discard dialog and suppresses VoiceStateEvent posts while set.
     */
    private boolean                     voiceNotUploaded = false;
    /**
     * Receives the result of the single-group selector opened from the title. It acts only when
     * exactly one group comes back. persistGroup runs before group is reassigned because
     * persistGroup compares the new group with the current one.
     */
    private GroupSelector.SelectedGroupsListener groupSelectListener = new GroupSelector.SelectedGroupsListener() {
        @Override
        public void onGroupsSelected(List<Group> groupList) {
            if (groupList != null && groupList.size() == 1) {
                Group selected = groupList.get(0);
                persistGroup(selected);
                group = selected;
                updateTitle();
            }
        }

        public void onDataCancel() {
        }
    };

    /**
     * Receives the groups chosen for forwarding from the attach panel. Each group becomes a group
     * attachment, and an empty or null list is ignored.
     */
    private GroupSelector.SelectedGroupsListener groupListListener = new GroupSelector.SelectedGroupsListener() {
        @Override
        public void onGroupsSelected(List<Group> groupList) {
            if (groupList != null && !groupList.isEmpty()) {
                addAttachments(convertGroups(new ArrayList<Group>(groupList)));
            }
        }

        public void onDataCancel() {
        }
    };

    /**
     * Shared by both upload tasks. The type of the result in onPostExecute depends on isNewTopic:
     * a raw JSON string from TopicUploadTask2 for new topics, and TData<TopicEditResult> from
     * TopicUploadTask for edits.
     */
    private TaskCallback uploadCallback = new TaskCallback() {

        @Override
        public void onPreExecute() {
            // Marks the screen busy before the upload starts. exitEditor then cancels the task
            // instead of finishing the activity.
            setSubmitting(true);
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onPostExecute(Object result) {
            setSubmitting(false);
            loadingView.setVisibility(View.GONE);
            // New topics get the raw server reply as a String, so the cast below is valid only on
            // this branch.
            if (isNewTopic) {
                // Runs before the success check. It records forward history only when the reply's
                // "data" object has errorCode -1 and a circleId.
                handleSubmitResponse((String) result);
                // The draft is removed only when the server reports success; otherwise the editor
                // stays open with its contents.
                if (!isCreateSucceeded((String) result)) {
                    ToastUtils.showToast(context, "话题发表失败了");
                    return;
                }
                // Deletes the stored draft for this user and group so the next visit starts empty.
                clearDraft();
                // The topic list reads the new topic's id under "TopicId".
                Intent created = new Intent();
                created.putExtra("TopicId", parseCreatedTopicId((String) result));
                created.putExtra("group", group);
                setResult(RESULT_OK, created);
                finish();
            } else {
                // Edit uploads return TData; getResult() == 1 means the server accepted the
                // change.
                TData<TopicEditResult> data = (TData<TopicEditResult>) result;
                if (data != null && data.getResult() == 1) {
                    // applyEditResult runs first so the topic returned under "topic" already holds
                    // the new title, content, images and attachments. onTopicEdited then shares
                    // the topic if the remind box is checked.
                    applyEditResult(data);
                    onTopicEdited(data.getData());
                    Intent intent = new Intent();
                    intent.putExtra("topic", editingTopic);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (data != null) {
                    // On a rejected edit the editor stays open and shows the server's error
                    // message.
                    ToastUtils.showToast(context, data.getErrorMsg());
                }
            }
        }

        @Override
        public void onCancelled() {
            // Restores the idle state when the task is cancelled, mirroring the end of
            // onPostExecute.
            setSubmitting(false);
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onUpdateProgress(Object progress) {
        }
    };

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in rootView because showAttachMenu anchors its menu on this root view.
        rootView = getLayoutInflater().inflate(R.layout.new_create_topic_view, null);
        context = this;
        setContentView(rootView);
        // Every caller passes its parameters inside a nested "args" bundle. Without it the
        // activity finishes at once. attachmentHelper and loaderManager are created before this
        // check.
        arguments = getIntent().getBundleExtra("args");
        loaderManager = getSupportLoaderManager();
        attachmentHelper = new AttachmentListManager(this);
        if (arguments == null) {
            finish();
            return;
        }

        group = arguments.getParcelable("groupInfo");
        editingTopic = arguments.getParcelable("topic");
        topicFolder = arguments.getParcelable("folder");
        // A topic parcel in the arguments means edit mode. No parcel means a new topic, unless
        // FROM_TOPIC overrides this below.
        isNewTopic = editingTopic == null;
        String topicId = null;
        fromType = arguments.getInt("from");
        currentUser = SessionManager.getInstance(this).getCurrentUser();
        // The group rebuilt from the plain id strings replaces any parcelled groupInfo and is
        // written back into arguments, so later reads of "groupInfo" see the same object.
        if (fromType == FROM_GROUP) {
            String groupId = arguments.getString("groupId");
            String bbsId = arguments.getString("groupBBSId");
            group = new Group();
            group.setId(groupId);
            group.setBbsid(bbsId);
            arguments.putParcelable("groupInfo", group);
        } else if (fromType == FROM_TOPIC) {
            isNewTopic = false;
            topicId = arguments.getString("topicId");
        }
        topicHistoryDao = TopicHistoryDao.getInstance(context);
        // initViews must run before the draft is read because initTopicData writes into the views
        // it binds. In FROM_TOPIC mode initViews also starts the topic body loader.
        initViews(topicId);
        // For FROM_TOPIC these setup calls are made later from onTopicBodyLoaded. Here currentUser
        // and group must be non-null, because the draft lookup is keyed by user id, group id and
        // bbsid.
        if (fromType != FROM_TOPIC) {
            draft = topicHistoryDao.getByUidAndGroup(currentUser.getId(), group.getId(), group.getBbsid());
            initTopicData();
            updateSendState();
            initTitleMode();
        }
        // The operation panel fragment is only configured here. The open/close button adds it to
        // the footer the first time the panel opens.
        operaPanelFragment = new OperationFragment();
        operaPanelFragment.setListener(new AttachMenuListener());
        if (group != null) {
            // Exams are hidden for groups that isDeptGroup accepts. Sign-in is offered only when
            // the group's auth has addMem equal to 1.
            operaPanelFragment.setExamEnabled(!isDeptGroup(group));
            if (group.getGroupAuth() != null) {
                operaPanelFragment.setSignInEnabled(group.getGroupAuth().getAddMem() == 1);
            }
        }
        // Released and set to null in onDestroy.
        topicDataManager = new RecentPictureDao();
        topicDataManager.setContext(this);
    }

    private void initViews(String topicId) {
        titleTextView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleEdit = (AtToInBlueEditText) findViewById(R.id.etTitle);
        contentEdit = (AtToInBlueEditText) findViewById(io.vov.vitamio.R.id.etContent);
        cancelView = (TextView) findViewById(R.id.tvCanncel);
        sendView = (TextView) findViewById(R.id.tvSend);
        imageGridView = (TopicGridView) findViewById(R.id.imgGridView);
        gridContainer = (RelativeLayout) findViewById(R.id.rlImgGridView);
        // Tapping a thumbnail opens the preview at that index with the whole current selection.
        // The returned list replaces selectedImages under REQUEST_PICK_PREVIEW.
        TopicGridView.OnItemClickListener itemClickListener = new TopicGridView.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int index) {
                Intent intent = new Intent();
                intent.setClass(CreateTopicActivity.this, AlbumPreviewActivity.class);
                intent.putExtra("previewIndex", index);
                intent.putExtra("canChooseOriginalImg", 1);
                if (selectedImages != null) {
                    intent.putExtra("selectedBmp", (Serializable) selectedImages);
                }
                startActivityForResult(intent, REQUEST_PICK_PREVIEW);
            }

        };
        // Returning true consumes the long press so no click follows the delete popup.
        TopicGridView.OnItemLongClickListener longClickListener = new TopicGridView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(View view, int index) {
                showDeletePopup(view, index);
                return true;
            }
        };
        // Returning false lets the EditText handle touches normally, including focus and cursor
        // placement.
        titleEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        imageGridView.setOnItemClickListener(itemClickListener);
        imageGridView.setOnItemLongClickListener(longClickListener);
        cancelView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        // Each field gets its own watcher instance because every watcher keeps its own lastLength
        // between callbacks.
        titleWatcher = new LimitTextWatcher(TYPE_TITLE);
        contentWatcher = new LimitTextWatcher(TYPE_CONTENT);
        titleEdit.addTextChangedListener(titleWatcher);
        contentEdit.addTextChangedListener(contentWatcher);
        loadingView = findViewById(com.gartetor.core.R.id.loading_view);
        loadingText = (TextView) findViewById(io.vov.vitamio.R.id.tvLoading);
        operaPanelButton = (ImageView) findViewById(R.id.btnOperaPanel);
        operaPanelButton.setOnClickListener(this);
        footerPanel = (FrameLayout) findViewById(R.id.fl_footer_panel);
        operaPanel = (RelativeLayout) findViewById(R.id.rlOperaPanel);
        pictureButton = findViewById(R.id.ll_new_picture);
        pictureButton.setOnClickListener(this);
        pictureIcon = (ImageView) findViewById(R.id.img_new_picture);
        toolbar = findViewById(R.id.rlToolbar);
        // The loading and reload views are looked up only in FROM_TOPIC mode, so loadTopicBody,
        // which uses them, must only run in that mode.
        if (fromType == FROM_TOPIC) {
            topicLoadingView = findViewById(R.id.viewLoading);
            topicLoadingView.setVisibility(View.GONE);
            reloadView = findViewById(R.id.viewReload);
            reloadView.setVisibility(View.GONE);
            // Replaced later: loadTopicBody clears this listener, and a failed load installs
            // TopicClickListener2 instead.
            reloadView.setOnClickListener(new ReloadClickListener(topicId));
            loadTopicBody(topicId);
        }
        bottomFrame = findViewById(R.id.fl_main_bottom);
        bottomLayout = findViewById(R.id.llBottom);
        hideKeyboardButton = (ImageView) findViewById(R.id.btn_hide_key_board);
        hideKeyboardButton.setOnClickListener(this);
        uploadingView = (TextView) findViewById(R.id.tvUploading);
        uploadingView.setVisibility(View.GONE);
        cameraButton = (ImageView) findViewById(R.id.iv_camera);
        cameraButton.setOnClickListener(this);
        voiceButton = (ImageView) findViewById(R.id.iv_voice);
        voiceButton.setOnClickListener(this);
        picSelButton = (ImageView) findViewById(R.id.iv_pic_sel);
        picSelButton.setOnClickListener(this);
        remindCheckBox = (CheckBox) findViewById(R.id.cbsendMessageToMember);
        // The remind box starts unchecked. buildUploadParam sends remind 1 or 0 from its state,
        // and onTopicEdited shares the edited topic only when it is checked.
        remindCheckBox.setChecked(false);
        remindLayout = (LinearLayout) findViewById(R.id.llShowPushRemind);
        // Content gets focus first, so typing goes to the body rather than the title.
        contentEdit.requestFocus();
        attachmentLayout = (AttachmentViewLayout) findViewById(R.id.attachmentLayout);
    }

    /**
     * Called from updateTitle, so it runs again each time the group changes.
     */
    private void initRemindLayout() {
        if (group != null) {
            GroupAuth groupAuth = group.getGroupAuth();
            if (groupAuth != null) {
                if (groupAuth.getAddMem() == 1 && isNewTopic) {
                    remindLayout.setVisibility(View.GONE);
                    remindLayout.setOnClickListener(this);
                } else {
                    remindLayout.setVisibility(View.GONE);
                }
            } else {
                remindLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据来源初始化标题
     */
    private void initTitleMode() {
        // A "source" of 1 relabels the send button and the screen title. updateTitle may then
        // overwrite the title for group-based sources.
        int source = arguments.getInt("source", 0);
        if (source == 1) {
            sendView.setText(com.gartetor.core.R.string.submit);
            titleTextView.setText(R.string.create_new_topic_qikan);
        }

        updateTitle();
    }

    /**
     * Only fromType TYPE_23 and SOURCE_CHANNEL get the group title; other modes keep the text set
     * by initTopicData or initTitleMode. group must be non-null on this path.
     */
    final void updateTitle() {
        if (fromType == FromConstants.TYPE_23 || fromType == SOURCE_CHANNEL) {
            String groupFlag = "[小组] ";
            String title = groupFlag + group.getName();
            SpannableString string = new SpannableString(title);
            // For a group named "Math" the title is the 5-character prefix plus 4 characters. The
            // colour span covers indices 5 to 9, and the 13sp size span covers 0 to 5.
            int start = groupFlag.length();
            int end = title.length();
            if (fromType == SOURCE_CHANNEL) {
                // The chosen-group mode uses a blue name and the ic_down arrow; the notebook mode
                // uses dark grey and the blue arrow.
                string.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
            } else {
                string.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_down, 0);
            }
            string.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 13.0F)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleTextView.setText(string);
            titleTextView.setCompoundDrawablePadding(DisplayUtils.dp2px(this, 5.0F));

            // The title stays clickable after every update, for switching group or switching to
            // note creation.
            bindTitleClick();
        }
        initRemindLayout();
    }

    /**
     * SOURCE_CHANNEL opens the single-group selector; other group modes open the notebook picker.
     */
    private void bindTitleClick() {
        if (fromType == SOURCE_CHANNEL) {
            titleTextView.setOnClickListener(new ClickListener());
        } else {
            titleTextView.setOnClickListener(new ShowPopupClickListener());
        }
    }

    private void openNoteFragment() {
        Intent intent = new Intent(this, NoteListFragment.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startFragment(intent);
    }

    public void openGroupList() {
        Intent intent = new Intent(CreateTopicActivity.this, GroupListActivity.class);
        startActivity(intent);
    }

    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            openGroupSelector();
        }
    }

    final void openGroupSelector() {
        // The selector is a singleton, so this screen's listener is registered on it before it
        // starts. onDestroy clears the listener again.
        GroupSelector.getInstance().setListener(groupSelectListener);
        GroupSelector.startSingle(this, "小组");
    }

    class ShowPopupClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            openNotebookPicker();
        }
    }

    final void openNotebookPicker() {
        NoteNavigator.startNoteBookSelectorRoot(this);
    }

    private void showNoteSelectPopup(View anchor) {
        GroupSelectPopup groupSelectPop;
        groupSelectPop = new GroupSelectPopup(noteBook, group, 1);
        groupSelectPop.setListener(new NoteBookChooserListener());
        PopupWindow popupWindow = groupSelectPop.createPopupWindow(this);
        popupWindow.showAsDropDown(anchor, 0, DisplayUtils.dp2px(this, 1.0F));
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    class NoteBookChooserListener implements GroupSelectPopup.GroupSelectListener {

        @Override
        public void onGroupSelected(Group group) {
        }

        @Override
        public void onNoteBookSelected(NoteBook noteBookSelected) {
            askSaveDraft(noteBookSelected);
        }
    }

    /**
     * With no stored draft and nothing entered, the notebook opens directly. Otherwise the user is
     * asked whether to save the draft before leaving.
     */
    private void askSaveDraft(final NoteBook noteBook) {
        if (draft == null && isDraftEmpty()) {
            openCreateNote(noteBook);
        } else {
            final CustomerDialog dialog = new CustomerDialog(this);
            dialog.setMessage("是否保存草稿？");
            // The negative answer opens the note without saving. Despite its name,
            // DeleteTopicConfirmListener on the positive answer saves the draft first.
            dialog.setNegativeButton("否", new ConfirmNoteBookClickListener(noteBook, dialog));
            dialog.setPositiveButton("是", new DeleteTopicConfirmListener(noteBook, dialog));
            dialog.show();
        }
    }

    class ConfirmNoteBookClickListener implements DialogInterface.OnClickListener {
        private NoteBook noteBook;
        private CustomerDialog dialog;

        public ConfirmNoteBookClickListener(NoteBook noteBook, CustomerDialog dialog) {
            this.noteBook = noteBook;
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            dialog.dismiss();
            openCreateNote(noteBook);
        }
    }

    class DeleteTopicConfirmListener implements DialogInterface.OnClickListener {
        private NoteBook noteBook;
        private CustomerDialog dialog;

        public DeleteTopicConfirmListener(NoteBook noteBook, CustomerDialog dialog) {
            this.noteBook = noteBook;
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            dialog.dismiss();
            // saveDraft must run before openCreateNote, because openCreateNote finishes this
            // activity.
            saveDraft();
            openCreateNote(noteBook);
        }
    }

    /**
     * Finishes this screen after starting note creation, so back from the note editor does not
     * return here.
     */
    void openCreateNote(NoteBook noteBook) {
        Intent intent = new Intent(CreateTopicActivity.this, CreateNoteActivity.class);
        intent.putExtra("noteBook", noteBook);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_23);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a one-button popup above the long-pressed thumbnail. Being focusable with a
     * transparent background lets a touch outside dismiss it.
     */
    void showDeletePopup(View anchor, final int index) {
        View pwView = LayoutInflater.from(this).inflate(R.layout.pw_toolbar_1, null);
        LinearLayout llItems = (LinearLayout) pwView.findViewById(R.id.llItems);
        final PopupWindow deletePop = new PopupWindow(pwView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        deletePop.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        deletePop.setOutsideTouchable(true);
        Button btnDelete = (Button) pwView.findViewById(R.id.btn);
        btnDelete.setText("删除");
        btnDelete.setOnClickListener(new RemoveImageClickListener(deletePop, index));
        // Measuring with UNSPECIFIED specs gives the popup's natural size before it is shown,
        // which the offsets below need.
        pwView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int pwWidth = pwView.getMeasuredWidth();
        int pwHeight = pwView.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int paddingLeft = 0;
        if (anchorWidth > pwWidth) {
            // Centres the popup over a wider anchor. A 200 px cell and a 120 px popup give an
            // offset of 40.
            paddingLeft = (anchorWidth - pwWidth) / 2;
        }
        int xOffset = paddingLeft;
        // showAsDropDown measures from the anchor's bottom-left corner, so subtracting both
        // heights puts the popup directly above the cell. A 100 px cell and a 60 px popup give
        // -160.
        int yOffset = -pwHeight - anchor.getHeight();
        deletePop.showAsDropDown(anchor, xOffset, yOffset);
        WindowTracker.getInstance().onPopupShown(deletePop);
    }

    /**
     * Holds the index captured when the popup opened. The bound check skips removal if the list
     * has shrunk since then, but the grid and send state are refreshed either way.
     */
    class RemoveImageClickListener implements View.OnClickListener {

        private PopupWindow menu;
        private int index;

        public RemoveImageClickListener(PopupWindow menu, int index) {
            this.menu = menu;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (index < selectedImages.size()) {
                selectedImages.remove(selectedImages.get(index));
                // Keeps the static count in step with the list after removal.
                selectedImageCount = selectedImages.size();
            }
            imageGridView.refreshChildren();
            menu.dismiss();
            updateSendState();
        }
    }

    final boolean isTitleTooLong() {
        int currentLength = titleEdit.getText().toString().length();
        int itemWidth = 17;
        int defaultWidth = 32;
        return (currentLength * itemWidth) + defaultWidth >= DisplayUtils.getDisplayWidth(CreateTopicActivity.this);
    }

    /**
     * Recreates selectedImages on every call, so a repeated call drops earlier picks. The adapter
     * reads that field rather than a copy.
     */
    private void initTopicData() {
        selectedImages = new ArrayList<ImageItem>();

        ImageGridAdapter imgAdapter = new ImageGridAdapter(this);

        imageGridView.setAdpter(imgAdapter);
        // New topics restore the draft, and edits copy the loaded topic into the fields.
        if (isNewTopic) {
            titleTextView.setText(getString(R.string.topiclist_createTopic));
            fillDraft();
        } else {
            titleTextView.setText("编辑话题");
            fillEditingTopic();
        }
    }

    /**
     * Expects a draft with non-null title, content and image string, because their lengths are
     * read directly.
     */
    private void fillDraft() {
        String groupId = "";
        if (group != null) {
            groupId = group.getId();
        }
        if (draft != null) {
            String title = draft.getTitle();
            String content = draft.getContent();
            String imgs = draft.getSelectImg();
            if (title.length() > 0) {
                titleEdit.setText(title);
                // Puts the cursor after the restored text.
                titleEdit
                        .setSelection(StringUtils3.isEmpty(titleEdit.getText().toString()) ? 0 : titleEdit.getText().toString().length());
            }
            if (content.length() > 0) {
                contentEdit.setText(content);
                contentEdit.setSelection(StringUtils3.isEmpty(contentEdit.getText().toString()) ? 0 : contentEdit.getText().toString().length());
            }
            if (imgs.length() > 0) {
                // Draft image paths are stored joined by ';' by buildDraft. Paths whose file no
                // longer exists are dropped: for "a.jpg;b.jpg" with b.jpg deleted, one image is
                // restored and the count is 1.
                String[] arrImagePath = imgs.split(";");
                int validImgCount = 0;
                for (int i = 0, len = arrImagePath.length; i < len; i++) {
                    ImageItem item = new ImageItem();
                    item.setImagePath(arrImagePath[i]);
                    // 判断本地图片是否存在
                    File imgFile = new File(arrImagePath[i]);
                    if (imgFile.exists()) {
                        selectedImages.add(item);
                        validImgCount++;
                    }
                }
                selectedImageCount = validImgCount;
                imageGridView.refreshChildren();
            }
            String attachmentJson = draft.getAttachments();

            if (!StringUtils3.isBlank(attachmentJson)) {
                // Parses the JSON written by buildDraft through a Gson TypeToken for
                // List<Attachment>. addAttachments then merges it into selectedAttachments.
                loadedAttachments = JsonParser.getInstance().fromJson(attachmentJson,
                        new TypeToken<List<Attachment>>() {
                        }.getType());
                addAttachments(loadedAttachments);
            }
        }
    }

    /**
     * Assumes editingTopic has a TopicBody, which every getter below reads.
     */
    private void fillEditingTopic() {
        String title = editingTopic.getTitle();
        String content = editingTopic.getTopicBody().getText_content();
        if (!StringUtils2.isEmpty(title)) {
            titleEdit.setText(title);
            titleEdit.setSelection(StringUtils3.isEmpty(titleEdit.getText().toString()) ? 0 : titleEdit.getText().toString().length());
        }
        if (!StringUtils2.isEmpty(content)) {
            contentEdit.setText(content);
            contentEdit.setSelection(StringUtils3.isEmpty(contentEdit.getText().toString()) ? 0 : contentEdit.getText().toString().length());
        }

        List<TopicImage> data = editingTopic.getTopicBody().getImg_data();
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                ImageItem item = new ImageItem();
                TopicImage imgData = data.get(i);
                // Server images keep their full URL in imgUrl and the small image in imagePath.
                // fromServer marks them so buildUploadParam sends their URLs instead of uploading
                // files.
                item.setImgUrl(imgData.getImgUrl());
                item.setImagePath(imgData.getLitimg());
                item.setFromServer(true);
                selectedImages.add(item);
            }

            selectedImageCount = data.size();
            imageGridView.refreshChildren();
        }
        List<Attachment> datas = editingTopic.getTopicBody().getAttachment();
        if (datas != null && !datas.isEmpty()) {
            // Server attachments go through addAttachments so duplicates are filtered the same way
            // as picked ones.
            addAttachments(datas);
        }
    }

    /**
     * Shows the grid only when images exist. Enables send when any of title, content, images or
     * attachments is non-empty. Text is trimmed first, so a title of only spaces counts as empty.
     */
    final void updateSendState() {
        if (selectedImageCount == 0) {
            imageGridView.setVisibility(View.GONE);
        } else {
            imageGridView.setVisibility(View.VISIBLE);
        }

        String titleText = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        if (titleText.length() > 0 || content.length() > 0 || selectedImageCount > 0 || selectedAttachments.size() > 0) {
            sendView.setTextColor(getResources().getColor(R.color.blue_0099ff));
            sendView.setClickable(true);
            if (selectedImageCount > 0) {
            }
        } else {
            sendView.setTextColor(getResources().getColor(R.color.gray_999999));
            sendView.setClickable(false);
        }
    }

    private void submitNewTopic() {
        // Offline submits only show a toast. buildUploadParam can also return null, after its own
        // toast or after leaving an unchanged edit, and then no task runs.
        if (!HttpUtils2.isNetworkConnected(this)) {
            ToastUtils.showNetworkError(this);
        } else {
            // New topics use TopicUploadTask2. exitEditor can cancel this task through
            // imageUploadTask.
            imageUploadTask = new TopicUploadTask2(context);
            imageUploadTask.setListener(uploadCallback);
            TopicUploadParam param = buildUploadParam();
            if (param != null) {
                imageUploadTask.execute(new TopicUploadParam[]{param});
            }
        }
    }

    private void submitEditTopic() {
        if (!HttpUtils2.isNetworkConnected(this)) {
            ToastUtils.showNetworkError(this);
        } else {
            // Edits use TopicUploadTask with the same callback, which reads a TData result on this
            // path.
            fileUploadTask = new TopicUploadTask(context);
            fileUploadTask.setListener(uploadCallback);
            TopicUploadParam param = buildUploadParam();
            if (param != null) {
                fileUploadTask.execute(new TopicUploadParam[]{param});
            }
        }
    }

    void setSubmitting(boolean submitting) {
        isSubmitting = submitting;
    }

    /**
     * Returns null, and nothing is sent, when the group has neither id nor bbsid, when no user is
     * signed in, or when an edit changed nothing. A null group passes with empty ids.
     */
    private TopicUploadParam buildUploadParam() {
        String groupId = "";
        String bbsId = "";
        if (group != null) {
            groupId = group.getId();
            bbsId = group.getBbsid();
            if (StringUtils2.isEmpty(groupId) && StringUtils3.isBlank(bbsId)) {
                ToastUtils.showToast(context, "未选择小组");
                return null;
            }
        }
        if (currentUser == null) {
            ToastUtils.showToast(context, "未登录");
            return null;
        }
        String uid = currentUser.getId();
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();

        if (!isNewTopic) {
            // An edit counts as having new images if any selected image is local, or if the count
            // differs from the original. Removing one of three server images leaves 2 against 3,
            // so fileChanged is set.
            boolean fileChanged = false;
            for (int i = 0; i < selectedImages.size(); i++) {
                if (!selectedImages.get(i).isFromServer()) {
                    fileChanged = true;
                    break;
                }
            }
            if (!fileChanged) {
                List<TopicImage> oldImages = editingTopic.getTopicBody().getImg_data();
                if (selectedImages.size() != (oldImages == null ? 0 : oldImages.size())) {
                    fileChanged = true;
                }
            }

            List<Attachment> urls = editingTopic.getTopicBody().getAttachment();
            boolean attachmentChanged = false;
            if (urls != null) {
                // Compares attachments in both directions with containsAll, which relies on
                // Attachment.equals. The size check then catches lists that hold the same items
                // with different duplicates.
                attachmentChanged = !(urls.containsAll(selectedAttachments) && selectedAttachments.containsAll(urls));
                if (!attachmentChanged) {
                    attachmentChanged = selectedAttachments.size() != editingTopic.getTopicBody().getAttachment().size();
                }
            }

            String oldTitle = editingTopic.getTitle();
            String oldContent = editingTopic.getTopicBody().getText_content();
            oldTitle = oldTitle == null ? "" : oldTitle;
            oldContent = oldContent == null ? "" : oldContent;
            // An unchanged edit goes through onBackPressed instead of uploading. That leaves the
            // editor when nothing else is pending.
            if (oldTitle.equals(title) && oldContent.equals(content) && !fileChanged &&
                    !attachmentChanged) {
                onBackPressed();
                return null;
            }
        }

        TopicUploadParam param = new TopicUploadParam();
        param.setCircleId(groupId);
        param.setGroupBBSId(bbsId);
        param.setUid(uid);
        if (!isNewTopic) {
            // Only edits carry the topic id and the "maxW" argument from the caller.
            param.setTopicId("" + editingTopic.getId());
            param.setMaxW(arguments.getInt("maxW"));
        }
        param.setTitle(title);
        param.setContent(content);
        int selectImgCount = selectedImages.size();
        List<ImageItem> fileList = new ArrayList<ImageItem>();
        String filesUrl = "";
        // Splits the images into kept server ones and local files to upload. Server URLs u1, u2
        // plus one local photo give filesUrl "u1;u2;" and a file list of one.
        for (int j = 0; j < selectImgCount; j++) {
            ImageItem item = selectedImages.get(j);
            if (item.isFromServer()) {
                filesUrl += item.getImgUrl() + ";";
            } else {
                fileList.add(selectedImages.get(j));
            }
        }

        // With no server images the URL list becomes a lone ";".
        if (filesUrl.length() == 0) {
            filesUrl = ";";
        }

        param.setFiles(fileList);
        // Only edits send filesUrl, the list of server image URLs to keep.
        if (!isNewTopic) {
            if (filesUrl.length() != 0 || fileList.size() != 0) {
                param.setFilesUrl(filesUrl);
            }
        }
        if (uploadUuid == null) {
            uploadUuid = UUID.randomUUID();
        }
        param.setUuid(uploadUuid.toString());
        if (topicFolder != null) {
            param.setFolderId("" + topicFolder.getId());
        }

        if (selectedAttachments != null) {
            // Null entries are removed from the live list before it is serialised, so they are not
            // sent.
            Iterator<Attachment> attachmentIterator = selectedAttachments.iterator();
            while (attachmentIterator.hasNext()) {
                if (attachmentIterator.next() == null) {
                    attachmentIterator.remove();
                }
            }
            String paramString = JsonParser.getInstance().toJson(selectedAttachments);

            param.setAttachment(paramString);
        }

        if (remindCheckBox.isChecked()) {
            param.setRemind(1);
        } else {
            param.setRemind(0);
        }
        return param;
    }

    public void onTopicEdited(TopicEditResult result) {
        // 话题分享
        if (group != null && this.remindCheckBox.isChecked() && result != null) {
            Topic topic = buildTopicFromResult(result);
            if (isDeptGroup(group)) {
                ChatShareHelper.shareTopicToClasses(CreateTopicActivity.this, topic, group.getBbsid());
            } else if (!StringUtils3.isEmpty(group.getGroupChatId())) {
                ChatShareHelper.shareTopicToGroup(CreateTopicActivity.this, group, topic);
            }
        }
    }

    /**
     * Mixes server fields (id, share URL, images, time, photo) with the local title, content and
     * attachments to build the topic to share.
     */
    public Topic buildTopicFromResult(TopicEditResult result) {
        Topic topic = new Topic();
        topic.setId(result.getTopicId());
        topic.setShareUrl(result.getShareUrl());
        topic.setContent_imgs(result.getImg_data());
        topic.setCreate_time(result.getCreate_time());
        topic.setCreaterFacility(result.getCreaterFacility());
        topic.setPhoto(result.getPhoto());
        topic.setTitle(titleEdit.getText().toString());
        topic.setContent(contentEdit.getText().toString());
        topic.setAttachment(selectedAttachments);

        // 填充未设置的字段
        if (currentUser != null) {
            try {
                // The user id is stored as a String. If it is not numeric, parseInt throws before
                // either setter runs, so creator id and name both stay unset.
                topic.setCreaterId(Integer.parseInt(currentUser.getId()));
                topic.setCreaterName(currentUser.getRealName());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        topic.setGroup(group);
        return topic;
    }

    public boolean isDeptGroup(Group group) {
        // group must be non-null. The test is an exact match on deptId.
        return group.getDeptId() == 10000;
    }

    void handleSubmitResponse(String response) {
        try {
            // Parses {"data":{"errorCode":-1,"circleId":...}} and, for a non-empty circleId,
            // stores one ForwardHistory with target type 1 in both history managers. Any parse or
            // storage error is caught and only printed.
            if (response != null && !StringUtils3.isEmpty(response)) {
                JSONObject data = new JSONObject(response).optJSONObject("data");
                if (data != null && data.optInt("errorCode") == -1) {
                    String circleId = data.optString("circleId");
                    if (!StringUtils3.isEmpty(circleId)) {
                        ForwardHistory forwardHistory = new ForwardHistory();
                        forwardHistory.setId(circleId);
                        forwardHistory.setTargetType(1);
                        forwardHistory.setUserId(currentUser.getId());
                        new GroupForwardHistoryManager().addHistory(context.getApplicationContext(), currentUser, forwardHistory);
                        new ForwardHistoryManager().addHistory(context.getApplicationContext(), currentUser, forwardHistory);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id in the reply {"result":1,"data":{"topicId":...}} of a new topic; 0 when there is none.
     */
    private int parseCreatedTopicId(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Also returns 0 for a null or non-JSON reply, because the constructor throws and the
            // catch falls through.
            if (json.optInt("result") == 1 && json.optJSONObject("data") != null) {
                return json.optJSONObject("data").optInt("topicId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private boolean isCreateSucceeded(String response) {
        try {
            // A null reply is rejected without parsing. A missing "result" reads as 0 through
            // optInt, so it counts as failure.
            return response != null && new JSONObject(response).optInt("result") == 1;
        } catch (JSONException e) {
            return false;
        }
    }

    void applyEditResult(TData<TopicEditResult> data) {
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();
        // Updates both the Topic and its TopicBody, because callers and the change checks read the
        // text from either.
        editingTopic.setTitle(title);
        editingTopic.setContent(content);
        editingTopic.getTopicBody().setTitle(title);
        editingTopic.getTopicBody().setText_content(content);
        editingTopic.getTopicBody().setUpdateText(data.getData().getUpdateText());
        // Images come from the server response, where uploaded files have their new URLs, and not
        // from selectedImages.
        editingTopic.getTopicBody().setImg_data(data.getData().getImg_data());
        // Stores selectedAttachments in both the body and the topic.
        editingTopic.getTopicBody().setAttachment(selectedAttachments);
        editingTopic.setAttachment(selectedAttachments);
        editingTopic.setContent_imgs(data.getData().getImg_data());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            // Cancel is ignored during an upload; exitEditor handles that case when back is
            // pressed.
            if (!isSubmitting) {
                onBackPressed();
            }
        } else if (v == sendView) {
            // The shared "UPLOADTASKSTATE" preference flag blocks sending and shows the upload
            // dialog. An unfinished recording asks for confirmation first.
            if ((Boolean) PrefsUtils.getValue(this, "UPLOADTASKSTATE", false)) {
                MediaFileUtil.showUploadDialog(this, titleTextView);
            } else if (isRecording) {
                confirmSendWhileRecording(true);
            } else {
                submitTopic();
            }
        } else if (v.getId() == R.id.llImgChooseTip) {
            // Hides the keyboard before showing the attach menu so the menu is not covered.
            hideSoftKeyboard();
            showAttachMenu();
        } else if (v.getId() == R.id.btnOperaPanel) {
            // While recording, opening only reveals the panel, so the voice fragment stays in the
            // footer, and closing asks whether to discard the recording.
            if (isRecording) {
                if (panelState == PANEL_CLOSED) {
                    showOperaPanel();
                } else if (panelState == PANEL_OPEN) {
                    confirmDiscardVoice();
                }
            } else {
                if (panelState == PANEL_CLOSED) {
                    // Opening replaces whatever fragment is in the footer with the operation
                    // panel, then starts the background lookup of the newest photo for the
                    // quick-insert button.
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_footer_panel, operaPanelFragment).commitAllowingStateLoss();
                    showOperaPanel();
                    startBackgroundTask();
                } else if (panelState == PANEL_OPEN) {
                    hideOperaPanel();
                    // Closing runs the same bottom-bar restore as a hidden keyboard and hides the
                    // quick-picture button.
                    onKeyboardHidden();
                    pictureButton.setVisibility(View.GONE);
                }
            }
        } else if (v == pictureButton) {
            // At the image limit the quick-picture button is hidden instead of adding another
            // image.
            if (selectedImageCount >= this.maxImageCount) {
                String tips = String.format(getString(R.string.choose_pic_max_count), this.maxImageCount);
                ToastUtils.showToast(this, tips);
                pictureButton.setVisibility(View.GONE);
            } else {
                addSelectedImage();
            }
        } else if (v == hideKeyboardButton) {
            hideSoftKeyboard();
        } else if (v == voiceButton) {
            if ((Boolean) PrefsUtils.getValue(this, "UPLOADTASKSTATE", false)) {
                ToastUtils.showToast(this, "视频上传中,请稍后...");
            } else if (isRecording) {
                // During a recording the voice button reopens the existing recorder panel rather
                // than starting a new one.
                if (panelState == PANEL_CLOSED) {
                    showOperaPanel();
                }
            } else {
                openVoiceRecorder();
            }
        } else if (v == cameraButton) {
            if ((Boolean) PrefsUtils.getValue(this, "UPLOADTASKSTATE", false)) {
                ToastUtils.showToast(this, "视频上传中,请稍后...");
            } else if (selectedImageCount >= this.maxImageCount) {
                String tips = String.format(getString(R.string.choose_pic_max_count), this.maxImageCount);
                ToastUtils.showToast(this, tips);
            } else {
                openCamera();
            }
        } else if (v == picSelButton) {
            openAlbum();
        } else if (v == remindLayout) {
            toggleRemind();
        }
    }

    private void toggleRemind() {
        // The first time the box is checked, while the "createTopicRemind" preference is still 0,
        // an explanation dialog appears. Confirming it stores 1 so the dialog does not show again.
        // The box flips whether or not the dialog shows.
        if (!remindCheckBox.isChecked()) {
            int remindTag = (Integer) PrefsUtils.getValue(context, "createTopicRemind", 0);
            if (remindTag == 0) {
                showRemindTip();
            }
        }

        remindCheckBox.setChecked(!remindCheckBox.isChecked());
    }

    public void showRemindTip() {
        final CustomerDialog dialog = new CustomerDialog(this);
        dialog.setMessage("成员将收到红点提醒，且此话题默认置顶");
        dialog.setPositiveButton("知道了", new RemindConfirmListener()).show();
    }

    class RemindConfirmListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            int remindTag = 1;
            PrefsUtils.putValue(context, "createTopicRemind", remindTag);
        }
    }

    private void openAlbumPreview() {
        Intent intent = new Intent(CreateTopicActivity.this, AlbumPreviewActivity.class);
        intent.putExtra("canChooseOriginalImg", 1);
        ArrayList<ImageItem> showImgList = new ArrayList<ImageItem>();
        showImgList.add(latestPicture);
        intent.putExtra("showImgList", showImgList);
        startActivityForResult(intent, REQUEST_PICK_IMAGES);
    }

    final void submitTopic() {
        // Guards against a second upload while one is running, then picks the task by mode. The
        // quick-picture button is hidden so it cannot change the selection during the upload.
        if (!this.isSubmitting && !isLocked) {
            hideSoftKeyboard();
            if (isNewTopic) {
                submitNewTopic();
            } else {
                submitEditTopic();
            }
            if (pictureButton.getVisibility() == View.VISIBLE) {
                pictureButton.setVisibility(View.GONE);
            }
        }
    }

    public void confirmDiscardVoice() {
        final CustomerDialog dialog = new CustomerDialog(this);
        // The message depends on whether the recording has not been uploaded yet or not finished.
        // Confirming runs onRecordDeleted, which removes the recorder and resets the voice state.
        if (voiceNotUploaded) {
            dialog.setMessage("录音未上传，是否放弃上传？");
        } else {
            dialog.setMessage("录音未完成，是否放弃录音？");
        }
        dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, null).setPositiveButton(R.string.ok, new CancelClickListener());
        dialog.show();
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            onRecordDeleted();
        }
    }

    /**
     * The dialog's OK button submits only when publish is true. The shown callers pass true.
     */
    public void confirmSendWhileRecording(boolean publish) {
        final CustomerDialog dialog = new CustomerDialog(this);
        dialog.setMessage("录音未完成，确定要发表吗？");
        dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, null).
                setPositiveButton(R.string.ok, new ExitConfirmListener(publish));
        dialog.show();
    }

    class ExitConfirmListener implements DialogInterface.OnClickListener {
        boolean publish;

        public ExitConfirmListener(boolean publish) {
            this.publish = publish;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (publish) {
                submitTopic();
            }
        }
    }

    /**
     * Adds the newest device photo unless a selected image already has the same path. The photo's
     * time is saved even for a duplicate, so startBackgroundTask does not offer it again.
     */
    private void addSelectedImage() {
        if (latestPicture != null) {
            if (!containsImage(latestPicture)) {
                selectedImages.add(latestPicture);
                selectedImageCount++;
                imageGridView.refreshChildren();
                updateSendState();
            }

            saveLastPictureTime();
        }
        pictureButton.setVisibility(View.GONE);
    }

    /**
     * Stores the photo's DATE_ADDED value, the same column startBackgroundTask compares against.
     * latestPicture must be non-null here.
     */
    final void saveLastPictureTime() {
        SharedPreferences preferences = context.getSharedPreferences("recent_picture", MODE_PRIVATE);
        preferences
                .edit()
                .putLong("last_picture_time", latestPicture.getTokenTime())
                .commit();
    }

    private void showOperaPanel() {
        // The keyboard is asked to hide first, and the panel views switch 50 ms later on the UI
        // handler. A VoiceStateEvent(true) is posted only while recording and not uploading.
        hideSoftKeyboard();
        uiHandler.postDelayed(new ShowPanelRunnable(), 50L);
        if (isRecording && !voiceNotUploaded) {
            EventBus.getDefault().post(new VoiceStateEvent(true));
        }
    }

    class ShowPanelRunnable implements Runnable {
        @Override
        public void run() {
            footerPanel.setVisibility(View.VISIBLE);
            operaPanel.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.GONE);
            voiceButton.setVisibility(View.GONE);
            picSelButton.setVisibility(View.VISIBLE);
            operaPanelButton.setImageResource(R.drawable.note_panel_close);
            // PANEL_OPEN is set only when this runnable runs, so a click within the 50 ms delay
            // still sees PANEL_CLOSED.
            panelState = PANEL_OPEN;
        }
    }

    final void hideOperaPanel() {
        // Resets the panel to its first page so the next opening starts there. Camera and voice
        // buttons return in place of the album button.
        operaPanelFragment.setCurrentPage(0);
        footerPanel.setVisibility(View.GONE);
        operaPanel.setVisibility(View.GONE);
        cameraButton.setVisibility(View.VISIBLE);
        voiceButton.setVisibility(View.VISIBLE);
        picSelButton.setVisibility(View.GONE);
        operaPanelButton.setImageResource(R.drawable.note_panel_open);
        panelState = PANEL_CLOSED;
        // Mirrors showOperaPanel by telling the recorder through EventBus that the panel is
        // hidden.
        if (isRecording && !voiceNotUploaded) {
            EventBus.getDefault().post(new VoiceStateEvent(false));
        }
    }

    final void openAlbum() {
        Intent intent = new Intent();
        intent.setClass(this, AlbumActivity.class);
        // Passes the current selection and the limit. The album returns the whole new selection,
        // which REQUEST_PICK_ALBUM uses to replace the list.
        intent.putExtra("selectedBmp", (Serializable) this.selectedImages);
        intent.putExtra("canChooseOriginalImg", 1);
        intent.putExtra("imgMaxSize", maxImageCount);
        startActivityForResult(intent, REQUEST_PICK_ALBUM);
    }

    final void showKeyboardLater() {
        uiHandler.postDelayed(new ShowKeyboardRunnable(), 210L);
    }

    class ShowKeyboardRunnable implements Runnable {
        @Override
        public void run() {
            contentEdit.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(contentEdit, 0);
        }
    }

    /**
     * Needs a focused view, because getCurrentFocus() is dereferenced. hideKeyboardIfFocused is
     * the variant that checks for one first.
     */
    final void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    final void showAttachMenu() {
        // The menu is created once and reused. Its choices go through a new AttachMenuListener
        // with the same page ids the operation panel uses.
        if (attachMenu == null) {
            attachMenu = new AttachMenu(this);
            attachMenu.setListener(new AttachMenu.TopicEditorOptionListener() {
                @Override
                public void onCameraChosen() {
                    new AttachMenuListener().onPageChanged(R.string.attach_take_pic);
                }

                @Override
                public void onPickChosen() {
                    new AttachMenuListener().onPageChanged(R.string.attach_picture);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        attachMenu.showAt(rootView);
    }

    final void openCamera() {
        String status = Environment.getExternalStorageState();
        // Without mounted external storage only a toast is shown.
        if (!status.equals(Environment.MEDIA_MOUNTED)) // 先判断是否有SD卡
        {
            ToastUtils.showToast(this, R.string.msg_no_sdcard);
            return;
        }
        File dir = new File(AppPaths.ROOT_DIR + "/topicimg/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the capture time to the second plus ".jpg", so two shots in the same
        // second share a name. cameraFile is kept for onActivityResult.
        cameraFileName = new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date()) + ".jpg";
        cameraFile = new File(dir, cameraFileName);
        Uri uri = Uri.fromFile(cameraFile);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onBackPressed() {
        // An upload flag shows the upload dialog, unsaved work asks for confirmation, and
        // otherwise the editor exits directly.
        if ((Boolean) PrefsUtils.getValue(this, "UPLOADTASKSTATE", false)) {
            MediaFileUtil.showUploadDialog(this, titleTextView);
        } else if (hasUnsavedChanges()) {
            final CustomerDialog dialog = new CustomerDialog(this);
            dialog.setMessage("亲，您真的要放弃此次编辑吗？");
            // The negative button only dismisses. The positive button, MoveGroupCallback,
            // dismisses and exits through exitEditor.
            dialog.setNegativeButton("取消", new MoveMembersCallback(dialog));
            dialog.setPositiveButton("确定", new MoveGroupCallback(dialog));
            dialog.show();
        } else {
            exitEditor();
        }
    }

    class MoveMembersCallback implements DialogInterface.OnClickListener {
        CustomerDialog dialog;

        public MoveMembersCallback(CustomerDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            dialog.dismiss();
        }
    }

    class MoveGroupCallback implements DialogInterface.OnClickListener {
        CustomerDialog dialog;

        public MoveGroupCallback(CustomerDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            dialog.dismiss();
            exitEditor();
        }
    }

    private boolean hasUnsavedChanges() {
        // An active recording always counts as unsaved work.
        if (isRecording) {
            return true;
        }
        if (isNewTopic) {
            if (draft != null) {
                String title = draft.getTitle();
                String content = draft.getContent();
                String imgs = draft.getSelectImg();
                String attachmentString = draft.getAttachments();
                // With a draft, the title and content must equal the stored strings exactly.
                // buildDraft stores untrimmed text unless it is blank, so added trailing spaces
                // count as a change.
                if (titleEdit.getText().toString().equals(title) && contentEdit.getText().toString().equals(content)) {
                    if (!StringUtils3.isEmpty(imgs)) {
                        // Compares the selected paths with the ';'-split draft paths. Draft "a;b"
                        // with only a selected gives sizes 2 and 1, so it returns true. With equal
                        // sizes, a change is reported only when neither list contains the other.
                        String[] arrImagePath = imgs.split(";");
                        List<String> imgPaths = new ArrayList<>();
                        if (arrImagePath != null) {
                            List<String> paths = Arrays.asList(arrImagePath);
                            if (paths != null) {
                                imgPaths.addAll(paths);
                            }
                        }
                        if (selectedImages.size() != imgPaths.size()) {
                            return true;
                        }
                        List<String> selectedPaths = new ArrayList<>();
                        for (ImageItem img : selectedImages) {
                            selectedPaths.add(img.getImagePath());
                        }
                        if (!selectedPaths.containsAll(imgPaths) && !(imgPaths.containsAll(selectedPaths))) {
                            return true;
                        }

                    } else if (!selectedImages.isEmpty()) {
                        return true;
                    }
                    if (!StringUtils3.isBlank(attachmentString)) {
                        // Saved and current attachments count as equal only when the counts match
                        // and both lists serialise to the same Gson JSON.
                        Gson parser = JsonParser.getGson();
                        List<Attachment> savedAttachments = parser.fromJson(attachmentString,
                                new TypeToken<List<Attachment>>() {
                                }.getType());
                        if (savedAttachments != null) {
                            return !(savedAttachments.size() == selectedAttachments.size()
                                    && parser.toJson(savedAttachments).equals(parser.toJson(selectedAttachments)));
                        }
                    } else if (!selectedAttachments.isEmpty()) {
                        return true;
                    }

                    return false;
                } else {
                    return true;
                }
            } else {
                // With no draft, any text, image or attachment counts as a change.
                return !(StringUtils3.isEmpty(titleEdit.getText().toString()) &&
                        StringUtils3.isEmpty(contentEdit.getText().toString()) &&
                        selectedImages.size() == 0 && selectedAttachments.size() == 0);
            }
        }

        // An edit whose body has not loaded yet has nothing to lose.
        if (editingTopic == null || editingTopic.getTopicBody() == null) {
            return false;
        }

        TopicBody body = editingTopic.getTopicBody();
        String title = body.getTitle();
        String content = body.getText_content();
        title = title == null ? "" : title;
        content = content == null ? "" : content;
        // Edit mode compares the fields with the loaded body, treating null title or content as
        // empty.
        if (!(titleEdit.getText().toString().equals(title) &&
                contentEdit.getText().toString().equals(content))) {
            return true;
        }
        boolean fileChanged = false;
        if (selectedImages != null) {
            for (int i = 0; i < selectedImages.size(); i++) {
                if (!selectedImages.get(i).isFromServer()) {
                    fileChanged = true;
                    break;
                }
            }
        }

        // The image count is compared only when the body has an image list, as in
        // buildUploadParam.
        if (!fileChanged && body.getImg_data() != null) {
            if (selectedImages.size() != body.getImg_data().size()) {
                fileChanged = true;
            }
        }
        List<Attachment> urls = editingTopic.getTopicBody().getAttachment();
        if (urls != null && (!urls.containsAll(selectedAttachments) || !selectedAttachments.containsAll(urls))) {
            fileChanged = true;
        }
        return fileChanged;
    }

    final void exitEditor() {
        // During an upload, back cancels the new-topic task and stays on screen. cancelTask
        // detaches uploadCallback, so the loading view and flag are reset here.
        if (isSubmitting) {
            cancelTask(imageUploadTask);
            loadingView.setVisibility(View.GONE);
            setSubmitting(false);
        } else {
            hideSoftKeyboard();
            finish();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean refreshGrid = false;
        if (requestCode == REQUEST_CAMERA) {
            // cameraFile was set by openCamera. The new photo is announced to the media scanner,
            // then counted.
            if (resultCode == RESULT_OK && cameraFile != null) {
                ImageItem item = new ImageItem();
                item.setImagePath(cameraFile.getPath());
                selectedImages.add(item);
                saveCameraPicture();
                selectedImageCount++;
                refreshGrid = true;
            }
        } else if (requestCode == REQUEST_PICK_ALBUM) {
            if (resultCode == RESULT_OK) {
                // The album returns the complete selection, so the list is replaced, and an empty
                // or missing result clears it.
                List<ImageItem> itemList = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
                if (itemList != null && !itemList.isEmpty()) {
                    selectedImages.clear();
                    selectedImages.addAll(itemList);
                } else {
                    selectedImages.clear();
                }
                selectedImageCount = this.selectedImages.size();
                refreshGrid = true;
            }
        } else if (requestCode == REQUEST_PICK_PREVIEW) {
            if (resultCode == RESULT_OK) {
                List<ImageItem> itemList = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
                if (itemList != null && !itemList.isEmpty()) {
                    this.selectedImages.clear();
                    this.selectedImages.addAll(itemList);
                } else {
                    this.selectedImages.clear();
                }
                selectedImageCount = this.selectedImages.size();
                refreshGrid = true;
            }
        } else if (requestCode == REQUEST_SELECT_NOTE) {
            if (resultCode == RESULT_OK) {
                // Selected notes and notebooks are converted separately, and each batch is merged
                // through addAttachments.
                List<Note> notes = data.getParcelableArrayListExtra("listSelectedNote");
                List<NoteBook> notebooks = data.getParcelableArrayListExtra("listSelectedNoteBook");
                List<Group> groups = new ArrayList<>();
                List<Attachment> picked = new ArrayList<Attachment>();
                if (notes != null && !notes.isEmpty()) {
                    addAttachments(convertNotes(notes));
                }
                if (notebooks != null && !notebooks.isEmpty()) {
                    addAttachments(convertNoteBooks(notebooks));
                }
            }
        } else if (requestCode == REQUEST_SELECT_RESOURCE) {// 我的资源
            if (resultCode == RESULT_OK && data != null) {
                // Resource, cloud disk and import-file results arrive inside a nested "data"
                // bundle.
                Bundle dataBundle = data.getBundleExtra("data");
                if (dataBundle != null) {
                    ArrayList<Resource> resources = dataBundle.getParcelableArrayList("selectedResource");
                    if (resources != null && !resources.isEmpty()) {
                        addAttachments(convertResources(resources));
                    }
                }
            }
        } else if (requestCode == REQUEST_WEB_ATTACHMENT) {
            if (resultCode == RESULT_OK && data != null) {
                List<Attachment> attachments = data.getParcelableArrayListExtra("attachmentList");
                if (attachments != null) {
                    addAttachments(attachments);
                }
            }
        } else if (requestCode == REQUEST_WEB_EXAMINATION) {
            if (resultCode == RESULT_OK && data != null) {
                List<Attachment> attachments = data.getParcelableArrayListExtra("attachmentList");
                if (attachments != null) {
                    addAttachments(attachments);
                }
            }
        } else if (requestCode == REQUEST_PICK_CHAT) {
            if (resultCode == RESULT_OK && data != null) {
                // The red packet screen opened by openRedPacket uses this request code and returns
                // a single "attachment".
                Attachment attach = data.getParcelableExtra("attachment");
                if (attach != null) {
                    List<Attachment> attachments = new ArrayList<>();
                    attachments.add(attach);
                    addAttachments(attachments);
                }
            }
        } else if (requestCode == REQUEST_PICK_WECHAT) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<ConversationInfo> listSelectedConversation = data.getParcelableArrayListExtra("selectedItems");
                    if (listSelectedConversation != null) {
                        addAttachments(convertConversations(listSelectedConversation));
                    }
                }
            }
        } else if (requestCode == REQUEST_PICK_CLOUD_DISK) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle dataBundle = data.getBundleExtra("data");
                if (dataBundle != null) {
                    ArrayList<ForwardCloudFile> resourceList = dataBundle
                            .getParcelableArrayList("selectedCloudList");
                    if (resourceList != null) {
                        addAttachments(convertCloudFiles(resourceList));
                    }
                }
            }
        } else if (requestCode == 888) { // 选择笔记本
            if (resultCode == RESULT_OK && data != null) {
                // Choosing a notebook switches to note creation with the first notebook and closes
                // this editor.
                List<NoteBook> listSelectedNotebook = data.getParcelableArrayListExtra("selectedNotebooks");
                if (listSelectedNotebook != null && !listSelectedNotebook.isEmpty()) {
                    NoteNavigator.startCreateNote(this, listSelectedNotebook.get(0));
                    finish();
                }
                // notebookPopup is not assigned anywhere in the shown code, so it may be null here.
                if (notebookPopup != null) {
                    notebookPopup.dismiss();
                }
            }
        } else if (requestCode == REQUEST_PICK_CLOUD_FILE) {
            if (resultCode == RESULT_OK && data != null) {
                String messageBody = data.getStringExtra("value");
                // The web upload page returns a string "value", which CloudDiskUtils parses into
                // cloud files for the current user.
                ArrayList<ForwardCloudFile> resources = CloudDiskUtils.parseCloudDiskFiles(messageBody,
                        SessionManager.getInstance(this).getCurrentUser());
                if (resources != null) {
                    addAttachments(convertCloudFiles(resources));
                }
            }
        } else if (requestCode == REQUEST_EXTRA_ATTACHMENT) {
            if (resultCode == RESULT_OK && data != null) {

            }
        } else if (requestCode == REQUEST_EDIT_ATTACHMENT) {
            if (resultCode == RESULT_OK && data != null) {
                Attachment attachment = data.getParcelableExtra("attachment");
                // An edited attachment is re-added through insertAttachment, which drops it if an
                // equal one is already selected.
                insertAttachment(attachment);
                refreshAttachmentView();
            }
        } else if (requestCode == 65331) {
            if (resultCode == RESULT_OK) {
                // One video result carries a content Uri and the other a "video_uri" string, which
                // is parsed into a Uri. Both go through handleVideoUri.
                handleVideoUri(data.getData());
            }
        } else if (requestCode == 65332) {
            if (resultCode == RESULT_OK) {
                String filePath = data.getStringExtra("video_uri");
                handleVideoUri(Uri.parse(filePath));
            }
        } else if (requestCode == REQUEST_PICK_IMAGES) {
            // Appended images are refused at the limit. After appending, the list keeps its first
            // nine: 7 selected plus 4 returned gives 11, and the last two are dropped.
            if (selectedImageCount >= maxImageCount) {
                String tips = String.format(getString(R.string.choose_pic_max_count),
                        this.maxImageCount);
                ToastUtils.showToast(this, tips);
                return;
            }
            ArrayList<ImageItem> selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("selectedImages");
            if (selectedImages != null) {
                this.selectedImages.addAll(selectedImages);
                if (this.selectedImages.size() > 9) {
                    List<ImageItem> limitedImageItems = new ArrayList<>();
                    limitedImageItems.addAll(this.selectedImages.subList(0, 9));
                    this.selectedImages.clear();
                    this.selectedImages.addAll(limitedImageItems);
                }
                selectedImageCount = this.selectedImages.size();
                refreshGrid = true;
            }
        } else if (requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getBundleExtra("data");
            if (bundle != null) {
                ArrayList<ImportFileInfo> fileList = (ArrayList<ImportFileInfo>) bundle.getSerializable("selectFile");
                if (fileList != null && !fileList.isEmpty()) {
                    // Only the first chosen file is uploaded. The return skips the toast below.
                    uploadImportFile(fileList.get(0));
                    return;
                }
            }
            ToastUtils.showToast(context, "选择文件失败!");
        }
        // Image branches set refreshGrid so the grid and send state are refreshed once at the end.
        // Early returns skip this.
        if (refreshGrid) {
            imageGridView.refreshChildren();
            updateSendState();
        }
    }

    void uploadImportFile(ImportFileInfo file) {
        // The popup and the task are wired both ways: the popup's listener holds the task, and the
        // task's callback holds the popup. Files go to the "/Upload-Files" cloud folder.
        UploadProgressPopup popup = new UploadProgressPopup(CreateTopicActivity.this, titleTextView);
        CloudFileUploadTask task = new CloudFileUploadTask(file, "/Upload-Files");
        popup.setListener(new UploadTaskCallback(this, task, file));
        CloudDiskUploadCallback callback = new CloudDiskUploadCallback(this, popup, file);
        task.setListener(callback);
        task.execute(new String[0]);
    }

    private void handleVideoUri(Uri uri) {
        // Hides the loading view before parsing. A failed parse does nothing else.
        loadingView.setVisibility(View.GONE);
        MediaFileUtil.parseVideoUriWithView(CreateTopicActivity.this, uri, new MediaFileUtil.VideoParseCallback() {
            @Override
            public void onSuccess(Attachment attachment) {
                addVideoAttachment(attachment);
            }

            @Override
            public void onFailure(String msg) {
            }
        }, titleTextView);
    }

    private void addVideoAttachment(Attachment attachment) {
        // attachmentHelper is scratch space. The converted attachment is added to it, its list is
        // merged into the selection, and it is cleared, so nothing carries over between calls.
        attachmentHelper.addAttachment(attachment, new AttachmentConverter2(this));
        if (attachment != null) {
            addAttachments(attachmentHelper.getAttachmentList());
            attachmentHelper.clear();
        }
    }

    void insertAttachment(Attachment attachment) {
        attachmentHelper.addAttachment(attachment, new AttachmentConverter3(this));
        if (attachment != null) {
            addAttachments(attachmentHelper.getAttachmentList());
            attachmentHelper.clear();
        }
    }

    void persistGroup(Group group) {
        // Saves the newly chosen group as JSON under "dynamic_new_group" only when it differs from
        // the current one. this.group must be non-null.
        if (!StringUtils3.equals(group.getId(), this.group.getId())) {
            PrefsUtils.putValue(this, "dynamic_new_group", JsonParser.getInstance().toJson(group));
        }
    }

    private List<Attachment> convertCloudFiles(ArrayList<ForwardCloudFile> cloudData) {
        List<Attachment> attachments = new ArrayList<>();
        for (ForwardCloudFile data : cloudData) {
            // One attachment per cloud file, built with the signed-in user, which is looked up
            // again for each file.
            attachments.add(ForwardAttachments.buildCloudFileAttachment(data, SessionManager.getInstance(this).getCurrentUser()));
        }
        return attachments;
    }

    private List<Attachment> convertConversations(ArrayList<ConversationInfo> list) {
        List<Attachment> attachments = new ArrayList<>();
        for (ConversationInfo data : list) {
            attachments.add(ForwardAttachments.buildConversationAttachment(data));
        }
        return attachments;
    }

    private List<Attachment> convertGroups(ArrayList<Group> listGroup) {
        List<Attachment> attachments = new ArrayList<>();
        for (Group group : listGroup) {
            attachments.add(ForwardAttachments.buildGroupAttachment(group));
        }
        return attachments;
    }

    final void refreshAttachmentView() {
        // An empty list hides the layout. Otherwise the list is bound in edit mode, and removing
        // an item updates the selection, redraws through this method and rechecks the send button.
        if (selectedAttachments.isEmpty()) {
            attachmentLayout.setVisibility(View.GONE);
        } else {
            attachmentLayout.setShowTailView(false);
            attachmentLayout.setEditMode(true);
            attachmentLayout.setAttachmentList(selectedAttachments);
            attachmentLayout.setVisibility(View.VISIBLE);
            attachmentLayout.setOnItemRemovedListener(new AttachmentViewLayout.OnItemRemovedListener() {
                @Override
                public void onItemRemoved(Attachment attachment) {
                    selectedAttachments.remove(attachment);
                    refreshAttachmentView();
                    updateSendState();
                }
            });
        }
    }

    private List<Attachment> convertNotes(List<Note> noteList) {
        List<Attachment> attachments = new ArrayList<>();
        UserInfo user = SessionManager.getInstance(this).getCurrentUser();
        for (Note note : noteList) {
            attachments.add(ForwardAttachments.buildNoteAttachment(this, note, user));
        }
        return attachments;
    }

    private List<Attachment> convertNoteBooks(List<NoteBook> bookList) {
        List<Attachment> attachments = new ArrayList<>();
        for (NoteBook book : bookList) {
            attachments.add(ForwardAttachments.buildNoteBookAttachment(book));
        }
        return attachments;
    }

    private List<Attachment> convertResources(List<Resource> resourceList) {
        List<Attachment> attachments = new ArrayList<>();
        UserInfo user = SessionManager.getInstance(this).getCurrentUser();
        for (Resource resource : resourceList) {
            // Resources that cannot be turned into an attachment are skipped.
            Attachment newAttachment = ForwardAttachments.buildResourceAttachment(resource, user);
            if (newAttachment != null) {
                attachments.add(newAttachment);
            }
        }
        return attachments;
    }

    public void addAttachments(List<Attachment> attachments) {
        // Removes from the incoming list, which must therefore be mutable, any item that an
        // already selected attachment matches through compareTo. Existing [A] and incoming [A', B]
        // with A matching A' add only B. Items within the incoming list are not checked against
        // each other.
        Iterator<Attachment> it = attachments.iterator();

        // remove existing attachment
        while (it.hasNext()) {
            Attachment newOne = it.next();
            for (Attachment attachment : selectedAttachments) {
                if (attachment == null) {
                    continue;
                }
                if (attachment.compareTo(newOne)) {
                    it.remove();
                    break;
                }
            }
        }

        selectedAttachments.addAll(attachments);
        refreshAttachmentView();
        updateSendState();
    }

    private void saveCameraPicture() {
        // Calls run() directly, so the media-scan broadcast is sent on the calling thread.
        new SaveImageThread().run();
    }

    class SaveImageThread implements Runnable {
        @Override
        public void run() {
            // make the new photo visible to the gallery
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
        }
    }

    private void cancelTask(MyAsyncTask task) {
        if (task != null && !task.isCancelled()) {
            // The listener is cleared before cancel(true), so uploadCallback is no longer attached
            // to the task.
            if (task instanceof TopicUploadTask2) {
                ((TopicUploadTask2) task).setListener((TaskCallback) null);
            }
            task.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static count so the next instance starts from zero, and clears the singleton
        // selector's listener so it no longer holds this activity's callbacks.
        selectedImageCount = 0;
        if (selectedImages != null) {
            selectedImages.clear();
        }
        GroupSelector.getInstance().clearListener();
        if (topicDataManager != null) {
            topicDataManager.release();
        }
        topicDataManager = null;
    }

    final boolean isDraftEmpty() {
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();
        // Blank text with no images and no attachments means there is nothing worth saving.
        return StringUtils3.isBlank(title) && StringUtils3.isBlank(
                content) && selectedImages.isEmpty() && selectedAttachments.isEmpty();
    }

    final void saveDraft() {
        TopicHistory topicHistory = buildDraft();
        topicHistoryDao.save(topicHistory);
    }

    private TopicHistory buildDraft() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // Whitespace-only text is stored as an empty string, and other text is stored untrimmed: "
        // hi " stays "  hi ", while "   " becomes "".
        title = !StringUtils3.isEmpty(title) ? titleEdit.getText().toString() : title;
        content = !StringUtils3.isEmpty(content) ? contentEdit.getText().toString() : content;
        String selectImg = "";
        // Joins the image paths with ';' and no trailing separator, so [a, b, c] gives "a;b;c" to
        // match fillDraft's split. The loop is bounded by selectedImageCount.
        for (int i = 0; i < selectedImageCount; i++) {
            if (i == selectedImageCount - 1) {
                selectImg += selectedImages.get(i).getImagePath();
                break;
            }
            selectImg += selectedImages.get(i).getImagePath() + ";";
        }

        String strAttachment = JsonParser.getInstance().toJson(selectedAttachments);

        TopicHistory topicHistory = new TopicHistory();
        // The draft is keyed by user id, group id and bbsid, the same key used by lookup and
        // clearDraft. currentUser and group must be non-null.
        topicHistory.setUid(currentUser.getId());
        topicHistory.setSelectImg(selectImg);
        topicHistory.setTitle(title);
        topicHistory.setContent(content);
        topicHistory.setGroupId(group.getId());
        topicHistory.setGroupBBSId(group.getBbsid());
        topicHistory.setAttachments(strAttachment);
        return topicHistory;
    }

    final void clearDraft() {
        // Deletes by the same user, group id and bbsid key only if such a draft exists.
        boolean exits = topicHistoryDao.exists(currentUser.getId(), group.getId(), group.getBbsid());
        if (exits) {
            topicHistoryDao.removeByUidAndGroup(currentUser.getId(), group.getId(), group.getBbsid());
        }
    }

    class ReloadClickListener implements View.OnClickListener {
        public String reloadTopicId;

        public ReloadClickListener(String reloadTopicId) {
            this.reloadTopicId = reloadTopicId;
        }

        @Override
        public void onClick(View v) {
            // Acts only on the reload view, retrying with the id captured at construction.
            if (v.getId() == R.id.viewReload) {
                loadTopicBody(reloadTopicId);
            }
        }
    }

    private void openRedPacket() {
        Intent intent = new Intent(CreateTopicActivity.this, CreateRedPacketFragment.class);
        RedPaperParam param = new RedPaperParam();
        // Opens the red packet screen with stype "3", TYPE_2 as the source and the group's member
        // count. Its single attachment returns under REQUEST_PICK_CHAT.
        param.setStype("3");
        intent.putExtra("attachs", param);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_2);
        intent.putExtra("memberCount", group.getMem_count());
        startFragmentForResult(intent, REQUEST_PICK_CHAT);
    }

    private void openLive() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.noteLiveUrl(CreateTopicActivity.this, 1));
        params.setUseClientTool(1);
        Intent intent = new Intent(CreateTopicActivity.this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        // The live, sign-in and Q&A pages return their "attachmentList" under
        // REQUEST_WEB_ATTACHMENT.
        startActivityForResult(intent, REQUEST_WEB_ATTACHMENT);
    }

    private void openSignIn() {
        WebViewerParams params = new WebViewerParams();
        String url = "";
        // Without a bbsid the sign-in page is opened with an empty URL.
        if (group != null && !StringUtils3.isBlank(group.getBbsid())) {
            url = ApiUrls.produceSignViewWithBbsUrl(this, 6, group.getBbsid(), group.getId());
        }
        params.setUrl(url);
        params.setUseClientTool(1);
        params.setPostData(buildPostData());
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_ATTACHMENT);
    }

    private void openSurvey() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.productAnswerViewUrl(CreateTopicActivity.this, 2));
        params.setUseClientTool(1);
        params.setPostData(buildPostData());
        Intent intent = new Intent(CreateTopicActivity.this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_SURVEY);
    }

    private void openQuiz() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.produceViewUrl(CreateTopicActivity.this, 2));
        params.setUseClientTool(1);
        params.setPostData(buildPostData());
        Intent intent = new Intent(CreateTopicActivity.this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_SURVEY);
    }

    private void openQaWeb() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.preAddQuestionUrl(this, 6));
        params.setPostData(buildPostData());
        // The Q&A page uses client tool mode 2 and its own activity; the other web pages use mode
        // 1.
        params.setUseClientTool(2);
        Intent intent = new Intent(this, FanYaWebAppActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_ATTACHMENT);
    }

    /**
     * Produces the form body data={"general":0}. A JSON failure yields an empty string.
     */
    protected String buildPostData() {
        String data = "";
        try {
            JSONObject json = new JSONObject();
            json.put("general", 0);
            data = "data=" + json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            data = "";
        }
        return data;
    }

    private void openNoteSelector() {
        Intent intent = new Intent(this, NoteListFragment.class);
        // Opens the note list in choice mode. Notes and notebooks come back under
        // REQUEST_SELECT_NOTE.
        intent.putExtra("choiceModel", true);
        startFragmentForResult(intent, REQUEST_SELECT_NOTE);
    }

    final void openCloudDisk() {
        Intent intent = new Intent(this, CloudDisk1Activity.class);
        Bundle args = new Bundle();
        // The cloud disk opens in edit mode, with its arguments nested in "args", and returns
        // files under REQUEST_PICK_CLOUD_DISK.
        args.putBoolean("editMode", true);
        intent.putExtra("args", args);
        startActivityForResult(intent, REQUEST_PICK_CLOUD_DISK);
    }

    @Override
    protected void onKeyboardShown() {
        // Hooks from the base activity. A shown keyboard swaps the bottom bar for the keyboard row
        // and closes an open panel 30 ms later.
        bottomFrame.setVisibility(View.GONE);
        hideKeyboardButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        uiHandler.postDelayed(new UpdatePanelRunnable(), 30L);
    }

    class UpdatePanelRunnable implements Runnable {

        @Override
        public void run() {
            if (panelState == PANEL_OPEN) {
                hideOperaPanel();
            }
        }
    }

    @Override
    protected void onKeyboardHidden() {
        // After 30 ms the bottom frame returns only if the panel is still closed.
        uiHandler.postDelayed(new ShowRecentPictureRunnable(), 30L);
    }

    class ShowRecentPictureRunnable implements Runnable {
        @Override
        public void run() {
            if (panelState == PANEL_CLOSED) {
                bottomFrame.setVisibility(View.VISIBLE);
                hideKeyboardButton.setVisibility(View.GONE);
            }
        }
    }

    private void openResourceSelector() {
        Intent intent = ResourceSelectorFragment.createIntent(this,
                ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
        // The selector may return no intent, and then nothing starts.
        if (intent != null) {
            startActivityForResult(intent, REQUEST_SELECT_RESOURCE);
        }
    }

    public void hideKeyboardIfFocused() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void openExamination() {
        // Needs a group bbsid, which is embedded in the page URL. Results return under
        // REQUEST_WEB_EXAMINATION.
        if (group != null && !TextUtils.isEmpty(group.getBbsid())) {
            WebViewerParams params = new WebViewerParams();
            params.setUrl("http://mooc-api.example/work/phone/toCreateWork?keyboardDisplayRequiresUserAction=1&mooc=1&bbsid="
                    + group.getBbsid() + "#INNER");
            params.setUseClientTool(1);
            params.setPostData(buildPostData());
            Intent intent = new Intent(this, WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            startActivityForResult(intent, REQUEST_WEB_EXAMINATION);
        }
    }

    protected void openVoice() {
        openVoiceRecorder();
    }

    private void openVoiceRecorder() {
        // Removes any earlier recorder fragment by tag before adding a new one with the same tag,
        // so at most one recorder is in the footer. Commits tolerate an already saved state.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(VOICE_FRAGMENT_TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        VoiceRecordFragment recordFragment = new VoiceRecordFragment();
        recordFragment.setListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_footer_panel, recordFragment, VOICE_FRAGMENT_TAG).commitAllowingStateLoss();
        showOperaPanel();
    }

    private void openYunPan() {
        // Offers three sources: cloud disk, a file from the phone, or the web upload page.
        CloudDiskMenuPopup pop = new CloudDiskMenuPopup(this, titleTextView);
        pop.setShowPhoneFile(true);
        pop.show();
        pop.setListener(new com.elnoren.mobile.clouddisk.CloudDiskUploadCallback() {

            @Override
            public void onCloudSelected() {
                openCloudDisk();
            }

            @Override
            public void onPhoneFileSelected() {
                openFileManager();
            }

            @Override
            public void onPcCloudSelected() {
                openWebPage();
            }
        });
    }

    final void openFileManager() {
        Intent intent = new Intent(this, FileManagerActivity.class);
        startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    final void openWebPage() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.uploadKeyUrl());
        params.setUseClientTool(1);
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_PICK_CLOUD_FILE);
    }

    private void openWechatForward() {
        Intent intent = new Intent(CreateTopicActivity.this, ForwardSelectFragment.class);
        Bundle bundle = new Bundle();
        ArrayList<Attachment> list = new ArrayList<Attachment>();
        // Passes a copy of the current attachments to the forward selector. Chosen conversations
        // come back under REQUEST_PICK_WECHAT.
        list.addAll(selectedAttachments);
        bundle.putParcelableArrayList("attachmentList", list);
        intent.putExtras(bundle);
        startFragmentForResult(intent, REQUEST_PICK_WECHAT);
    }

    private void openGroupForward() {
        GroupSelector.getInstance().setListener(groupListListener);
        GroupSelector.start(this);
    }

    void loadTopicBody(String topicId) {
        // initLoader reuses an existing loader with the same id, so it is destroyed first to make
        // the new URL take effect.
        loaderManager.destroyLoader(LOADER_TOPIC_BODY);
        // Screen width minus 24 dp: 1080 px at density 3 gives 1080 - 72 = 1008. The topic id must
        // be numeric for parseInt.
        this.contentWidth = DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 24.0F);
        String url = ApiUrls.topicUrl(Integer.parseInt(topicId), currentUser.getId(),
                this.contentWidth);
        Bundle args = new Bundle();
        args.putString("url", url);
        reloadView.setVisibility(View.GONE);
        // Reload clicks are disabled while a load is running.
        reloadView.setOnClickListener(null);
        topicLoadingView.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_TOPIC_BODY, args, new TopicBodyLoaderCallbacks(topicId));
    }

    class TopicBodyLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<TopicBody>> {
        final CreateTopicActivity activity = CreateTopicActivity.this;
        String topicId;

        public TopicBodyLoaderCallbacks(String topicId) {
            this.topicId = topicId;
        }

        @Override
        public Loader<TData<TopicBody>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_TOPIC_BODY) {
                // DepDataLoader parses the reply at "url" into TopicBody.
                return new DepDataLoader<TopicBody>(context, args, TopicBody.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<TopicBody>> loader, TData<TopicBody> data) {
            onTopicBodyLoaded(loader, data);
        }

        public void onTopicBodyLoaded(Loader<TData<TopicBody>> loader, TData<TopicBody> data) {
            // Destroys the loader on delivery, so a later loadTopicBody starts a fresh request.
            loaderManager.destroyLoader(LOADER_TOPIC_BODY);
            topicLoadingView.setVisibility(View.GONE);
            if (data.getResult() == 1) {
                TopicBody topicBody = data.getData();
                Topic topic = new Topic();
                copyBodyToTopic(topicBody, topic);
                // editingTopic is set before initTopicData, because isNewTopic is false here and
                // fillEditingTopic reads it. The same three setup calls as onCreate follow.
                editingTopic = topic;
                initTopicData();
                updateSendState();
                initTitleMode();
            } else {
                topicLoadingView.setVisibility(View.GONE);
                // On failure, reload retries the same id, and the server message is shown, or a
                // default message when it is blank.
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new TopicClickListener2());
                String msg = data.getErrorMsg();
                msg = StringUtils3.isBlank(msg) ? "话题正文加载失败了" : msg;
                ToastUtils.showToast(context, msg);
            }
        }

        class TopicClickListener2 implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                loadTopicBody(topicId);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<TopicBody>> loader) {
        }
    }

    private void copyBodyToTopic(TopicBody topicBody, Topic topic) {
        // The body is kept on the topic because fillEditingTopic and the change checks read title,
        // text, images and attachments from it.
        topic.setTopicBody(topicBody);
        topic.setChoice(topicBody.getChoice());
        topic.setContent(topicBody.getText_content());
        topic.setContent_imgs(topicBody.getImg_data());
        topic.setCreaterId(topicBody.getCreaterId());
        topic.setCreaterName(topicBody.getCreaterName());
        topic.setCreate_time(topicBody.getCreate_time());
        topic.setId(topicBody.getId());
        topic.setIsPraise(topicBody.getIsPraise());
        topic.setPhoto(topicBody.getPhoto());
        topic.setPraise_count(topicBody.getPraise_count());
        topic.setReply_count(topicBody.getReply_count());
        topic.setTitle(topicBody.getTitle());
        topic.setTop(topicBody.getTop());
        topic.setCreaterFacility(topicBody.getCreaterFacility());
        topic.setIsRepost(topicBody.getIsRepost());
        topic.setType(topicBody.getType());
        topic.setAttachment(topicBody.getAttachment());
        topic.setReadPersonCount(topicBody.getReadPersonCount());
        topic.setShareUrl(topicBody.getShareUrl());
    }

    public class DataLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            onResultLoaded(loader, data);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            return new DataLoader(CreateTopicActivity.this, args);
        }

        public void onResultLoaded(Loader<Result> loader, Result result) {
            // The loader is destroyed before its result is handled. Only LOADER_MESSAGES results
            // are acted on.
            loaderManager.destroyLoader(loader.getId());
            onLoaderResult(loader.getId(), result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }

    private void onLoaderResult(int loaderId, Result result) {
        switch (loaderId) {
            case LOADER_MESSAGES:
                handleMessageResult(result);
                break;
            default:
                break;
        }
    }

    private void handleMessageResult(Result result) {
        if (result != null) {
            String rawData = result.getRawData();
            // A blank raw reply shows the result message. Otherwise the "message" array is parsed
            // with Gson into attachments and merged.
            if (StringUtils3.isBlank(rawData)) {
                ToastUtils.showToast(this, result.getMessage());
            } else {
                try {
                    JSONObject data = new JSONObject(rawData);
                    Gson parser = JsonParser.getGson();
                    Type listType = new TypeToken<ArrayList<Attachment>>() {
                    }.getType();
                    String attachmentJson = data.optJSONArray("message").toString();
                    List<Attachment> attachments = parser.fromJson(attachmentJson, listType);
                    addAttachments(attachments);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only onPageChanged acts. Its argument is the string resource id of the chosen panel item.
     */
    class AttachMenuListener implements SmileInputCallback {

        @Override
        public void onSmileSelected(SmileUtils.Smile smile) {
        }

        @Override
        public void onExpressionSelected(ExpressionInfo expression) {
        }

        @Override
        public void onPageChanged(int page) {
            // Any choice hides the quick-picture button.
            if (pictureButton.getVisibility() == View.VISIBLE) {
                pictureButton.setVisibility(View.GONE);
            }
            boolean uploading = (Boolean) PrefsUtils.getValue(CreateTopicActivity.this, "UPLOADTASKSTATE", false);
            // While an upload is running, video shows the upload dialog and every other item shows
            // a toast instead of opening.
            if (page == R.string.attach_video) {
                if (uploading) {
                    MediaFileUtil.showUploadDialog(CreateTopicActivity.this, titleTextView);
                } else {
                    MediaFileUtil.pickVideoFile(CreateTopicActivity.this);
                }
            } else if (uploading) {
                ToastUtils.showToast(CreateTopicActivity.this, "视频上传中,请稍后...");
            } else if (page == R.string.attach_take_pic) {
                // The camera is refused at the image limit, as in onClick.
                if (selectedImageCount >= maxImageCount) {
                    String tips = String.format(getString(R.string.choose_pic_max_count), maxImageCount);
                    ToastUtils.showToast(CreateTopicActivity.this, tips);
                } else {
                    openCamera();
                }
            } else if (page == R.string.attach_picture) {
                openAlbum();
            } else if (page == R.string.attach_note) {
                openNoteSelector();
            } else if (page == R.string.attach_vote) {

            } else if (page == R.string.attach_my) {
                openResourceSelector();
            } else if (page == R.string.attach_qa) {
                openQaWeb();
            } else if (page == R.string.attach_topic) {

            } else if (page == R.string.attach_live) {
                openLive();
            } else if (page == R.string.attach_sign_in) {
                openSignIn();
            } else if (page == R.string.attach_preemptive_answer) {

            } else if (page == R.string.attach_sel_person) {

            } else if (page == R.string.attach_red_packet) {
                openRedPacket();
            } else if (page == R.string.attach_grouplist) {
                openGroupForward();
            } else if (page == R.string.attach_wechat) {
                openWechatForward();
            } else if (page == R.string.attach_yun_pan) {
                openYunPan();
            } else if (page == R.string.attach_remind) {

            } else if (page == R.string.attach_voice) {
                openVoice();
            } else if (page == R.string.attach_examination) {
                openExamination();
            }
        }

        @Override
        public boolean onTextSubmit(CharSequence text) {
            return false;
        }

        @Override
        public void onEmojiPanelClose() {
        }
    }

    private void startBackgroundTask() {
        // looks up the newest photo on the device so it can be offered for quick insertion
        new Thread() {
            @Override
            public void run() {
                // Queries the media store on a background thread, newest first, for path and
                // DATE_ADDED. Only the first row is read.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor == null) {
                    return;
                }
                try {
                    if (cursor.moveToFirst()) {
                        long lastTime = context.getSharedPreferences("recent_picture", MODE_PRIVATE)
                                .getLong("last_picture_time", 0);
                        long addedTime = cursor.getLong(1);
                        // The photo is offered only if it is newer than the last inserted one. A
                        // stored time of 1000 and a newest photo at 1005 offer it; after insertion
                        // 1005 is stored and it is not offered again.
                        if (addedTime > lastTime) {
                            final ImageItem item = new ImageItem();
                            item.setImagePath(cursor.getString(0));
                            item.setTokenTime(addedTime);
                            // View work is posted to the UI handler. latestPicture is updated even
                            // when the photo is already selected, but the button only shows for a
                            // new one.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    latestPicture = item;
                                    if (!containsImage(item)) {
                                        Glide.with(context).load("file://" + item.getImagePath()).into(pictureIcon);
                                        pictureButton.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }
                } finally {
                    // The cursor is closed in finally, even when reading fails.
                    cursor.close();
                }
            }
        }.start();
    }

    private boolean containsImage(ImageItem newItem) {
        boolean contains = false;
        for (ImageItem item : selectedImages) {
            // Images match by path through StringUtils3.equals.
            if (StringUtils3.equals(newItem.getImagePath(), item.getImagePath())) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the recorder the panel is hidden when the screen pauses during a recording.
        if (isRecording && !voiceNotUploaded) {
            EventBus.getDefault().post(new VoiceStateEvent(false));
        }
    }

    @Override
    public void onRecordRequested() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(VOICE_FRAGMENT_TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment);
        }
        // Clears the recording flag and closes the panel.
        isRecording = false;
        hideOperaPanel();
    }

    @Override
    public void onRecordDeleted() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(VOICE_FRAGMENT_TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        // Deleting resets both voice flags and hides the uploading label.
        isRecording = false;
        voiceNotUploaded = false;
        uploadingView.setVisibility(View.GONE);
        hideOperaPanel();
    }

    @Override
    public void onRecordBegun() {
        voiceNotUploaded = true;
    }

    @Override
    public void onRecordEnded() {
        // Shows the uploading label once recording ends.
        uploadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlaybackPaused() {
        // After this, isRecording is true, which makes back, send and the panel button ask about
        // the recording.
        isRecording = true;
        voiceNotUploaded = false;
    }

    @Override
    public void onAttachmentChosen(Attachment attachment) {
        if (attachment != null) {
            // A finished voice attachment is merged like other attachments, and then the recorder
            // state is reset.
            insertAttachment(attachment);
            refreshAttachmentView();
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(VOICE_FRAGMENT_TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment);
        }
        isRecording = false;
        voiceNotUploaded = false;
        uploadingView.setVisibility(View.GONE);
        hideOperaPanel();
    }

    @Override
    public void onPlaybackEnded() {
        isRecording = false;
        uploadingView.setVisibility(View.GONE);
    }

    @Override
    public void onRecordError() {
        // A recorder error reopens the panel if it is closed.
        if (panelState == PANEL_CLOSED) {
            showOperaPanel();
        }
    }

    /**
     * 限制标题和内容的长度
     */
    private class LimitTextWatcher implements TextWatcher {
        /**
         * TYPE_TITLE or TYPE_CONTENT, fixed at construction.
         */
        private int limitType = -1;

        public LimitTextWatcher(int limitType) {
            this.limitType = limitType;
        }

        /**
         * Trimmed length before the edit, compared in afterTextChanged.
         */
        int lastLength = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastLength = s.toString().trim().length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int currentLength = s.toString().trim().length();
            // The send state is rechecked only when a field crosses between empty and non-empty:
            // "" to "a" triggers it, "a" to "ab" does not.
            if ((lastLength == 0 && currentLength > 0) || (lastLength > 0 && currentLength == 0)) {
                updateSendState();
            }
            if (limitType == TYPE_CONTENT) {
                // The limit is tested on the trimmed length, but the first 20000 characters of the
                // untrimmed text are kept. setText fires this watcher again with the shorter text.
                if (currentLength > 20000) {
                    CharSequence cs = s.subSequence(0, 20000);
                    contentEdit.setText(cs);
                    ToastUtils.showToast(CreateTopicActivity.this, "话题内容不能超过2万字哦");
                    return;
                }
            }
            if (limitType == TYPE_TITLE) {
                // Titles over 200 trimmed characters are cut to their first 200.
                if (currentLength > 200) {
                    CharSequence cs = s.subSequence(0, 200);
                    titleEdit.setText(cs);
                    ToastUtils.showToast(CreateTopicActivity.this, "话题标题不能超过200字哦");
                }
            }
        }

        private int getCharWidth(CharSequence charSequence) {
            double count = 0;
            for (int i = 0; i < charSequence.length(); i++) {
                char character = charSequence.charAt(i);
                if (character > 0 && character < 127) {
                    count += 0.5;
                } else {
                    count++;
                }
            }
            return (int) Math.round(count);
        }
    }

    public class ImageGridAdapter implements TopicGridView.GridAdapter {
        private LayoutInflater inflater;
        private Context        context;

        public ImageGridAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count is capped at the limit: 10 selected images give 9 cells.
            int selectSize = selectedImages.size();
            return (selectSize >= maxImageCount) ? maxImageCount : selectSize;
        }

        @Override
        public View getView(View convertView, int index) {
            ImageViewHolder holder;
            // Uses a view holder so recycled cells skip findViewById.
            if (convertView == null) {
                holder = new ImageViewHolder();
                convertView = inflater.inflate(R.layout.item_topicimg_grid, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_grid_image);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }

            ImageItem item = selectedImages.get(index);
            String imgPath;

            if (item.isFromServer()) {
                String localPath = item.getImagePath();
                imgPath = CachePaths.getImagePath(localPath);
                if (!StringUtils2.isEmpty(imgPath)) {
                    File file = new File(imgPath);
                    if (!file.exists()) {
                        imgPath = item.getImagePath();
                    } else {
                        imgPath = "file://" + imgPath;
                    }
                }
            } else {
                String tmpPath = item.getThumbnailPath();
                if (StringUtils2.isEmpty(tmpPath)) {
                    tmpPath = item.getImagePath();
                } else {
                    // 判断缓存的图片是否存在，不存在，就用原图
                    File file = new File(tmpPath);
                    if (!file.exists()) {
                        tmpPath = item.getImagePath();
                    }
                }
                imgPath = "file://" + tmpPath;
            }
            Glide.with(context).load(imgPath).into(holder.imageView);
            holder.imageView.setBackgroundResource(R.drawable.ic_topic_image_border);
            return convertView;
        }

        public class ImageViewHolder {
            public ImageView imageView;
        }
    }
}
