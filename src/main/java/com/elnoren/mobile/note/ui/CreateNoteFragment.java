/*
 * Drives the screen for writing a new note or editing a stored one: a title field, a ContentView
 * body of text and images, and an attachment strip kept by AttachmentListManager.
 * onActivityCreated resolves which Note to edit (the passed one reloaded from NoteDao, the first
 * stored draft with edit status 5, or a fresh one), fills the views, then starts a repeating
 * auto-save timer. Attachment sources are opened from the operation panel through onPageChanged,
 * and their results return through onActivityResult, where each kind is converted into Attachments
 * and refreshAttachments re-enables the submit button. Saving goes saveNote to commitNote to a
 * NoteSaveTask on the shared executor, and onNoteCommitFinish matches the finishing event by
 * noteCid. Voice recording lives in a child VoiceRecordFragment whose callbacks keep the
 * voiceRecording, voiceUploading and panelState fields in step.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.KeyboardAwareFragment;
import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.chat.AttRedPacket;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.chat.ui.RecentImagePopup;
import com.elnoren.mobile.chat.ui.SmileInputCallback;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.clouddisk.CloudDiskMenuPopup;
import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.clouddisk.ui.FileManagerActivity;
import com.elnoren.mobile.common.FragmentWithHomeBottomActivity;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.editor.html.OperationFragment;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.ForwardCloudFile;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupSelector;
import com.elnoren.mobile.group.ui.AlbumActivity;
import com.elnoren.mobile.note.ContentItems;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.RedpacketAttchResult;
import com.elnoren.mobile.note.AttachmentListManager;
import com.elnoren.mobile.note.bean.AttLinker;
import com.elnoren.mobile.note.bean.AttRemind;
import com.elnoren.mobile.note.widget.ContentView;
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
import com.elnoren.reminder.activity.AddRemindActivity;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.image.ReminderManager;
import com.gartetor.common.ImageItem;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click handler for every button it binds, as a touch handler that closes the
 * recent-picture popup, as the listener of the operation panel (onPageChanged) and as the listener
 * of the voice recorder fragment.
 */
public class CreateNoteFragment extends KeyboardAwareFragment implements View.OnClickListener, View.OnTouchListener,
        SmileInputCallback, VoiceRecordFragment.VoiceRecordListener {

    /**
     * Request codes each pick one branch of onActivityResult; they must stay distinct from each
     * other and from the literal 65332 used there for a second video source.
     */
    public static final int REQUEST_SELECT_NOTEBOOK = 888;
    public static final int REQUEST_ATTACHMENT = 62246;
    private static int REQUEST_PICK_VIDEO = 65331;
    private static final int REQUEST_SELECT_IMAGES = 61222;
    private static final int REQUEST_PICK_IMAGE = 62242;
    private static final int REQUEST_EDIT_IMAGES = 65315;
    private static final int REQUEST_IMPORT_FILE = 62272;

    /**
     * Upper bound on images in the note body; getAttachmentCapacity subtracts the current image
     * count from it, and camera, album and multi-select entry points refuse to add when the result
     * is zero or less.
     */
    private static final int MAX_IMAGE_COUNT = 99999;
    /**
     * Static, so shared by every instance; it is reset to null in onDestroy.
     */
    public static String activeNoteCid = null;
    public static final int REQUEST_CHOOSE_FILE = 62226;

    public static final int REQUEST_VOICE_FILES = 62245;
    /**
     * One executor runs the notebook load, the note save task and the red-packet update post.
     */
    private static Executor EXECUTOR = ThreadPools.defaultExecutor();
    private static String TAG_OPERATION = "operation";
    private static String TAG_VOICE = "voice";
    /**
     * Created with the no-argument constructor, so bound to the looper of the thread that builds
     * the fragment; it times the recent-picture popup and the panel reset.
     */
    protected Handler postHandler = new Handler();
    EditText titleEdit;
    View loadingView;
    TextView loadingText;
    TextView subtitleView;
    ViewGroup bottomBar;
    ImageView voiceButton;
    ImageView cameraButton;
    ImageView pictureButton;
    UserInfo currentUser;
    private ImageView keyboardHiddenButton;
    ImageView operationButton;
    PopupWindow forwardPopup;
    ViewGroup footerPanel;
    View keyboardLayout;
    /**
     * Replaced by the "editMode" argument (false when the argument is absent) and then forced to
     * false by populateNote, so the screen opens in read mode until setEditMode(true) is called.
     */
    boolean editMode = true;
    /**
     * One-shot request such as "camera" or "voiceRecord" that onResume acts on once and then
     * clears.
     */
    String action = "";
    OperationFragment operationFragment;
    /**
     * Set by requestSave; while true, saveNote enforces the 20000 character limit, commitNote
     * cancels the timer, and an empty note is restored or the screen finished instead of being
     * skipped.
     */
    boolean exitRequested = false;
    Activity activity;
    String requestId;
    /**
     * Origin of the screen; FromConstants.TYPE_6 gives the body a 140 dp minimum height instead of
     * 300 dp.
     */
    int fromType;
    protected RecentImagePopup recentImagePopup;
    private com.elnoren.mobile.note.widget.ForwardTargetPopup forwardTargetPopup;
    private com.elnoren.mobile.group.dao.RecentPictureDao recentPictureDao;
    private ImageItem recentImage;
    public static final int REQUEST_RED_PACKET = 65346;
    public static final int REQUEST_SELECT_CONVERSATION = 65348;

    /**
     * True while a recording is held in the voice panel and not yet turned into an attachment;
     * back, save and the operation button all consult it before acting.
     */
    private boolean voiceRecording = false;
    private static final int REQUEST_CLOUD_WEB = 62248;

    public static final int REQUEST_WEB_RESULT = 65320;
    public static final int REQUEST_REMIND = 62247;
    private AttachmentViewLayout attachmentLayout;
    View panelView;
    boolean isPersonGroupDynamic = false;

    /**
     * Time of the last onPause, or 0 while resumed; saveNote skips saving once the screen has been
     * paused for more than 35 seconds.
     */
    private long pausedAt = 0;

    private TextView uploadingText;

    public static final int REQUEST_SELECT_RESOURCE = 65319;

    private static final int REQUEST_CAPTURE_IMAGE = 62241;
    private static final int REQUEST_CLOUD_DISK = 62244;

    TextView rightButton;

    /**
     * Target file for the camera capture; it is written into the saved state so the result can
     * still be found after the fragment is recreated while the camera is open.
     */
    File takePhotoFile;
    String takePhotoName;
    private ViewGroup noteBody;
    public static final int REQUEST_SELECT_NOTE = 65317;
    ArrayList<NoteBook> noteBooks;

    View menuContainer;
    boolean menuLocked = false;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    private boolean autoSave = true;

    /**
     * Either PANEL_NONE or PANEL_VOICE; openPanel sets the latter and hideKeyboardAndPanel resets
     * it, and showFooterPanelOrPanel compares it against the literals 0 and 2, which equal these
     * constants.
     */
    int panelState = PANEL_NONE;
    public static final int PANEL_NONE = 0;
    public static final int PANEL_VOICE = 2;
    /**
     * Repeating auto-save; a cancelled Timer cannot be scheduled again, so startAutoSaveTimer
     * builds a new one each time.
     */
    private Timer autoSaveTimer;
    private View titleBar;
    Note note;

    /**
     * Chooses the back behaviour: an existing note is saved on back, a new one is discarded or
     * confirmed.
     */
    boolean isExistingNote;
    TextView headerTitle;

    NoteBook noteBook;
    private ScrollView scrollView;
    /**
     * Snapshot taken right after an existing note is loaded; saveNote commits it back when the
     * user empties everything and leaves.
     */
    private Note originalNote;

    com.elnoren.mobile.note.db.NoteDao noteDao;
    com.elnoren.mobile.note.db.NoteBookDao noteBookDao;
    private com.elnoren.mobile.note.db.NoteImageDao noteImageDao;
    private ImageView cloudSyncButton;
    private ImageView deleteButton;
    private ImageView shareButton;
    private TextView privateFlagView;
    private AttachmentListManager attachmentManager;
    private SharedPreferences prefs;
    /**
     * Ids of red-packet attachments added in this session; when not empty, the discard dialog on
     * back shows an extra line of text.
     */
    private List<String> forwardedAttachmentIds = new ArrayList<>();
    private PopupWindow pendingPopup;

    private GroupSelector.SelectedGroupsListener groupSelectedCallback =
            new GroupSelectedCallback(this);
    private GroupSelector.SelectedGroupsListener groupListCallback =
            new GroupListCallback(this);
    ContentView contentView;
    private com.elnoren.mobile.note.db.FileRelationDao fileRelationDao;
    private com.elnoren.mobile.note.NoteEventAdapter noteEventListener = new ImageListener(this);
    Handler uiHandler = new Handler();
    Handler mainHandler = new Handler();
    /**
     * Empty until cacheNote stores the saved note's cid; until then onNoteCommitFinish ignores
     * every event.
     */
    String noteCid = "";
    /**
     * Item to focus once editing starts: -2 selects the title, -1 (the default) or the last index
     * scrolls to the end, other values scroll to that item.
     */
    private int editPos = 0;
    private static int REQUEST_LINKER = 65335;


    /**
     * The attached activity is kept because almost every method uses it as the Context and as the
     * host for dialogs and results.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container; bindViews must run here, before any lifecycle step touches the views.
        panelView = inflater.inflate(R.layout.create_note_view, null);
        bindViews(panelView);
        return panelView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touches on the root dismiss the recent-picture popup and are consumed by onTouch.
        view.setOnTouchListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is needed for onNoteCommitFinish and is undone in onDestroy.
        EventBus.getDefault().register(this);

        // The manager has to exist before populateNote, which feeds the note's stored attachments
        // into it.
        attachmentManager = new AttachmentListManager(activity);
        attachmentManager.setAttachmentLayout(attachmentLayout);

        noteBookDao = com.elnoren.mobile.note.db.NoteBookDao.getInstance(activity);
        noteDao = com.elnoren.mobile.note.db.NoteDao.getInstance(activity);
        noteImageDao = com.elnoren.mobile.note.db.NoteImageDao.getInstance(activity);
        noteBookDao = com.elnoren.mobile.note.db.NoteBookDao.getInstance(activity);
        fileRelationDao = com.elnoren.mobile.note.db.FileRelationDao.getInstance(activity);
        String title = null;
        ArrayList<Attachment> attachments = null;
        // Private preference file holding only "last_picture_time", read and written by the
        // recent-picture helpers.
        prefs = activity.getSharedPreferences("recent_picture", Context.MODE_PRIVATE);
        Bundle args = getArguments();
        if (args != null) {
            editMode = args.getBoolean("editMode", false);
            action = args.getString("action", "");
            note = args.getParcelable("note");
            noteBook = args.getParcelable("noteBook");
            // A notebook cid of "-1" or an empty cid means the root, which the rest of the class
            // represents as a null noteBook.
            if (noteBook != null && (TextUtils.equals("-1", noteBook.getCid()) || TextUtils.isEmpty(noteBook.getCid()))) {
                noteBook = null;
            }
            title = args.getString("title");
            fromType = args.getInt(com.elnoren.mobile.common.FromConstants.EXTRA_FROM);
            isPersonGroupDynamic = args.getBoolean("isPersonGroupDynamic", false);
            editPos = args.getInt("editPos", -1);
            attachments = args.getParcelableArrayList("listAttachment");
        }

        // No note passed: the first stored note with edit status 5 is reused as the draft, and
        // only if there is none is a new Note created with that status.
        if (note == null) {
            List<Note> notes = noteDao.getNotesByStatus(5);
            if (notes != null && !notes.isEmpty())
                note = notes.get(0);
            if (note == null) {
                note = new Note();
                note.setEditStatus(5);
            }

            isExistingNote = false;
            // Attachments passed in the arguments replace the draft's own; otherwise they are
            // rebuilt from the attachment JSON stored on the draft.
            if (attachments != null) {
                note.setAttachment(attachments);
            } else {
                String attStr = note.getAttachments();
                if (!TextUtils.isEmpty(attStr)) {
                    attachments = Attachment.getAttachmentsFromJson(attStr);
                    note.setAttachment(attachments);
                }
            }
            // Deferred by 50 ms on the main handler so it runs after the remaining setup in this
            // method has finished.
            mainHandler.postDelayed(new EditModeRunnable(this), 50);
        } else {
            isExistingNote = true;
            // Only the cid of the passed note is used; the content is reloaded from the database,
            // and the clone is taken before any edits so it can be restored later.
            note = noteDao.getNoteByCid(note.getCid());
            originalNote = (Note) note.clone();
            if (editMode) {
                mainHandler.postDelayed(new NoteRefreshTask(this), 300);
            }
        }

        currentUser = com.elnoren.mobile.login.SessionManager.getInstance(activity)
                .getCurrentUser();

        recentImagePopup = new RecentImagePopup(activity);
        // recentImagePopup must be created before this call, since populateNote installs its
        // selection listener.
        populateNote();

        // Runs after populateNote because it reads the title, body and attachments just filled in.
        updateSubmitState();
        initPopupMenu();
        updateBottomVisibility();

        if (note != null) {
            MobclickAgent.onEvent(activity, "openNote");
        }
        startAutoSaveTimer();

        // Created after populateNote, but before any path that calls hideKeyboardAndPanel, which
        // needs it.
        operationFragment = new OperationFragment();
        operationFragment.setOperationListener(this);
        setupTitle(title);
    }

    /**
     * Worked example: with 5 children and editPos 2, the item is not the last (index 4), the count
     * is reduced to 4, and since 0 < 2 < 4 the view scrolls to child 3's top; editPos 0 focuses
     * the first item without scrolling.
     */
    final void scrollToEditPos() {
        if (editPos == -2) {
            titleEdit.setFocusable(true);
            titleEdit.requestFocusFromTouch();
            titleEdit.setSelection(titleEdit.getText().length());
        } else {
            contentView.focusItem(editPos, true);
            int childCount = contentView.getChildCount();
            if (editPos == -1 || editPos == childCount - 1) {
                scrollView.scrollTo(0, contentView.getHeight());
            } else {
                childCount--;
                if (editPos > 0 && editPos < childCount) {
                    View child = contentView.getChildAt(editPos + 1);
                    scrollView.scrollTo(0, child.getTop());
                }
            }
        }
    }

    /**
     * Without a title argument, the notebook is looked up from the note's notebook cid, replacing
     * any notebook passed in, and the header is restyled; with a title the subtitle simply shows
     * it. Notebooks are loaded in the background either way.
     */
    private void setupTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            if (note != null && !TextUtils.isEmpty(note.getNotebookCid())) {
                noteBook = noteBookDao.getNoteBookByCid(note.getNotebookCid());
            }
            headerTitle.setTextColor(Color.BLACK);
            headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            subtitleView.setTextColor(0xff333333);
            updateTitleBar();
        } else {
            subtitleView.setText(title);
        }
        loadNotebooks();
    }

    /**
     * A null notebook shows the root label; otherwise the subtitle shows the notebook name, and
     * the private flag stays hidden for every opened state.
     */
    final void updateTitleBar() {
        if (noteBook == null) {
            headerTitle.setText("[" + activity.getString(R.string.tab_note) + "]");
            subtitleView.setText("根目录");
            privateFlagView.setVisibility(View.GONE);
        } else {
            if (noteBook.getOpenedState() == 1) {
                privateFlagView.setVisibility(View.GONE);
            } else if (noteBook.getOpenedState() == 2) {
                privateFlagView.setVisibility(View.GONE);
            } else if (noteBook.getOpenedState() == 3) {
                privateFlagView.setVisibility(View.GONE);
            } else {
                privateFlagView.setVisibility(View.GONE);
            }
            headerTitle.setText("[" + activity.getString(R.string.tab_note) + "]");
            subtitleView.setText(noteBook.getName());
        }
    }

    /**
     * The popup is built once and reused; each call only updates the highlighted target ("-1" for
     * the root) and the dismiss listener. The keyboard and bottom panel are closed first so the
     * popup is not covered.
     */
    final void showNoteBookPopup(View view) {
        subtitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_up, 0);
        subtitleView.setCompoundDrawablePadding(20);
        com.gartetor.util.ViewUtils.hideSoftInput(activity, titleEdit);
        hideKeyboardAndPanel();
        if (forwardTargetPopup == null) {
            forwardTargetPopup = new com.elnoren.mobile.note.widget.ForwardTargetPopup();

            forwardPopup = forwardTargetPopup.createPopup(activity);


            forwardTargetPopup.setListener(new ForwardPanelListener(this));
        }

        forwardTargetPopup.setNoteBookTarget(noteBook == null ? "-1" : noteBook.getCid());
        forwardPopup.setOnDismissListener(new PopupDismissListener(this));

        // From API 24 the popup is placed at an absolute y just below the title bar, using the
        // bar's window position plus its height plus 1 pixel; earlier platforms use a plain
        // drop-down under the bar.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] localtion = new int[2];
            titleBar.getLocationInWindow(localtion);

            forwardPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, localtion[1] + titleBar.getHeight() + 1);
        } else {
            forwardPopup.showAsDropDown(titleBar);
        }


        // While the popup is open the right button becomes a collapse action in the highlight
        // colour.
        rightButton.setText("收起");
        rightButton.setTextColor(getResources().getColor(R.color.blue_0099ff));
        WindowTracker.getInstance().onPopupShown(forwardPopup);
    }

    /**
     * GroupSelector is a shared singleton holding one listener; setting it here replaces any
     * earlier one, and onDestroy clears it.
     */
    final void openGroupSelector() {
        GroupSelector.getInstance().setListener(groupSelectedCallback);
        GroupSelector.startSingle(getActivity(), "小组");
    }

    private void loadNotebooks() {
        LoadNotebooksTask task = new LoadNotebooksTask(this);
        task.executeOnExecutor(EXECUTOR);
    }

    /**
     * Cid priority is the chosen notebook, then the note's notebook cid, then "-1" for the root
     * when both are empty.
     */
    final void openNoteBookSelector() {
        String cid = "";
        if (noteBook != null) {
            cid = noteBook.getCid();
        } else if (note != null) {
            cid = note.getNotebookCid();
        }
        if (TextUtils.isEmpty(cid)) {
            cid = "-1";
        }
        NoteNavigator.startNoteBookSelector(activity, cid);
    }

    /**
     * First run after 20 seconds, then every 15 seconds; a Timer runs its tasks on its own
     * background thread, not the main thread.
     */
    public void startAutoSaveTimer() {
        autoSaveTimer = new Timer();
        autoSaveTimer.schedule(new AutoSaveTimerTask(this), 20 * 1000, 15*1000);
    }

    /**
     * EventBus delivers on the posting thread by default, so the result is handed to mainHandler
     * before touching views; events for any other note are ignored.
     */
    @Subscribe
    public void onNoteCommitFinish(com.elnoren.mobile.note.model.NoteCommitFinishEvent event) {
        if (!TextUtils.isEmpty(noteCid)) {
            if (noteCid.equals(event.getNoteCid())) {
                mainHandler.post(new PublishResultRunnable(this, event));
            }
        }
    }

    /**
     * Views come from several R classes; the loading text is set once here and reused for every
     * save.
     */
    private void bindViews(View view) {
        scrollView = view.findViewById(io.vov.vitamio.R.id.scrollView);
        contentView = view.findViewById(R.id.contentView);
        noteBody = view.findViewById(R.id.rl_note_body);
        noteBody.setOnClickListener(this);
        attachmentLayout = view.findViewById(R.id.view_forward_info);
        attachmentLayout.setEditMode(true);
        attachmentLayout.setShowTailView(false);
        leftButton = view.findViewById(com.gartetor.core.R.id.btnLeft);
        privateFlagView = view.findViewById(R.id.iv_private_falg);
        headerTitle = view.findViewById(io.vov.vitamio.R.id.tvTitle);
        subtitleView = view.findViewById(R.id.tvTitle2);
        titleBar = view.findViewById(com.gartetor.core.R.id.viewTitleBar);
        rightButton = view.findViewById(com.gartetor.core.R.id.btnRight);
        titleView = view.findViewById(R.id.tvNoteTitle);
        titleEdit = view.findViewById(R.id.etTitle);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);


        loadingView = view.findViewById(com.gartetor.core.R.id.loading_view);
        loadingText = view.findViewById(io.vov.vitamio.R.id.tvLoading);
        loadingText.setText("正在保存...");

        slideInAnimation = AnimationUtils.loadAnimation(activity, io.vov.vitamio.R.anim.slide_in_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(activity, io.vov.vitamio.R.anim.slide_out_bottom);

        bottomBar = view.findViewById(R.id.vg_bottom);
        cameraButton = view.findViewById(R.id.iv_camera);
        pictureButton = view.findViewById(R.id.iv_pic_sel);
        cloudSyncButton = view.findViewById(R.id.iv_cloudsync);
        voiceButton = view.findViewById(R.id.iv_voice);
        deleteButton = view.findViewById(R.id.iv_delete);
        shareButton = view.findViewById(R.id.iv_share);
        keyboardHiddenButton = view.findViewById(R.id.iv_keyboard_hidden);
        operationButton = view.findViewById(R.id.iv_operation);

        footerPanel = view.findViewById(R.id.fl_footer_panel);
        keyboardLayout = view.findViewById(R.id.llkeyboard);
        uploadingText = view.findViewById(R.id.tvUploading);
        uploadingText.setVisibility(View.GONE);

        cameraButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        pictureButton.setOnClickListener(this);
        cloudSyncButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        keyboardHiddenButton.setOnClickListener(this);
        operationButton.setOnClickListener(this);

        contentView.setContentItemListener(noteEventListener);

        titleView.setOnClickListener(this);
        scrollView.setOnClickListener(this);
    }

    /**
     * The body is built from the note's stored content text, and stored attachments are added
     * before refreshing the strip.
     */
    final void populateNote() {
        titleEdit.setText(note.getTitle());
        titleView.setText(note.getTitle());

        ContentItems ci = new ContentItems(activity);
        ci.setContentText(note.getContent());

        contentView.setContentItems(ci);

        ArrayList<Attachment> atts = note.getAttachment();
        if (atts != null) {
            addAttachmentList(atts);
            refreshAttachments();
        }

        if (fromType == com.elnoren.mobile.common.FromConstants.TYPE_6) {
            noteBody.setMinimumHeight(com.gartetor.util.DisplayUtils.dpToPx(activity, 140));
        } else {
            noteBody.setMinimumHeight(com.gartetor.util.DisplayUtils.dpToPx(activity, 300));
        }
        // The screen starts in read mode; edit mode is entered later by clicks or by the posted
        // runnables.
        setEditMode(false);
        // Replaces the field's default of 32 with the resource value.
        titleMaxLength = getResources().getInteger(R.integer.title_maxLen);

        // The title watcher is added after setText, so filling in the stored title does not fire
        // it.
        recentImagePopup.setListener(new NoteImageSelectListener(this));
        titleEdit.addTextChangedListener(new NoteTitleWatcher(this));
    }

    /**
     * Only a path with no stored NoteImage is inserted; a path already known to the image DAO adds
     * nothing to the body.
     */
    final void addRecentImage(String file) {
        NoteImage images[] = new NoteImage[1];
        NoteImage image;
        image = noteImageDao.getNoteImageByLocalPath(file);
        if (image == null) {
            image = new NoteImage();
            image.setLocalPath(file);
            // The image code is a random UUID plus the original extension. For example, "/x/a.jpg"
            // becomes "<uuid>.jpg". A path without a "." gets no extension.
            String imageCode = UUID.randomUUID().toString()
                    + (file.lastIndexOf(".") >= 0 ? file.substring(file.lastIndexOf(".")) : "");
            image.setCode(imageCode);
            noteImageDao.insertNoteImage(image);
            images[0] = image;
            // The flag is set on the content view before the insert so it can treat this image as
            // one added from the recent-picture popup.
            contentView.setAddRecentImage(true);
            contentView.insertImages(images);
        }
    }

    protected long getLastPictureTime() {
        return prefs.getLong("last_picture_time", 0);
    }

    protected void setLastPictureTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_picture_time", time);
        // commit writes synchronously, so the new time is visible to the next check at once.
        editor.commit();
    }

    /**
     * Offers the newest gallery picture only when it is newer than the last recorded time and at
     * most 10 minutes (600000 ms) old; a picture taken 3 minutes ago after the last record
     * qualifies. Its time is recorded at once, so the same picture is not offered twice.
     */
    protected void checkRecentPicture() {
        recentImage = recentPictureDao.queryLatestImage();
        if (recentImage != null) {
            long lastPictureTime = getLastPictureTime();
            if (recentImage.getTokenTime() > lastPictureTime
                    && System.currentTimeMillis() - recentImage.getTokenTime() <= 10 * 60 * 1000) {
                setLastPictureTime(recentImage.getTokenTime());
                String url = recentImage.getImagePath();
                if (com.gartetor.util.StringUtils.isBlank(url))
                    url = recentImage.getImagePath();
                if (!com.gartetor.util.StringUtils.isBlank(url)) {
                    Glide.with(activity).load(url).into(recentImagePopup.imageView);
                    recentImagePopup.bindImagePath(url);
                    // Shown 300 ms later and dismissed at 5300 ms, leaving it on screen for about
                    // five seconds.
                    postHandler.postDelayed(new ShowPopupRunnable(this), 300);
                    postHandler.postDelayed(new DismissPopupRunnable2(this), 5300);
                }
            }
        }
    }

    /**
     * Returning true consumes the touch after any open popup is closed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (recentImagePopup.isShowing())
            recentImagePopup.dismiss();
        return true;
    }

    /**
     * Every attachment change ends here so the submit state follows the attachment list.
     */
    final void refreshAttachments() {
        attachmentManager.bindAttachmentLayout(new ReloadCallback(this));
        updateSubmitState();
    }

    /**
     * Each source kind has its own converter; groups and plain lists go through appendAttachments
     * while conversations, notebooks and notes go through setAttachments.
     */
    final void addGroupAttachments(List<Group> groups) {
        attachmentManager.appendAttachments(groups, new GroupAttachmentConverter(this));
    }

    private void addConversationAttachments(List<ConversationInfo> conversations) {
        attachmentManager.setAttachments(conversations, new ConversationAttachmentConverter(this));
    }

    private void addNoteBookAttachments(List<NoteBook> noteBooks) {
        attachmentManager.setAttachments(noteBooks, new NoteBookAttachmentConverter(this));
    }


    private void addRedPacketAttachment(Attachment attachment) {
        attachmentManager.addAttachment(attachment, new AttachmentConverter(this));
    }

    final void addAttachment(Attachment attachment) {
        attachmentManager.addAttachment(attachment, new DefaultAttachmentConverter(this));
    }

    private void addSingleAttachment(Attachment attachment) {
        attachmentManager.addAttachment(attachment, new AttachmentSingleProvider(this));
    }

    private void addAttachmentList(List<Attachment> attachments) {
        attachmentManager.appendAttachments(attachments, new AttachmentListProvider(this));
    }

    private void appendAttachmentList(List<Attachment> attachments) {
        attachmentManager.appendAttachments(attachments, new AttachmentItemProvider(this));
    }

    /**
     * The recent-picture DAO is closed and dropped here and reopened in onResume, so it is only
     * usable while resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausedAt = System.currentTimeMillis();
        // While a recording is held and not uploading, the pause is broadcast to the voice
        // holders.
        if (voiceRecording && !voiceUploading) {
            EventBus.getDefault().post(new com.elnoren.mobile.chat.holder.VoiceStateEvent(true));
        }
        recentPictureDao.close();
        recentPictureDao = null;
        com.gartetor.util.ViewUtils.hideSoftInput(activity, titleEdit);
    }

    /**
     * Edit mode shows the title EditText with a text right button; read mode shows the TextView,
     * copies the typed title into it, clears the right button's text and hides the keyboard.
     */
    final void setEditMode(boolean mode) {
        editMode = mode;
        if (editMode) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setBackgroundColor(0x00000000);
            rightButton.setText("完成");

            titleView.setVisibility(View.GONE);
            titleEdit.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("");

            titleView.setVisibility(View.VISIBLE);
            titleEdit.setVisibility(View.GONE);
            titleView.setText(titleEdit.getText());
            com.gartetor.util.ViewUtils.hideSoftInput(activity, titleEdit);
        }
        contentView.setEditModeWithUrl(editMode, action);
    }

    int titleMaxLength = 32;

    private TextView titleView;

    private TextView leftButton;

    PopupWindow pop;

    private View pv;

    /**
     * The photo menu popup is full width, focusable and touchable outside; the background drawable
     * lets outside touches and back dismiss it on older platforms. Every button in it is routed to
     * onClick.
     */
    public void initPopupMenu() {
        pop = new PopupWindow(activity);
        pv = activity.getLayoutInflater().inflate(R.layout.choosemenuview, null);
        menuContainer = pv.findViewById(R.id.menuBtns);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(pv);
        Button take = pv.findViewById(R.id.choose_camera);
        Button pick = pv.findViewById(R.id.choose_pick);
        Button cancel = pv.findViewById(R.id.choose_canncel);
        take.setOnClickListener(this);
        pick.setOnClickListener(this);
        cancel.setOnClickListener(this);
        menuContainer.setOnClickListener(this);
        pv.findViewById(R.id.rlMain).setOnClickListener(this);
    }

    public void resetPanel() {
    }

    /**
     * Submit is enabled as soon as any of title, body items or attachments is non-empty, checked
     * in that order.
     */
    final void updateSubmitState() {
        String title = titleEdit.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            setSubmitEnabled(true);
        } else {
            ContentItems ci = contentView.getContentItems();
            if (!ci.isEmpty()) {
                setSubmitEnabled(true);
            } else {
                ArrayList<Attachment> attachments = attachmentManager.getAttachmentList();
                if (attachments != null && !attachments.isEmpty()) {
                    setSubmitEnabled(true);
                } else {
                    setSubmitEnabled(false);
                }
            }
        }
    }

    /**
     * Disabling also stops clicks, so the right button cannot start a save for an empty note.
     */
    private void setSubmitEnabled(boolean yes) {
        if (yes) {
            rightButton.setTextColor(getResources().getColor(R.color.blue_0099ff));
            rightButton.setClickable(true);
        } else {
            rightButton.setTextColor(getResources().getColor(R.color.gray_999999));
            rightButton.setClickable(false);
        }
    }


    /**
     * Marks the save as the final one; the timer is cancelled before saving so no auto-save
     * overlaps it.
     */
    final void requestSave() {
        exitRequested = true;
        autoSaveTimer.cancel();
        saveNote();
    }

    /**
     * Bails out when the activity is gone or the screen has been paused for over 35 seconds; with
     * pausedAt 10000 and now 50000 the 40000 ms gap stops the save.
     */
    final void saveNote() {
        if (com.gartetor.util.ViewUtils.isActivityDestroyed(getActivity())) {
            return;
        }
        if (pausedAt > 0 && System.currentTimeMillis() - pausedAt > 35000) {
            return;
        }
        String title = titleEdit.getText().toString();
        // Text form of the content view, passed on with trace information to the save task.
        String content = contentView.toString();
        ContentItems ci = contentView.getContentItems();
        String json = ci.getContentText();
        if (exitRequested) {
            // The 20000 character limit is enforced only on the final save; auto-saves of longer
            // text still go through.
            if (json != null && json.length() > 20000) {
                com.gartetor.util.ToastUtils.showText(activity, "内容过长，请确保20000字以内");
                return;
            }
        }
        // Any of body JSON, title or attachments is enough to save; an empty auto-save does
        // nothing.
        if (!TextUtils.isEmpty(json) || !TextUtils.isEmpty(title) || !attachmentManager.isEmpty()) {
            note.setTitle(title);
            note.setContent(ci.getContentText());
            ArrayList<Attachment> attachments = attachmentManager.getAttachmentList();
            note.setAttachment(attachments);
            commitNote(note, content);
        } else {
            // On exit with everything emptied, an existing note is saved back as it was loaded,
            // and a new note just closes the screen.
            if (exitRequested) {
                if (originalNote != null) {
                    note = originalNote;
                    commitNote(note, content);
                } else {
                    finishActivity();
                }
            }
        }
    }

    /**
     * A null noteBook leaves the note's notebook cid unchanged; a chosen notebook overrides it.
     */
    private void commitNote(Note note, String content) {
        if (com.gartetor.util.ViewUtils.isActivityDestroyed(getActivity())) {
            return;
        }
        if (noteBook != null) {
            note.setNotebookCid(noteBook.getCid());
        }
        // The loading overlay appears only for the final save of a person group dynamic.
        if (exitRequested && isPersonGroupDynamic) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (exitRequested) {
            autoSaveTimer.cancel();
        }
        saveStartTime = System.currentTimeMillis();
        content = com.elnoren.mobile.util.DebugUtils.traceInfo("saveNote") + "\n" + content;
        NoteSaveTask noteTask = new NoteSaveTask(this, note, content);
        noteTask.executeOnExecutor(EXECUTOR);
    }

    /**
     * Drafts (edit status 5) get no reminders. For each type 27 attachment, a reminder with id 0
     * and a bean is new and queued for one batch add, while a nonzero id updates the existing
     * reminder keyed by its creation time; all share one note-info JSON built on first need.
     */
    final void scheduleReminders() {
        if (note.getEditStatus() == 5) {
            return;
        }
        List<RemindBean> remindBeans = new ArrayList<RemindBean>();
        List<Attachment> attachments = note.getAttachment();
        String json = null;
        List<Attachment> attReminds = new ArrayList<Attachment>();
        if (attachments != null && !attachments.isEmpty()) {
            for (Attachment attachment : attachments) {
                if (attachment.getAttachmentType() == 27) {
                    if (json == null) {
                        NoteInfo info = NoteInfo.convertFromNote(note);
                        info.setCreaterId(currentUser.getId());
                        info.setCreaterName(currentUser.getRealName());
                        info.setCreaterPic(currentUser.getAvatarUrl());
                        if (noteBook != null) {
                            info.setNotebookCid(noteBook.getCid());
                            info.setNotebookName(noteBook.getName());
                        }
                        Attachment noteAtt = ForwardAttachments.buildNoteInfoAttachment(activity,
                                info);
                        json = com.gartetor.common.JsonParser.getInstance().toJson(noteAtt);
                    }
                    AttRemind reminder = attachment.getAtt_remind();
                    if (reminder != null) {
                        if (reminder.getRemindId() == 0) {
                            if (reminder.getRemindBean() != null) {
                                attReminds.add(attachment);
                                remindBeans.add(reminder.getRemindBean());
                            }
                        } else {
                            ReminderManager.updateRemind(activity, Long.valueOf(attachment.getAtt_remind().getCreatTime()), json);
                        }
                    }
                }
            }
            if (!remindBeans.isEmpty()) {
                // Returned beans are matched to attachments by object identity; a match gets the
                // new id and drops the bean, so the next run treats it as existing and updates it.
                List<RemindBean> ids = ReminderManager.addReminds(activity, remindBeans, json);
                int i = 0;
                for (Attachment attachment : attReminds) {
                    AttRemind reminder = attachment.getAtt_remind();
                    int length = ids.size();
                    for (i = 0; i < length; i++) {
                        RemindBean remindBean = ids.get(i);
                        if (remindBean == reminder.getRemindBean()) {
                            reminder.setRemindId(remindBean.getId());
                            reminder.setRemindBean(null);
                        }
                    }
                }
            }
        }

    }

    /**
     * For each type 19 attachment with a red packet, an entry {id, attachs} is built, where
     * attachs is the JSON of one parameter object carrying the note cid, title and stype "4"; the
     * post is sent only if at least one entry exists.
     */
    final void submitRedPacketAttachments() {
        ArrayList<Attachment> attachments = note.getAttachment();
        if (attachments != null && !attachments.isEmpty()) {
            RedPaperParam paperParam = new RedPaperParam();
            paperParam.setSid(note.getCid());// 笔记Id
            paperParam.setName(note.getNoteTitle(activity));// 标题
            paperParam.setStype("4");
            JSONArray arr = new JSONArray();
            try {
                for (Attachment att : attachments) {
                    // 红包
                    if (att.getAttachmentType() == 19
                            && att.getAtt_red_packet() != null) {
                        AttRedPacket attRedPacket = att.getAtt_red_packet();
                        JSONObject obj = new JSONObject();
                        obj.put("id", attRedPacket.getId());
                        obj.put("attachs", com.gartetor.common.JsonParser.getInstance().toJson(paperParam));
                        arr.put(obj);
                    }
                }
                if (arr.length() > 0) {
                    String url = ApiUrls.updateAttachsUrl();
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("redpacketAttach", arr.toString()));
                    com.gartetor.task.PostTask<RedpacketAttchResult> task = new com.gartetor.task.PostTask<RedpacketAttchResult>(
                            activity, url, params, RedpacketAttchResult.class, new NoteLoadTask(this));
                    task.executeOnExecutor(EXECUTOR);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    long saveStartTime = 0;

    final void finishActivity() {
        activity.finish();
    }

    /**
     * Runs before super.onResume so the launch starts as the screen appears.
     */
    @Override
    public void onResume() {
        // The camera or recorder the caller asked for is launched once; action is cleared at the
        // end of this method so later resumes do not launch it again.
        if (TextUtils.equals(action, "camera")) {
            openCamera();
        } else if (TextUtils.equals(action, "voiceRecord")) {
            openVoiceRecorder();
        }

        super.onResume();
        // Clearing pausedAt lets saveNote run again after a pause.
        pausedAt = 0;
        if (voiceRecording && !voiceUploading) {
            EventBus.getDefault().post(new com.elnoren.mobile.chat.holder.VoiceStateEvent(false));
        }

        // A fresh DAO is opened on each resume to pair with the close in onPause.
        recentPictureDao = new com.elnoren.mobile.group.dao.RecentPictureDao();
        recentPictureDao.open(activity);
        // The keyboard is hidden only when no camera or recorder launch was requested.
        if (TextUtils.isEmpty(action)) {
            mainHandler.postDelayed(new HideKeyboardRunnable(this), 300);
        }
        action = "";
        mainHandler.postDelayed(new ClearTitleRunnable(this), 100);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * One handler serves the title bar, the bottom bar and the photo menu popup; popup buttons are
     * matched by view id and the rest by reference.
     */
    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            com.gartetor.util.ViewUtils.hideSoftInput(activity, titleEdit);
            onBackPressed();
        } else if (v == rightButton) {
            // Clicks within 1000 ms of the previous one are dropped, so one tap cannot start two
            // saves or shares.
            if (CommonUtils.isFastClick(1000))
                return;
            if (editMode) {
                handleSaveClick();
            } else {
                shareNote();
            }
        } else if (v.getId() == R.id.choose_camera) {
            openCamera();
            hidePanelDelayed();
        } else if (v.getId() == R.id.choose_canncel || v.getId() == R.id.rlMain) {

            showFooterPanel(false);
        } else if (v.getId() == R.id.llImgChooseTip) {
            showFooterPanel(true);
        } else if (v == cameraButton) {

            openCamera();
        } else if (v == pictureButton) {
            openAlbum();

        } else if (v == deleteButton) {
            confirmDeleteNote();
        } else if (v == contentView) {
            if (!editMode) {
                setEditMode(true);
            }
        } else if (v == cloudSyncButton) {
            com.gartetor.util.ToastUtils.showText(activity, "攻城狮正在开发中，敬请期待");
        } else if (v == voiceButton) {
            // While a recording is held, the voice button only reopens the panel when it is
            // closed, keeping the recording.
            if (voiceRecording) {
                if (panelState == PANEL_NONE) {
                    openPanel();
                }
            } else {
                openVoiceRecorder();
            }
        } else if (v == shareButton) {
            shareNote();
        } else if (v == titleView) {
            if (!editMode) {
                setEditMode(true);
                titleEdit.requestFocus();
                titleEdit.requestFocusFromTouch();
                titleEdit.setSelection(titleEdit.getText().length());
                com.gartetor.util.ViewUtils.showSoftInput(activity, titleEdit);
            }
        } else if (v == keyboardHiddenButton) {
            com.gartetor.util.ViewUtils.hideSoftInput(activity, titleEdit);
            hideKeyboardAndPanel();
        } else if (v == operationButton) {
            showFooterPanelOrPanel();
        }
    }

    /**
     * Each press first checks for a recent picture to offer. While recording, a closed panel opens
     * and an open one asks whether to drop the recording; otherwise the operation panel toggles.
     */
    private void showFooterPanelOrPanel() {
        checkRecentPicture();
        if (voiceRecording) {
            if (panelState == 0) {
                openPanel();
            } else if (panelState == 2) {
                showCancelVoiceDialog();
            }
        } else {
            togglePanel();
        }
    }

    /**
     * Any voice fragment is removed first so the operation panel replaces it.
     * commitAllowingStateLoss avoids the exception a plain commit throws after the state is saved.
     */
    private void togglePanel() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_VOICE);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        if (panelState == PANEL_NONE) {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_footer_panel, operationFragment)
                    .commitAllowingStateLoss();
            openPanel();
        } else if (panelState == PANEL_VOICE) {
            hideKeyboardAndPanel();
            onKeyboardHidden();
        }
    }

    /**
     * The message depends on voiceUploading.
     */
    public void showCancelVoiceDialog() {
        CustomerDialog dialog = new CustomerDialog(activity);
        if (voiceUploading) {
            dialog.setMessage("录音未上传，是否放弃上传？");
        } else {
            dialog.setMessage("录音未完成，是否放弃录音？");
        }
        dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, null)
                .setPositiveButton(R.string.ok, new ConfirmOkListener(this));
        dialog.show();
    }

    public void showDiscardVoiceConfirm(boolean recording) {
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage("录音还未上传，决定放弃录音发布吗？");
        dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, null).setPositiveButton(R.string.ok,
                new ConfirmDismissListener(this, recording));

        dialog.show();
    }

    /**
     * Hides the keyboard before marking the panel open; the panel layout is reset 50 ms later, and
     * holders are told a recording is on screen.
     */
    public void openPanel() {
        com.gartetor.util.ViewUtils.hideSoftInput(activity, titleEdit);
        panelState = PANEL_VOICE;
        postHandler.postDelayed(new ResetPanelRunnable(this), 50);
        if (voiceRecording && !voiceUploading) {
            EventBus.getDefault().post(new com.elnoren.mobile.chat.holder.VoiceStateEvent(true));
        }
    }

    /**
     * Returns the bottom bar to its keyboard layout: panel hidden, operation page reset to 0,
     * picture button hidden, camera and voice shown.
     */
    public void hideKeyboardAndPanel() {
        operationFragment.setCurrentPage(0);
        footerPanel.setVisibility(View.GONE);
        keyboardLayout.setVisibility(View.VISIBLE);
        pictureButton.setVisibility(View.GONE);
        cameraButton.setVisibility(View.VISIBLE);
        voiceButton.setVisibility(View.VISIBLE);
        operationButton.setImageResource(R.drawable.note_panel_open);
        panelState = PANEL_NONE;
        if (voiceRecording && !voiceUploading) {
            EventBus.getDefault().post(new com.elnoren.mobile.chat.holder.VoiceStateEvent(false));
        }
    }

    private void shareNote() {
        shareNoteToForward();
    }

    /**
     * Uses the stored copy's edit status; any value other than 0 only shows the loading overlay,
     * and status 0 forwards note info with a share URL built from the cid and the session user,
     * under source type 2.
     */
    public void shareNoteToForward() {
        Note noteInDb = noteDao.getNoteByCid(note.getCid());
        if (noteInDb.getEditStatus() != 0) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            NoteInfo noteInfo = NoteInfo.convertFromNote(note);
            noteInfo.setShareUrl(String.format("http://share.example/share/note/%s/note_detail", note.getCid()));
            UserInfo uinfo = com.elnoren.mobile.login.SessionManager.getInstance(activity)
                    .getCurrentUser();
            noteInfo.setCreaterId(uinfo.getId());
            noteInfo.setCreaterName(uinfo.getRealName());
            noteInfo.setCreaterPic(uinfo.getAvatarUrl());

            SourceData fsd = new SourceData();
            fsd.setSourceType(2);
            fsd.setNoteInfo(noteInfo);
            ForwardAttachments.launchForward(activity, fsd);
        }
    }

    private void hidePanelDelayed() {
        mainHandler.postDelayed(new DismissPopupRunnable(this), 210);
    }

    /**
     * Shows only when not already visible; hiding is skipped while menuLocked is set, and only the
     * slide-out animation is started here, with AnimationEndListener attached.
     */
    private void showFooterPanel(boolean show) {
        if (show && !pop.isShowing()) {
            pop.showAtLocation(panelView, Gravity.BOTTOM, 0, 0);
            WindowTracker.getInstance().onPopupShown(pop);
            menuContainer.startAnimation(slideInAnimation);
        } else if (!show && pop.isShowing() && !menuLocked) {
            slideOutAnimation.setAnimationListener(new AnimationEndListener(this));
            menuContainer.startAnimation(slideOutAnimation);
        }
    }

    /**
     * Refuses when no image capacity is left or external storage is not mounted. The output file
     * is named with the pattern "yyyyMMdd HHmmss" plus ".jpg" in the topic image folder, created
     * if missing.
     */
    private void openCamera() {
        if (getAttachmentCapacity() <= 0) {
            com.gartetor.util.ToastUtils.showText(activity, "一篇笔记最多包含99999张图片哦");
        } else {
            if (!editMode) {
                setEditMode(true);
            }
            if (!Environment.getExternalStorageState().equals("mounted")) {
                com.gartetor.util.ToastUtils.showTextRes(activity, R.string.msg_no_sdcard);
            } else {
                File dir = new File(com.elnoren.util.AppPaths.STORAGE_DIR + "/topicimg/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                takePhotoName = new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date()) + ".jpg";
                takePhotoFile = new File(dir, takePhotoName);
                Uri uri = Uri.fromFile(takePhotoFile);
                intent.putExtra("orientation", 0);
                intent.putExtra("output", uri);
                // Started through the host activity, so the result first arrives at the activity's
                // onActivityResult with REQUEST_CAPTURE_IMAGE.
                getActivity().startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
            }
        }
    }

    /**
     * Opens the album with an empty pre-selection, the original-image option on and a limit of 9
     * images per pick.
     */
    private void openAlbum() {
        if (getAttachmentCapacity() <= 0) {
            com.gartetor.util.ToastUtils.showText(activity, "一篇笔记最多包含99999张图片哦");
        } else {
            if (!editMode) {
                setEditMode(true);
            }
            Intent intent = new Intent();
            intent.setClass(activity, AlbumActivity.class);
            intent.putExtra("selectedBmp", new ArrayList<ImageItem>());
            intent.putExtra("canChooseOriginalImg", 1);
            intent.putExtra("imgMaxSize", 9);
            getActivity().startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    /**
     * An existing note is saved. A new note is blocked while an upload runs; with trimmed title
     * and body empty, no attachments and no recording, the draft is marked deleted and the screen
     * closes, otherwise the user must confirm discarding. Back is always consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (isExistingNote) {
            handleSaveClick();
        } else {
            if ((Boolean) PrefsUtils.getValue(activity, "UPLOADTASKSTATE", false)) {
                MediaFileUtil.showUploadDialog(activity, titleView);
            } else {
                String title = titleEdit.getText().toString().trim();
                ContentItems items = contentView.getContentItems();
                String contentText = items.getContentText();
                contentText = contentText.trim();
                if (TextUtils.isEmpty(contentText) && TextUtils.isEmpty(title)
                        && attachmentManager.isEmpty() && !voiceRecording) {
                    noteDao.markDeleted(note);
                    activity.finish();
                } else {
                    CustomerDialog dlg = new CustomerDialog(activity);
                    dlg.setMessage("您真的要放弃此次编辑吗？");
                    if (!forwardedAttachmentIds.isEmpty()) {
                        dlg.setIntroductionText("此次扣款将在24小时后退回个人钱包", 12, com.gartetor.core.R.color.account_gray);
                    }
                    dlg.setPositiveButton(R.string.ok,
                            new DiscardNoteListener(this))
                            .setNegativeButton(io.vov.vitamio.R.string.cancel, null).show();
                }
            }
        }
        return true;
    }

    /**
     * A draft's status 5 becomes 1 before saving, so a later new-note screen no longer picks this
     * note up as the draft.
     */
    private void handleSaveClick() {
        if ((Boolean) PrefsUtils.getValue(activity, "UPLOADTASKSTATE", false)) {
            MediaFileUtil.showUploadDialog(activity, titleView);
        } else {
            if (voiceRecording) {
                showDiscardVoiceConfirm(true);
            } else {
                if (note.getEditStatus() == 5) {
                    note.setEditStatus(1);
                }
                requestSave();
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores only when the field was lost, leaving a live value alone.
        if (takePhotoFile == null && savedInstanceState != null) {
            takePhotoFile = (File) savedInstanceState.getSerializable("mTakePhoto");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mTakePhoto", takePhotoFile);
    }

    /**
     * Camera, album and multi-select branches fill mResultList, which addImages consumes at the
     * end; every other branch leaves it empty, so that final call does nothing for them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        List<ImageItem> mResultList = new ArrayList<ImageItem>();
        if (requestCode == REQUEST_CAPTURE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                if (takePhotoFile != null) {
                    ImageItem item = new ImageItem();
                    item.setImagePath(takePhotoFile.getPath());
                    mResultList.add(item);
                    scanMedia();
                    // Recording the capture time stops the recent-picture popup from offering this
                    // same photo.
                    setLastPictureTime(System.currentTimeMillis());
                }
            }
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                mResultList = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
            }
        } else if (requestCode == REQUEST_WEB_RESULT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<Attachment> attachments = data.getParcelableArrayListExtra("attachmentList");
                if (attachments != null) {
                    appendAttachmentList(attachments);
                    refreshAttachments();
                }
            }
        } else if (requestCode == REQUEST_SELECT_RESOURCE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    ArrayList<Resource> listResource = bundle.getParcelableArrayList("selectedResource");
                    if (listResource != null) {
                        addResources(listResource);
                        refreshAttachments();
                    }
                }
            }
        } else if (requestCode == REQUEST_SELECT_NOTE && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<Note> listNote = data.getParcelableArrayListExtra("listSelectedNote");
                ArrayList<NoteBook> listNoteBook = data.getParcelableArrayListExtra("listSelectedNoteBook");
                if (listNote != null) {
                    addNotes(listNote);
                }
                if (listNoteBook != null) {
                    addNoteBooks(listNoteBook);
                }
                refreshAttachments();
            }
        } else if (requestCode == this.REQUEST_RED_PACKET) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Attachment attachment = data.getParcelableExtra("attachment");
                addRedPacketAttachment(attachment);
                refreshAttachments();
                // Tracked for the extra line in the discard dialog on back.
                forwardedAttachmentIds.add(attachment.getId());
            }
        } else if (requestCode == this.REQUEST_SELECT_CONVERSATION) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<ConversationInfo> selectedItems = data.getParcelableArrayListExtra("selectedItems");
                if (selectedItems != null) {
                    addConversationAttachments(selectedItems);
                }
                refreshAttachments();
            }
        } else if (requestCode == REQUEST_CLOUD_DISK) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    ArrayList<ForwardCloudFile> listResource = bundle.getParcelableArrayList("selectedCloudList");
                    if (listResource != null) {
                        addCloudFiles(listResource);
                        refreshAttachments();
                        updateSubmitState();
                    }
                }
            }
        } else if (requestCode == REQUEST_SELECT_NOTEBOOK) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<NoteBook> list = data.getParcelableArrayListExtra("selectedNotebooks");
                // Only the first selected notebook is used; "-1" selects the root.
                if (list != null && !list.isEmpty()) {
                    NoteBook nb = list.get(0);
                    if (TextUtils.equals("-1", nb.getCid())) {
                        noteBook = null;
                    } else {
                        noteBook = nb;
                    }
                    updateTitleBar();
                }
            }
        } else if (requestCode == REQUEST_ATTACHMENT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Attachment attachment = (Attachment) data.getParcelableExtra("attachment");
                addAttachment(attachment);
                refreshAttachments();
            }
        } else if (requestCode == REQUEST_REMIND) {
            // The reminder becomes a type 27 attachment still holding its bean, so
            // scheduleReminders can add or update it on a later save.
            if (resultCode == Activity.RESULT_OK && data != null) {
                RemindBean remind = data.getParcelableExtra("reminder");
                if (remind != null) {
                    AttRemind ar = new AttRemind();
                    ar.setHappenTime(remind.happenTime);
                    ar.setRemindContent(remind.remindContent);
                    ar.setCreatTime(remind.getCreatTime());
                    ar.setRemindId(remind.getId());
                    ar.setRemindTime(remind.getRemindTime());
                    ar.setRemindBean(remind);
                    Attachment attachment = new Attachment();
                    attachment.setAttachmentType(27);
                    attachment.setAtt_remind(ar);
                    addAttachment(attachment);
                    refreshAttachments();
                }
            }
        } else if (requestCode == REQUEST_VOICE_FILES) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                @SuppressWarnings("unchecked")
                List<Attachment> attachMents = (List<Attachment>) data.getSerializableExtra("attachMents");
                if (attachMents != null && !attachMents.isEmpty()) {
                    // The strip is refreshed after each added file.
                    for (Attachment attachment : attachMents) {
                        addAttachment(attachment);
                        refreshAttachments();
                    }
                }
            }
        } else if (requestCode == REQUEST_CLOUD_WEB) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String json = data.getStringExtra("value");
                ArrayList<ForwardCloudFile> fileList = com.elnoren.mobile.clouddisk.CloudDiskUtils.parseCloudDiskFiles(json,
                        com.elnoren.mobile.login.SessionManager.getInstance(getActivity())
                                .getCurrentUser());
                if (fileList != null) {
                    addCloudFiles(fileList);
                    refreshAttachments();
                    updateSubmitState();
                }
            }
        } else if (requestCode == REQUEST_PICK_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                handleVideoUri(data.getData());
            }
        } else if (requestCode == 65332) {
            if (resultCode == Activity.RESULT_OK) {
                handleVideoUri(Uri.parse(data.getStringExtra("video_uri")));
            }
        } else if (requestCode == REQUEST_SELECT_IMAGES) {
            if (resultCode == Activity.RESULT_OK) {
                // Over capacity, the method returns before the selection reaches addImages.
                if (getAttachmentCapacity() <= 0) {
                    com.gartetor.util.ToastUtils.showText(activity, "一篇笔记最多包含" + MAX_IMAGE_COUNT + "张图片哦");
                    return;
                }
                ArrayList<ImageItem> mResults = (ArrayList<ImageItem>) data
                        .getSerializableExtra("selectedImages");
                if (mResults != null) {
                    mResultList.addAll(mResults);
                }
            }
        } else if (requestCode == REQUEST_LINKER) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    handleShareIntent(data);
                }
            }
        } else if (requestCode == REQUEST_EDIT_IMAGES) {
            // Edited images replace the body's image set through syncImages, which also receives a
            // null or empty list; the return skips addImages.
            if (resultCode == Activity.RESULT_OK) {
                List<ImageItem> mResults = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
                if (mResults != null && !mResults.isEmpty()) {
                    mResultList.clear();
                    mResultList.addAll(mResults);
                } else {
                    mResultList.clear();
                }
                this.contentView.syncImages(mResults);
                return;
            }
        } else if (requestCode == REQUEST_IMPORT_FILE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle b = data.getBundleExtra("data");
                if (b != null) {
                    ArrayList<ImportFileInfo> selCldFiles = (ArrayList<ImportFileInfo>) b
                            .getSerializable("selectFile");
                    // Only the first chosen file is uploaded; with no file, a failure toast is
                    // shown.
                    if (selCldFiles != null && !selCldFiles.isEmpty()) {
                        ImportFileInfo importFile = selCldFiles.get(0);
                        uploadImportFile(importFile);
                        return;
                    }
                }
                com.gartetor.util.ToastUtils.showText(activity, "选择文件失败!");
            }
        }
        addImages(mResultList);
    }

    /**
     * Known paths reuse their stored NoteImage, new ones get a record with the original-upload
     * flag and a UUID code with the path's extension; all images are then inserted in the order
     * picked.
     */
    private void addImages(List<ImageItem> mResultList) {
        if (mResultList != null && !mResultList.isEmpty()) {
            NoteImage images[] = new NoteImage[mResultList.size()];
            ImageItem item;
            String path;
            NoteImage image;
            for (int i = 0; i < mResultList.size(); i++) {
                item = mResultList.get(i);
                path = item.getImagePath();
                image = noteImageDao.getNoteImageByLocalPath(path);
                if (image == null) {
                    image = new NoteImage();
                    image.setLocalPath(path);
                    image.setUploadOriginal(item.isUploadOriginal());
                    String imageCode = UUID.randomUUID().toString()
                            + (path.lastIndexOf(".") >= 0 ? path.substring(path.lastIndexOf(".")) : "");
                    image.setCode(imageCode);
                    noteImageDao.insertNoteImage(image);
                }
                images[i] = image;
            }
            contentView.insertImages(images);
        }
    }

    /**
     * The progress popup is anchored to the header and both listeners are set before the task
     * runs; files go to the "/Upload-Files" folder.
     */
    void uploadImportFile(ImportFileInfo importFile) {
        UploadProgressPopup progressPop = new UploadProgressPopup(activity, headerTitle);
        CloudFileUploadTask uploadTask = new CloudFileUploadTask(importFile, "/Upload-Files");
        progressPop.setListener(new CloudDiskCallback(this, uploadTask, importFile));
        uploadTask.setListener(new UploadResultCallback( this, progressPop, importFile));
        uploadTask.execute();
    }

    /**
     * Builds a type 31 link attachment; appending an empty string turns a missing extra into the
     * text "null" rather than a null field. Shared text is also appended to the body.
     */
    private void handleShareIntent(Intent intent) {
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("text");
        String img = intent.getStringExtra("img");
        String url = intent.getStringExtra("linker_url");
        AttLinker linker = new AttLinker();
        linker.setTitle(title + "");
        linker.setTextContent(content + "");
        linker.setImgUrl(img + "");
        linker.setUrl(url + "");
        Attachment attach = new Attachment();
        attach.setAttachmentType(31);
        attach.setAtt_linker(linker);
        addSingleAttachment(attach);
        refreshAttachments();
        if (!TextUtils.isEmpty(content)) {
            ContentItems items = contentView.getContentItems();
            items.setContentText(items.getContentText() + content);
            contentView.setContentItems(items);
        }
    }

    /**
     * Hides the loading overlay before parsing the chosen video; the parsed attachment comes back
     * through AttachmentCallback.
     */
    private void handleVideoUri(Uri videoUri) {
        loadingView.setVisibility(View.GONE);
        MediaFileUtil
                .parseVideoUriWithView(activity, videoUri, new AttachmentCallback( this), titleView);
    }

    private void scanMedia() {
        MediaScanThread mediaScanThread = new MediaScanThread(this);
        mediaScanThread.run();
    }

    /**
     * One attachment per cloud file, each tagged with the current session user.
     */
    final List<Attachment> buildCloudAttachments(ArrayList<ForwardCloudFile> cloudList) {
        List<Attachment> attachments = new ArrayList<>();
        for (ForwardCloudFile fileItem : cloudList) {
            UserInfo user = com.elnoren.mobile.login.SessionManager.getInstance(activity)
                    .getCurrentUser();
            Attachment cloudFile = ForwardAttachments.buildCloudFileAttachment(fileItem, user);
            attachments.add(cloudFile);
        }
        return attachments;
    }

    private void addCloudFiles(ArrayList<ForwardCloudFile> cloudList) {
        if (cloudList != null) {
            attachmentManager.appendAttachments(cloudList, new ForwardCloudFileCallback(this, cloudList));
        }
    }

    private void addResources(ArrayList<Resource> resources) {
        attachmentManager.appendAttachments(resources, new ResourceAttachmentCallback(this));
    }

    private void addNotes(ArrayList<Note> notes) {
        attachmentManager.setAttachments(notes, new NoteAttachmentCallback(this));
    }

    private void addNoteBooks(ArrayList<NoteBook> noteBooks) {
        addNoteBookAttachments(noteBooks);
    }

    /**
     * Undoes the listener, EventBus and timer set up earlier and clears the static cid.
     */
    @Override
    public void onDestroy() {
        GroupSelector.getInstance().clearListener();
        EventBus.getDefault().unregister(this);
        if (autoSaveTimer != null) {
            autoSaveTimer.cancel();
        }
        activeNoteCid = null;
        super.onDestroy();
    }

    /**
     * Worked example: with 3 images in the body, 99999 - 3 = 99996 more may be added.
     */
    final int getAttachmentCapacity() {
        ContentItems ci = contentView.getContentItems();
        return MAX_IMAGE_COUNT - ci.getNoteImages().size();
    }

    private void confirmDeleteNote() {
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage("您确定要删除笔记？");
        dialog.setNegativeButtonText("取消", null).setPositiveButtonText("确定", new DeleteNoteListener(this));
        dialog.show();
    }

    /**
     * Keeps the saved note's cid, by which the end of its upload (NoteCommitFinishEvent) is
     * recognized.
     */
    final void cacheNote() {
        noteCid = note.getCid();
    }

    /**
     * Tells the note lists that a note was saved.
     */
    final void notifyNoteChanged() {
        com.elnoren.mobile.note.sync.NoteCacheManager.getInstance(activity).invalidate();
    }

    /**
     * A note with a cid is marked deleted and queued as a pending "type_commit_note" commit; one
     * without a cid only gets edit status 2 in memory. The screen closes in both cases.
     */
    final void finishEditing() {
        if (!TextUtils.isEmpty(note.getCid())) {
            noteDao.markDeleted(note);
            com.elnoren.mobile.note.NoteSyncManager.getInstance(activity).commitPending("type_commit_note", note.getCid());
        } else {
            note.setEditStatus(2);
        }
        finishActivity();
    }

    /**
     * Both runnables use the same 30 ms delay, so the handler runs them in posting order: hide
     * first, then show.
     */
    @Override
    protected void onKeyboardShown() {
        mainHandler.postDelayed(new HideHomeBottomRunnable(this), 30L);
        if (activity instanceof FragmentWithHomeBottomActivity) {
            mainHandler.postDelayed(new ShowHomeBottomRunnable(this), 30L);
        }
    }

    @Override
    protected void onKeyboardHidden() {
        if (activity instanceof FragmentWithHomeBottomActivity) {
            mainHandler.postDelayed(new HideHomeBottomRunnable2(this), 30L);
        }
    }

    /**
     * The bottom bar is hidden while the host's bottom bar is visible, so only one of the two
     * shows.
     */
    private void updateBottomVisibility() {
        if (activity instanceof FragmentWithHomeBottomActivity) {
            boolean shown = ((FragmentWithHomeBottomActivity) activity).isBottomVisible();
            if (shown) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSmileSelected(SmileUtils.Smile smile) {
    }

    @Override
    public void onExpressionSelected(ExpressionInfo info) {
    }

    /**
     * Positions are compared with string resource ids of the panel entries. Video is checked first
     * so a running upload shows its dialog; every later entry is blocked with a toast while an
     * upload runs, and several entries do nothing.
     */
    @Override
    public void onPageChanged(int position) {
        boolean isUploadTask = (boolean) PrefsUtils.getValue(activity, "UPLOADTASKSTATE", false);
        if (position == R.string.attach_video) {
            if (isUploadTask) {
                MediaFileUtil.showUploadDialog(activity, titleView);
            } else {
                MediaFileUtil.pickVideoFile(activity);
            }
        } else if (isUploadTask) {
            com.gartetor.util.ToastUtils.showText(activity, "视频上传中,请稍后...");
        } else if (position == R.string.attach_take_pic) {
            openCamera();
        } else if (position == R.string.attach_picture) {
            openAlbum();
        } else if (position == R.string.attach_note) {
            openNoteSelector();
        } else if (position == R.string.attach_vote) {
        } else if (position == R.string.attach_my) {
            openResourceSelector();
        } else if (position == R.string.attach_yun_pan) {
            openCloudDiskMenu();
        } else if (position == R.string.attach_qa) {
            openQa();
        } else if (position == R.string.attach_topic) {
        } else if (position == R.string.attach_live) {
            openLive();
        } else if (position == R.string.attach_sign_in) {
            openSignIn();
        } else if (position == R.string.attach_preemptive_answer) {

        } else if (position == R.string.attach_sel_person) {

        } else if (position == R.string.attach_red_packet) {
            openRedPacket();
        } else if (position == R.string.attach_group) {
            openGroupPicker();
        } else if (position == R.string.attach_chat_group) {
            openChatForward();
        } else if (position == R.string.attach_voice) {
            openVoice();
        } else if (position == R.string.attach_remind) {
            openRemindPage();
        } else if (position == R.string.attach_linker) {
            openLinkerActivity();
        }
    }

    /**
     * Started from the fragment, so the result returns to this fragment's onActivityResult under
     * REQUEST_LINKER.
     */
    private void openLinkerActivity() {
        Intent intent = new Intent(activity, NoteLinkerActivity.class);
        startActivityForResult(intent, REQUEST_LINKER);
    }

    protected void openRemindPage() {
        Intent intent = new Intent(activity, AddRemindActivity.class);
        intent.putExtra("fromFlag", 1);
        startActivityForResult(intent, REQUEST_REMIND);
    }

    PopupWindow moreMenuPopup;

    /**
     * The menu popup is built once and shown at the bottom of the view on each call.
     */
    private void showMoreMenu() {
        if (moreMenuPopup == null) {
            com.elnoren.mobile.note.widget.NoteMoreMenuHelper mnh = new com.elnoren.mobile.note.widget.NoteMoreMenuHelper();
            mnh.setListener(new NoteOptionDialogListener(this));
            moreMenuPopup = mnh.createPopup(activity);
        }
        moreMenuPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        WindowTracker.getInstance().onPopupShown(pendingPopup);
    }

    final void handleMenuAction() {
    }

    final void openNoteSettings() {
        Intent intent = new Intent(activity, NoteSettingsFragment.class);
        startFragment(intent);
    }

    /**
     * Saves before leaving for the red-packet screen; stype "4" matches the value
     * submitRedPacketAttachments sends.
     */
    protected void openRedPacket() {
        saveNote();
        Intent intent = new Intent(activity, com.elnoren.mobile.chat.ui.CreateRedPacketFragment.class);
        RedPaperParam redPaperParam = new RedPaperParam();
        redPaperParam.setStype("4");
        intent.putExtra("attachs", redPaperParam);
        intent.putExtra(com.elnoren.mobile.common.FromConstants.EXTRA_FROM, com.elnoren.mobile.common.FromConstants.TYPE_1);
        startFragmentForResult(intent, REQUEST_RED_PACKET);
    }

    protected void openGroupPicker() {
        GroupSelector.getInstance().setListener(groupListCallback);
        GroupSelector.start(getActivity());
    }

    /**
     * Conversations already attached (type 23) are passed as the pre-selection.
     */
    protected void openChatForward() {
        Intent intent = new Intent(activity, com.elnoren.mobile.chat.ui.ForwardSelectFragment.class);
        intent.putParcelableArrayListExtra("selectedItems",
                attachmentManager.getAttachmentsOfType(ConversationInfo.class, 23));
        startFragmentForResult(intent, REQUEST_SELECT_CONVERSATION);
    }

    protected void openSignIn() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.produceSignViewUrl(activity, 5));
        params.setUseClientTool(1);
        params.setPostData(buildSignInPostData());
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_RESULT);
    }

    protected void openVoice() {
        openVoiceRecorder();
    }

    /**
     * Always builds a new recorder, added rather than replaced into the footer under TAG_VOICE so
     * the other methods can find it; both voice flags start false before the panel opens.
     */
    private void openVoiceRecorder() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_VOICE);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        fragment = new VoiceRecordFragment();
        ((VoiceRecordFragment) fragment).setListener(this);
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_footer_panel, fragment, TAG_VOICE).commitAllowingStateLoss();
        voiceRecording = false;
        voiceUploading = false;
        openPanel();
    }

    private void openVoiceFileSelect() {
        Intent intent = new Intent(activity, VoiceFileSelectActivity.class);
        startActivityForResult(intent, REQUEST_VOICE_FILES);
    }

    /**
     * Produces form data "data=" followed by the JSON object with "general" set to 0, or an empty
     * string if building the JSON fails.
     */
    protected String buildSignInPostData() {
        String post;
        try {
            JSONObject jb = new JSONObject();
            jb.put("general", 0);
            post = "data=" + jb.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            post = "";
        }
        return post;
    }

    protected void openResourceSelector() {
        Intent intent = ResourceSelectorFragment
                .createIntent(getActivity(), ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
        if (intent != null)
            startActivityForResult(intent, REQUEST_SELECT_RESOURCE);
    }

    /**
     * Attached notes (type 2) and notebooks (type 10) are passed as the pre-selection; the choice
     * returns under REQUEST_SELECT_NOTE.
     */
    protected void openNoteSelector() {
        Intent intent = new Intent(activity, NoteListFragment.class);
        intent.putExtra("choiceModel", true);
        intent.putParcelableArrayListExtra("listSelectedNote",
                attachmentManager.getAttachmentsOfType(Note.class, 2));
        intent.putParcelableArrayListExtra("listSelectedNoteBook",
                attachmentManager.getAttachmentsOfType(NoteBook.class, 10));
        startFragmentForResult(intent, REQUEST_SELECT_NOTE);
    }

    protected void openLive() {
        WebViewerParams params = new WebViewerParams();
        String url = ApiUrls.noteLiveUrl(activity, 2);
        params.setUrl(url);
        params.setUseClientTool(1);
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_RESULT);
    }

    protected void openQa() {
        WebViewerParams params = new WebViewerParams();
        String url = ApiUrls.preAddTestQuestionUrl(
                activity, 5);
        params.setUrl(url);
        params.setUseClientTool(1);
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_RESULT);
    }

    @Override
    public boolean onTextSubmit(CharSequence data) {
        return false;
    }

    @Override
    public void onEmojiPanelClose() {
    }

    /**
     * Clears the recording flag and closes the panel.
     */
    @Override
    public void onRecordRequested() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_VOICE);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().commitAllowingStateLoss();
        }
        voiceRecording = false;
        hideKeyboardAndPanel();
    }

    /**
     * Removes the recorder fragment and returns to the keyboard layout with no recording held.
     */
    @Override
    public void onRecordDeleted() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_VOICE);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        voiceRecording = false;
        hideKeyboardAndPanel();
    }

    @Override
    public void onRecordBegun() {
        // From now until the recording is paused, the panel state is no longer broadcast.
        voiceUploading = true;
    }

    @Override
    public void onRecordEnded() {
        // The uploading label shows and body editing is switched off until the attachment arrives
        // or playback ends.
        uploadingText.setVisibility(View.VISIBLE);
        contentView.setIsEdit(false);
    }

    /**
     * A paused recording counts as held, which makes back, save and the operation button ask
     * before dropping it.
     */
    @Override
    public void onPlaybackPaused() {
        voiceRecording = true;
        voiceUploading = false;
    }

    /**
     * Adds the finished recording, if any, then removes the recorder, restores body editing and
     * closes the panel.
     */
    @Override
    public void onAttachmentChosen(Attachment attachment) {
        if (attachment != null) {
            addAttachment(attachment);
            refreshAttachments();
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_VOICE);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        voiceRecording = false;
        uploadingText.setVisibility(View.GONE);
        contentView.setIsEdit(true);
        hideKeyboardAndPanel();
    }

    @Override
    public void onPlaybackEnded() {
        voiceRecording = false;
        contentView.setIsEdit(true);
        uploadingText.setVisibility(View.GONE);
    }

    /**
     * Reopens the panel after an error if it was closed.
     */
    @Override
    public void onRecordError() {
        if (panelState == PANEL_NONE) {
            openPanel();
        }
    }

    private boolean voiceUploading = false;

    /**
     * Offers cloud sources with the phone-file option included; the listener is attached after the
     * menu is shown.
     */
    private void openCloudDiskMenu() {
        CloudDiskMenuPopup menu = new CloudDiskMenuPopup(getActivity(), headerTitle);
        menu.setShowPhoneFile(true);
        menu.show();
        menu.setListener(new NoteSourceCallback(this));
    }

    /**
     * The picked file returns under REQUEST_IMPORT_FILE, where only the first file is uploaded.
     */
    final void openFileManager() {
        Intent intent = new Intent(activity, FileManagerActivity.class);
        startActivityForResult(intent, REQUEST_IMPORT_FILE);
    }

    /**
     * Opens the cloud disk in edit mode; the selection returns in the "data" bundle as
     * "selectedCloudList".
     */
    final void openCloudDisk() {
        Intent intent = new Intent(getActivity(), CloudDisk1Activity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("editMode", true);
        intent.putExtra("args", bundle);
        startActivityForResult(intent, REQUEST_CLOUD_DISK);
    }

    /**
     * The web viewer returns its selection as a JSON string in "value", parsed into cloud files
     * for the session user.
     */
    final void openCloudWebViewer() {
        WebViewerParams params = new WebViewerParams();
        String url = ApiUrls.uploadKeyUrl();
        params.setUrl(url);
        params.setUseClientTool(1);
        Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_CLOUD_WEB);
    }
}
