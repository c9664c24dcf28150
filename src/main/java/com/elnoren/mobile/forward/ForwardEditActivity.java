/*
 * An abstract editor screen for composing a forwarded post: a title field, a content field, a grid
 * of up to nine images, a removable attachment strip and an inline voice-recording panel.
 * Subclasses supply styling, starting attachments, the option-menu entries and the source payload.
 * Each picker is started with its own request code. onActivityResult turns the picker's result
 * into Attachment objects, merges them into the current list without duplicates, and re-renders
 * the strip through setAttachments. Two flags, voiceActive and voiceUploadPending, are shared by
 * the back, send, add and voice handlers. While either flag is set, leaving the screen or
 * reopening panels first shows a confirmation dialog.
 */
package com.elnoren.mobile.forward;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.app.SwipeBackCompatActivity;
import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.holder.VoiceStateEvent;
import com.elnoren.mobile.chat.ui.ForwardSelectFragment;
import com.elnoren.mobile.clouddisk.CloudDiskMenuPopup;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupSelector;
import com.elnoren.mobile.group.ui.AlbumActivity;
import com.elnoren.reminder.activity.AddRemindActivity;
import com.elnoren.mobile.group.ui.AlbumGalleryActivity;
import com.elnoren.mobile.group.widget.TopicGridView;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.AttachmentListManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.note.ui.VoiceRecordFragment;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.ResourceSelectorFragment;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.util.AppPaths;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All header, toolbar and bottom-bar buttons register this activity as their click listener, so
 * every click is routed through onClick below.
 */
public abstract class ForwardEditActivity extends SwipeBackCompatActivity implements View.OnClickListener {

    EditText contentEditText;
    ImageButton addButton;
    /**
     * The options popup for choosing what to attach; initViews gives it a dismiss listener, and
     * most picker results dismiss it once they come back.
     */
    ForwardOptionsPopup panelHelper = new ForwardOptionsPopup();
    FrameLayout panelContainer;

    View uploadingView;
    /**
     * True while a recording is in progress. With voiceUploadPending, it makes back, send, add and
     * voice go through confirmation or panel restore instead of their normal action.
     */
    boolean voiceActive = false;
    /**
     * True once a recording exists but has not been uploaded; when both flags are set, the dialogs
     * use the not-uploaded message.
     */
    boolean voiceUploadPending = false;
    /**
     * Makes setNotePanelVisibility post the hidden-state event only once per hide, until the panel
     * is shown again.
     */
    private boolean voiceEventSent = false;

    /**
     * Called by the send button when no recording is pending; while it is null, that button does
     * nothing.
     */
    ExitListener exitListener;

    /**
     * Its contents are replaced as a whole by setAttachments, and the same list is handed to the
     * attachment layout and to buildSourceInfo.
     */
    List<Attachment> attachments = new ArrayList<>();
    /**
     * This list object is given to the grid adapter in initViews, so setImages changes it in place
     * instead of reassigning it, and the grid keeps showing the current images.
     */
    ArrayList<ImageItem> images = new ArrayList<>();

    private AttachmentViewLayout attachmentLayout;

    private View container;
    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    private View loadingView;
    private View uploadProgressView;

    private EditText titleEditText;

    private TopicGridView imageGrid;
    /**
     * Set by openCamera before the capture intent is launched. It is read and then cleared when
     * REQUEST_CAMERA returns.
     */
    private File cameraImageFile;

    private View bottomBar;
    private ImageView hideKeyboardButton;
    private ImageView cameraButton;
    private ImageView voiceButton;

    /**
     * openCamera checks this limit; openAlbum passes the same count as a literal.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    /**
     * Created in onCreate and used only by attachVideo, as a scratch list that is emptied after
     * each merge.
     */
    private AttachmentListManager attachmentBuffer;

    /**
     * Panel indices for switchPanel; PANEL_CLOSED has no case there, so passing it only hides the
     * keyboard.
     */
    private static final int PANEL_CLOSED = 0;
    private static final int PANEL_PHOTO = 1;
    private static final int PANEL_VOICE = 2;
    private static final String VOICE_TAG = "voice";

    /**
     * Each request code selects one branch of onActivityResult, so the codes must stay distinct.
     */
    private static final int REQUEST_ALBUM = 61584;
    private static final int REQUEST_CAMERA = 61585;
    private static final int REQUEST_NOTE = 61586;
    private static final int REQUEST_RESOURCE = 61587;
    /**
     * Protected so subclasses can start their own screens and have the result handled by the
     * shared web-attachment and single-attachment branches.
     */
    protected static final int REQUEST_WEB_ATTACHMENTS = 61588;
    protected static final int REQUEST_SINGLE_ATTACHMENT = 61589;
    private static final int REQUEST_CLOUD_DISK = 61590;
    private static final int REQUEST_ATTACHMENT_PICK = 61569;
    private static final int REQUEST_WEB_CLOUD = 61591;
    private static final int REQUEST_RESERVED = 61592;
    private static final int REQUEST_VIDEO = 61593;

    /**
     * The only loader id that dispatchLoaderResult acts on.
     */
    private static final int LOADER_DATA = 65281;

    /**
     * Created while the activity is constructed, so the delayed keyboard runnables run on the main
     * thread's looper.
     */
    private Handler handler = new Handler();

    /**
     * Both callbacks keep a reference to this activity; onDestroy clears the group selector's
     * listener so the singleton does not keep it alive.
     */
    private VoiceRecordFragment.VoiceRecordListener voicePanelListener = new VoicePanelCallback(this);
    private GroupSelector.SelectedGroupsListener uploadListener = new GroupListCallback(this);

    protected abstract void styleActionButton(Button button);

    protected abstract void styleEditText(EditText editText);

    protected abstract void styleTitleView(TextView titleView);

    protected abstract void styleContentEdit(EditText contentEdit);

    /**
     * Called in onCreate before the views exist; a null result means the editor starts with no
     * attachments.
     */
    protected abstract List<Attachment> getInitialAttachments();

    /**
     * Keys and values feed the options popup; a null or empty map makes showToolbarPanel show
     * nothing at all.
     */
    protected abstract LinkedHashMap<String, Integer> getPanelItems();

    protected abstract void loadData();

    protected abstract void bindData();

    public void setExitListener(ExitListener listener) {
        this.exitListener = listener;
    }

    /**
     * The trimmed text, so "  hi  " becomes "hi" and whitespace-only input counts as empty.
     */
    protected String getTitleText() {
        return titleEditText.getText().toString().trim();
    }

    protected String getContentText() {
        return contentEditText.getText().toString().trim();
    }

    protected List<ImageItem> getImages() {
        return images;
    }

    protected List<Attachment> getAttachments() {
        return attachments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starting attachments are copied before initViews, but the strip is drawn only
        // afterwards, because refreshAttachmentLayout needs attachmentLayout to be bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_editor);
        List<Attachment> initialAttachments = getInitialAttachments();
        if (initialAttachments != null) {
            attachments.addAll(initialAttachments);
        }
        initViews();
        // Must come after initViews; attachVideo is the only user of this buffer.
        attachmentBuffer = new AttachmentListManager(this);
        refreshAttachmentLayout();
    }

    /**
     * Must run after setContentView. View ids come from several R classes, and each style hook is
     * called as soon as its view is found.
     */
    protected void initViews() {

        container = findViewById(io.vov.vitamio.R.id.container);
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        styleTitleView(titleView);
        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setOnClickListener(this);
        styleActionButton(rightButton);

        titleEditText = (EditText) findViewById(R.id.et_title);
        styleEditText(titleEditText);
        contentEditText = (EditText) findViewById(R.id.et_content);
        styleContentEdit(contentEditText);

        loadingView = findViewById(io.vov.vitamio.R.id.loading);

        imageGrid = (TopicGridView) findViewById(R.id.gv_images);
        // The adapter gets the images list itself, so refreshImageGrid only has to redraw the
        // children after the list changes.
        ImageGridAdapter imageAdapter = new ImageGridAdapter(this, images);
        imageGrid.setAdpter(imageAdapter);
        imageGrid.setOnItemClickListener(new TopicItemClickListener(this));
        imageGrid.setOnItemLongClickListener(new TopicLongClickListener(this));


        bottomBar = findViewById(com.elnoren.video.R.id.bottom_bar);
        addButton = (ImageButton) findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        hideKeyboardButton = (ImageView) findViewById(R.id.btn_hide_key_board);
        hideKeyboardButton.setOnClickListener(this);
        panelContainer = (FrameLayout) findViewById(R.id.fl_container);
        // The panel area starts hidden; showVoicePanel and setNotePanelVisibility are what show
        // it.
        panelContainer.setVisibility(View.GONE);

        uploadingView = findViewById(R.id.tvUploading);
        uploadProgressView = findViewById(R.id.loading2);

        attachmentLayout = (AttachmentViewLayout) findViewById(R.id.attachmentLayout);

        cameraButton = (ImageView) findViewById(R.id.iv_camera);
        voiceButton = (ImageView) findViewById(R.id.iv_voice);
        voiceButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);

        // Registered once here; the callback runs whenever the options popup is dismissed.
        panelHelper.setDismissListener(new PanelOpenCallback(this));
    }

    protected void showUploadProgress() {
        uploadProgressView.setVisibility(View.VISIBLE);
    }

    protected void hideUploadProgress() {
        uploadProgressView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Ignores any click that follows another within 300 ms, so a double tap cannot start the
        // same picker or dialog twice.
        if (CommonUtils.isFastClick(300L)) {
            return;
        }
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            onBackPressed();
        } else if (id == com.gartetor.core.R.id.btnRight) {
            // With a recording pending, the dialog is told to exit after discarding; otherwise the
            // subclass's exit listener handles sending.
            if (voiceActive || voiceUploadPending) {
                confirmDiscardVoiceAndExit(true);
            } else if (exitListener != null) {
                exitListener.onExitConfirmed();
            }
        } else if (id == R.id.btn_add) {
            CommonUtils2.hideSoftKeyboard(this, contentEditText);
            // With a recording pending, the add button does not open the options. If the recording
            // panel is showing, it offers to discard; if not, it hides the camera and voice
            // buttons and brings the recording panel back.
            if (voiceActive || voiceUploadPending) {
                if (panelContainer.getVisibility() == View.VISIBLE) {
                    confirmDiscardVoiceDialog();
                } else {
                    addButton.setImageResource(R.drawable.note_panel_close);
                    setPanelVisibility(View.GONE);
                    setNotePanelVisibility(View.VISIBLE);
                }
            } else {
                switchPanel(PANEL_PHOTO);
            }
        } else if (id == R.id.btn_hide_key_board) {
            CommonUtils2.hideSoftKeyboard(this, contentEditText);
        } else if (id == R.id.iv_voice) {
            CommonUtils2.hideSoftKeyboard(this, contentEditText);
            // Same restore path as the add button, so a second tap on voice returns to the
            // existing recording instead of creating a new fragment.
            if (voiceActive || voiceUploadPending) {
                addButton.setImageResource(R.drawable.note_panel_close);
                setPanelVisibility(View.GONE);
                setNotePanelVisibility(View.VISIBLE);
            } else {
                switchPanel(PANEL_VOICE);
            }
        } else if (id == R.id.iv_camera) {
            openCamera();
        }
    }

    /**
     * Called by back with false and by send with true; ConfirmActionListener receives that flag.
     * Cancel passes a null listener, which only closes the dialog.
     */
    public void confirmDiscardVoiceAndExit(boolean exitNeeded) {
        CustomerDialog dialog = new CustomerDialog(this);
        String msg;
        // The pending-upload message is checked first, so it wins when both flags are set.
        if (voiceUploadPending) {
            msg = "录音未上传，是否放弃上传？";
        } else {
            msg = "录音未完成，是否放弃录音？";
        }
        dialog.setMessage(msg);
        dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, null)
                .setPositiveButton(R.string.ok, new ConfirmActionListener(this, exitNeeded));
        dialog.show();
    }

    /**
     * Same messages as above, but OK goes to ConfirmClearListener, which does not carry an exit
     * flag.
     */
    public void confirmDiscardVoiceDialog() {
        CustomerDialog dialog = new CustomerDialog(this);
        String msg;
        if (voiceUploadPending) {
            msg = "录音未上传，是否放弃上传？";
        } else {
            msg = "录音未完成，是否放弃录音？";
        }
        dialog.setMessage(msg);
        dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, null)
                .setPositiveButton(R.string.ok, new ConfirmClearListener(this));
        dialog.show();
    }

    /**
     * Removes the tagged recording fragment, if any, and clears both flags, so afterwards back and
     * send take their normal paths. commitAllowingStateLoss keeps the removal from throwing after
     * the activity state has been saved.
     */
    void resetVoiceState() {
        Fragment voiceFragment = getSupportFragmentManager().findFragmentByTag(VOICE_TAG);
        if (voiceFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(voiceFragment).commitAllowingStateLoss();
        }
        voiceActive = false;
        voiceUploadPending = false;
        uploadingView.setVisibility(View.GONE);
    }

    public void exitEditor() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Unlike the send button, this passes false, so confirming does not request an exit.
        if (voiceActive || voiceUploadPending) {
            confirmDiscardVoiceAndExit(false);
        } else {
            exitEditor();
        }
    }

    protected void setSendEnabled(boolean enabled) {
        rightButton.setEnabled(enabled);
    }

    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Returns a new list: the current attachments in order, then each new one that compareTo does
     * not match with anything already collected. Earlier items of the new batch count too.
     * Example: current [A, B], new [B2, C, C2], where B2 matches B and C2 matches C, gives [A, B,
     * C]. The field is not changed; callers pass the result to setAttachments. The argument must
     * not be null, or the loop throws.
     */
    List<Attachment> mergeAttachments(List<Attachment> newAttachments) {
        List<Attachment> tempList = new ArrayList<>();
        tempList.addAll(attachments);
        for (Attachment newAtt : newAttachments) {
            boolean exists = false;
            for (Attachment old : tempList) {
                if (newAtt.compareTo(old)) {
                    exists = true;
                }
            }
            if (!exists) {
                tempList.add(newAtt);
            }
        }
        return tempList;
    }

    /**
     * Clears and refills the field list, then redraws, so every later reader sees the merged
     * contents.
     */
    void setAttachments(List<Attachment> attachments) {
        this.attachments.clear();
        this.attachments.addAll(attachments);
        refreshAttachmentLayout();
    }


    /**
     * An empty list hides the strip. Otherwise the strip goes into edit mode without a tail view,
     * and the remove listener is attached again on each refresh.
     */
    private void refreshAttachmentLayout() {
        if (attachments.isEmpty()) {
            attachmentLayout.setVisibility(View.GONE);
        } else {
            attachmentLayout.setShowTailView(false);
            attachmentLayout.setEditMode(true);
            attachmentLayout.setAttachmentList(attachments);
            attachmentLayout.setVisibility(View.VISIBLE);
            attachmentLayout.setOnItemRemovedListener(new AttachmentRemoveListener(this));
        }
    }

    /**
     * The popup is anchored to the root container, and the inline panel is hidden so the popup and
     * the recording panel never show together.
     */
    protected void showToolbarPanel() {
        LinkedHashMap<String, Integer> items = getPanelItems();
        if (items != null && !items.isEmpty()) {
            panelHelper.setOptionListener(new AttachMenuItemListener(this));
            panelHelper.showOptions(this, container, items);
            panelContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onKeyboardShown() {
        super.onKeyboardShown();
        // Runs 150 ms after the keyboard appears rather than at once; the keyboard-hidden path
        // below uses the same delay.
        handler.postDelayed(new HidePanelRunnable(this), 150L);
    }

    @Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
        handler.postDelayed(new UpdatePanelRunnable(this), 150L);
    }

    /**
     * Always hides the keyboard first. Photo opens the options popup, switches the add icon to
     * open and shows the camera and voice buttons. Voice builds a fresh recording panel, hides
     * those buttons and switches the icon to closed.
     */
    public void switchPanel(int index) {
        hideKeyboard();
        switch (index) {
            case PANEL_PHOTO:
                showToolbarPanel();
                addButton.setImageResource(R.drawable.note_panel_open);
                setPanelVisibility(View.VISIBLE);
                break;
            case PANEL_VOICE:
                showVoicePanel();
                setPanelVisibility(View.GONE);
                addButton.setImageResource(R.drawable.note_panel_close);
                break;
        }
    }

    final void setPanelVisibility(int visibility){
        cameraButton.setVisibility(visibility);
        voiceButton.setVisibility(visibility);
    }

    public void hideKeyboard() {
        // Does nothing when no view has focus, because the window token is taken from the focused
        // view.
        if (getCurrentFocus() != null)
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    /**
     * The options popup is dismissed before the panel area is shown. The replace puts a new
     * recording fragment under VOICE_TAG into fl_container, dropping whatever that container held,
     * and wires the listener the recording callbacks need.
     */
    public void showVoicePanel() {
        panelHelper.dismiss();
        panelContainer.setVisibility(View.VISIBLE);

        Fragment f = getSupportFragmentManager().findFragmentByTag(VOICE_TAG);
        if (f != null) {
            getSupportFragmentManager().beginTransaction().remove(f);
        }
        VoiceRecordFragment voiceFragment = new VoiceRecordFragment();
        voiceFragment.setListener(voicePanelListener);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, voiceFragment, VOICE_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Empty hook for subclasses to override.
     */
    protected void onPanelHidden() {

    }

    void pickVideo() {
        // Opens the system picker for videos on external storage; when no app can handle it,
        // startActivityForResult throws and a toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        try {
            startActivityForResult(intent, REQUEST_VIDEO);
        } catch (Exception e) {
            ToastUtils.show(this, "打开视频文件选择器失败！");
            e.printStackTrace();
        }
    }

    /**
     * Always sets the panel's visibility, but events are posted only while recording and not yet
     * pending upload. Showing dismisses the popup, hides the keyboard, posts true and re-arms the
     * flag. Hiding posts false only once. Example: hide, hide, show, hide posts false, true,
     * false.
     */
    public void setNotePanelVisibility(int visibility) {
        panelContainer.setVisibility(visibility);
        if (voiceActive && !voiceUploadPending) {
            boolean visible = visibility == View.VISIBLE;
            if (visible) {
                panelHelper.dismiss();
                hideKeyboard();
                EventBus.getDefault().post(new VoiceStateEvent(visible));
                voiceEventSent = false;
            } else {
                if (!voiceEventSent) {
                    EventBus.getDefault().post(new VoiceStateEvent(visible));
                    voiceEventSent = true;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch turns its picker's result into images or attachments. Branches that merge
        // attachments go through mergeAttachments and then setAttachments, so duplicates are
        // dropped and the strip is redrawn.
        switch (requestCode) {
            //从相册中选择
            case REQUEST_ALBUM:
                if (resultCode == RESULT_OK && data != null) {
                    // The album is started with the current selection, so its result replaces
                    // images completely; a null extra clears the grid.
                    ArrayList<ImageItem> tempSelectBitmap = (ArrayList<ImageItem>) data.getSerializableExtra("selectedBmp");
                    if (tempSelectBitmap == null) {
                        tempSelectBitmap = new ArrayList<>();
                    }
                    panelHelper.dismiss();
                    setImages(tempSelectBitmap);
                }
                break;
            case REQUEST_CAMERA:
                // Acts only when the capture file exists at the path chosen in openCamera. The new
                // photo is appended to a copy of the current images, because setImages empties the
                // list it is given.
                if (resultCode == RESULT_OK && cameraImageFile != null && cameraImageFile.exists()) {
                    String imgPath = cameraImageFile.toString();
                    ImageItem item = new ImageItem();
                    item.setImagePath(imgPath);
                    List<ImageItem> resultList = new ArrayList<>();
                    resultList.addAll(images);
                    resultList.add(item);
                    setImages(resultList);
                    // Cleared so a later result cannot add the same file again.
                    cameraImageFile = null;
                    panelHelper.dismiss();
                }
                break;
            case REQUEST_NOTE:
                if (resultCode == RESULT_OK) {
                    panelHelper.dismiss();
                    // Selected notebooks and notes come back as separate lists; their contents are
                    // copied out before the returned lists are cleared.
                    ArrayList<NoteBook> listSelectedNoteBook = data.getParcelableArrayListExtra("listSelectedNoteBook");
                    ArrayList<Note> listSelectedNote = data.getParcelableArrayListExtra("listSelectedNote");

                    List<NoteBook> listNoteBook = new ArrayList<>();
                    List<Note> listNote = new ArrayList<>();
                    if (listSelectedNoteBook != null) {
                        listNoteBook.addAll(listSelectedNoteBook);
                        listSelectedNoteBook.clear();
                    }

                    if (listSelectedNote != null) {
                        listNote.addAll(listSelectedNote);
                        listSelectedNote.clear();
                    }
                    List<Attachment> newList = new ArrayList<>();
                    for (NoteBook nb : listNoteBook) {
                        newList.add(ForwardAttachments.buildNoteBookAttachment(nb));
                    }
                    UserInfo cu = SessionManager.getInstance(this).getCurrentUser();
                    for (Note n : listNote) {
                        // Notes whose builder returns null are skipped. Notebook builders are not
                        // checked that way.
                        Attachment a = ForwardAttachments.buildNoteAttachment(this, n, cu);
                        if (a != null) {
                            newList.add(a);
                        }
                    }
                    // The strip is rebuilt only when at least one attachment was produced.
                    if (!newList.isEmpty()) {
                        setAttachments(mergeAttachments(newList));
                    }
                }
                break;
            case REQUEST_RESOURCE:
                if (resultCode == RESULT_OK && data != null) {
                    panelHelper.dismiss();
                    // Resources arrive inside a nested bundle under "data". A missing bundle or
                    // list adds nothing.
                    Bundle bundle = data.getBundleExtra("data");
                    if (bundle != null) {
                        ArrayList<Resource> list = bundle.getParcelableArrayList("selectedResource");
                        List<Resource> resources = new ArrayList<>();
                        if (list != null) {
                            resources.addAll(list);
                            list.clear();
                        }
                        List<Attachment> newList = new ArrayList<>();
                        UserInfo cu = SessionManager.getInstance(this).getCurrentUser();
                        for (Resource res : resources) {
                            Attachment a = ForwardAttachments.buildResourceAttachment(res, cu);
                            if (a != null) {
                                newList.add(a);
                            }
                        }
                        if (!newList.isEmpty()) {
                            setAttachments(mergeAttachments(newList));
                        }
                    }
                }
                break;
            case REQUEST_WEB_ATTACHMENTS:
                if (resultCode == RESULT_OK && data != null) {
                    panelHelper.dismiss();
                    // Used by both web screens and by subclass launches with this code; the
                    // returned list is copied and then cleared.
                    ArrayList<Attachment> list = data.getParcelableArrayListExtra("attachmentList");
                    List<Attachment> newAtts = new ArrayList<>();
                    if (list != null) {
                        newAtts.addAll(list);
                        list.clear();
                    }
                    if (!newAtts.isEmpty()) {
                        setAttachments(mergeAttachments(newAtts));
                    }
                }
                break;
            case REQUEST_SINGLE_ATTACHMENT:
                if (resultCode == RESULT_OK && data != null) {
                    panelHelper.dismiss();
                    Attachment single = data.getParcelableExtra("attachment");
                    if (single != null) {
                        List<Attachment> singleAtt = new ArrayList<>();
                        singleAtt.add(single);
                        setAttachments(mergeAttachments(singleAtt));
                    }
                }
                break;
            case REQUEST_CLOUD_DISK:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle1 = data.getBundleExtra("data");
                    if (bundle1 != null) {
                        // Unlike the other attachment branches, this one and the next two leave
                        // the options popup as it is.
                        ArrayList<ForwardCloudFile> cfiles = bundle1.getParcelableArrayList("selectedCloudList");
                        if (cfiles != null) {
                            List<Attachment> a = cloudFilesToAttachments(cfiles);
                            setAttachments(mergeAttachments(a));
                        }
                    }
                }
                break;
            case REQUEST_ATTACHMENT_PICK:
                if (resultCode == RESULT_OK && data != null) {
                    // Each selected conversation becomes one attachment, in selection order,
                    // before the merge.
                    ArrayList<ConversationInfo> selectedItems =
                            data.getParcelableArrayListExtra("selectedItems");
                    if (selectedItems != null) {
                        List<Attachment> conversations = conversationsToAttachments(selectedItems);
                        conversations = mergeAttachments(conversations);
                        setAttachments(conversations);
                    }
                }
                break;
            case REQUEST_WEB_CLOUD:
                if (resultCode == RESULT_OK && data != null) {
                    // The web page returns a JSON string, which is parsed into cloud files on
                    // behalf of the current user.
                    String json = data.getStringExtra("value");
                    UserInfo cu = SessionManager.getInstance(this).getCurrentUser();
                    ArrayList<ForwardCloudFile> cloudFiles = CloudDiskUtils.parseCloudDiskFiles(json, cu);
                    if (cloudFiles != null) {
                        List<Attachment> cloudAtts = cloudFilesToAttachments(cloudFiles);
                        setAttachments(mergeAttachments(cloudAtts));
                    }
                }
                break;
            // The reminder screen's result is not used here.
            case REQUEST_RESERVED:
                break;
            // The picker returns the video's URI; it is uploaded and the attachment it gives is
            // attached.
            case REQUEST_VIDEO:
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    // The picked URI is resolved asynchronously; success attaches the video, and
                    // failure shows the message from the parser.
                    MediaFileUtil.parseVideoUri(this, data.getData(), new MediaFileUtil.VideoParseCallback() {
                        @Override
                        public void onSuccess(Attachment attachment) {
                            attachVideo(attachment);
                        }

                        @Override
                        public void onFailure(String msg) {
                            ToastUtils.show(ForwardEditActivity.this, msg);
                        }
                    });
                }
                break;
        }
    }

    /**
     * The attachment goes through the buffer with a converter. When it is not null, the buffer's
     * contents are merged into the strip and the buffer is cleared, so the next video starts from
     * an empty buffer.
     */
    void attachVideo(Attachment attachment) {
        attachmentBuffer.addAttachment(attachment, new AttachmentConverter(this));
        if (attachment != null) {
            setAttachments(mergeAttachments(attachmentBuffer.getAttachmentList()));
            attachmentBuffer.clear();
        }
    }

    private List<Attachment> conversationsToAttachments(ArrayList<ConversationInfo> selectedItems) {
        List<Attachment> attachments = new ArrayList<>();
        for (ConversationInfo info : selectedItems) {
            attachments.add(ForwardAttachments.buildConversationAttachment(info));
        }
        return attachments;
    }

    /**
     * One attachment per group, keeping the input order; the result is not merged here.
     */
    List<Attachment> groupsToAttachments(ArrayList<Group> selectedItems) {
        List<Attachment> attachments = new ArrayList<>();
        for (Group info : selectedItems) {
            attachments.add(ForwardAttachments.buildGroupAttachment(info));
        }
        return attachments;
    }

    /**
     * Each cloud file is converted with the current session user, looked up once per file.
     */
    private List<Attachment> cloudFilesToAttachments(ArrayList<ForwardCloudFile> cloudFiles) {
        List<Attachment> ats = new ArrayList<>();
        for (ForwardCloudFile cf : cloudFiles) {
            ats.add(ForwardAttachments.buildCloudFileAttachment(cf,
                    SessionManager.getInstance(this).getCurrentUser()));
        }
        return ats;
    }


    void openAlbum() {
        Intent intent = new Intent();
        intent.setClass(this, AlbumActivity.class);
        // The current images are passed so the album can open with them preselected; the result
        // replaces images.
        intent.putExtra("selectedBmp", images);
        intent.putExtra("canChooseOriginalImg", 1);
        intent.putExtra("imgMaxSize", 9);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * The preview shares REQUEST_ALBUM, so whatever list it returns also replaces images.
     */
    void openAlbumGallery(List<ImageItem> imagesOfTopic, int index) {
        Intent intent = new Intent();
        intent.setClass(this, AlbumGalleryActivity.class);
        intent.putExtra("selectedBmp", (Serializable) imagesOfTopic);
        intent.putExtra("position", index);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    void openCamera() {
        // Refuses once nine images are present: eight still allow one more shot, nine do not.
        if (images.size() >= MAX_IMAGE_COUNT) {
            ToastUtils.show(this, "亲，您添加的图片数量已经达到限制了哦~");
            return;
        }
        // Creates the topicimg folder under the image directory when it is missing. The file is
        // named after the current time in milliseconds, and the camera app writes to it through a
        // file Uri.
        File dir = new File(AppPaths.imageDir, "topicimg");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cameraImageFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Copies the argument into images, then clears the argument, so the caller's list ends up
     * empty. Passing images itself would leave it empty.
     */
    private void setImages(List<ImageItem> selectBitmap) {
        images.clear();
        images.addAll(selectBitmap);
        selectBitmap.clear();
        refreshImageGrid();
    }

    /**
     * The reminder is kept by the reminder screen itself; its result needs nothing here.
     */
    final void openRemindPicker() {
        startActivityForResult(new Intent(this, AddRemindActivity.class), REQUEST_RESERVED);
    }

    final void openNoteSelector() {
        // The note list is started as a fragment for a result, in choice mode, and returns through
        // REQUEST_NOTE.
        Intent intent = new Intent(this, NoteListFragment.class);
        intent.putExtra("choiceModel", true);
        startFragmentForResult(intent, REQUEST_NOTE);
    }

    final void openResourcePicker() {
        int mode = ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal();
        // createIntent may return null, and then nothing is opened.
        Intent intent = ResourceSelectorFragment.createIntent(this, mode);
        if (intent != null) {
            startActivityForResult(intent, REQUEST_RESOURCE);
        }
    }

    final void openAttachmentPicker() {
        Intent intent = new Intent(this, ForwardSelectFragment.class);
        Bundle b = new Bundle();
        // The picker gets a copy of the current attachments, so changes made there affect this
        // screen only through the returned result.
        ArrayList<Attachment> initials = new ArrayList<>();
        initials.addAll(attachments);
        b.putParcelableArrayList("attachmentList", initials);
        intent.putExtras(b);
        startFragmentForResult(intent, REQUEST_ATTACHMENT_PICK);
    }

    /**
     * The listener is set on the singleton before the selector starts, so it is in place for the
     * selection; onDestroy clears it.
     */
    final void registerUploadListener() {
        GroupSelector.getInstance().setListener(uploadListener);
        GroupSelector.start(this);
    }

    final void openFanYaWeb() {
        WebViewerParams params = new WebViewerParams();
        String url = ApiUrls.preAddQuestionUrl(this, 6);
        params.setUrl(url);
        // This screen gets the form body from buildPostData and client-tool mode 2; its
        // attachments return through REQUEST_WEB_ATTACHMENTS.
        params.setPostData(buildPostData());
        params.setUseClientTool(2);
        Intent intent = new Intent(this, FanYaWebAppActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_ATTACHMENTS);
    }

    final void openWebAppViewer() {
        WebViewerParams params = new WebViewerParams();
        // Same result path as above, but without post data and with client-tool mode 1.
        String url = ApiUrls.noteLiveUrl(this, 1);
        params.setUrl(url);
        params.setUseClientTool(1);
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_ATTACHMENTS);
    }

    final void showCloudDiskMenu() {
        // The menu is anchored to the title view; its listener is attached right after it is
        // shown.
        CloudDiskMenuPopup pw = new CloudDiskMenuPopup(this, titleView);
        pw.show();
        pw.setListener(new ForwardPanelListener(this));
    }

    final void openCloudDisk() {
        Intent intent = new Intent(this, CloudDisk1Activity.class);
        Bundle b = new Bundle();
        // Edit mode is passed in a nested "args" bundle; the selection returns under
        // "selectedCloudList".
        b.putBoolean("editMode", true);
        intent.putExtra("args", b);
        startActivityForResult(intent, REQUEST_CLOUD_DISK);
    }

    final void openWebCloudFiles() {
        WebViewerParams params = new WebViewerParams();
        String url = ApiUrls.uploadKeyUrl();
        params.setUrl(url);
        params.setUseClientTool(1);
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_CLOUD);
    }

    private void dispatchLoaderResult(int id, Result result) {
        // Any loader id other than LOADER_DATA is ignored.
        switch (id) {
            case LOADER_DATA:
                onSuccess(result);
                break;
        }
    }

    private void onSuccess(Result result) {
        // A null result is ignored, and empty raw data shows the server's message. Otherwise the
        // "message" array is read by Gson as a list of Attachment and merged into the strip. A
        // JSON parse error is only logged.
        if (result != null) {
            String rawData = result.getRawData();
            if (StringUtils3.isEmpty(rawData)) {
                ToastUtils.show(this, result.getMessage());
            } else {
                try {
                    JSONObject obj = new JSONObject(rawData);
                    Gson gson = JsonParser.getGson();
                    Type type = new AttachmentListTypeToken(this).getType();
                    ArrayList<Attachment> attachList = gson.fromJson(obj
                            .getJSONArray("message").toString(), type);
                    List<Attachment> tempList = mergeAttachments(attachList);
                    setAttachments(tempList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Produces data={"general":0} from a JSON object holding general = 0; if building it fails,
     * the empty string is returned.
     */
    protected String buildPostData() {
        String postData = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("general", 0);
            postData = "data=" + obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postData;
    }

    void showDeletePopup(View host, final int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.pw_toolbar_1, null);
        // A focusable popup with a transparent background, so touching outside it or pressing back
        // closes it.
        final PopupWindow pw = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        pw.setOutsideTouchable(true);
        Button btn = (Button) view.findViewById(R.id.btn);
        btn.setText("删除");
        //点击删除按钮后，从数组中删除该图片并设置相应的状态
        btn.setOnClickListener(new PopupDismissClickListener(this, pw, index));
        // Measured with UNSPECIFIED specs so its natural size is known before it is shown. It is
        // centred over the host when the host is wider, and lifted above it. Example: host
        // 200×150, popup 80×40 gives x = 60 and y = −190, which puts the popup 40 pixels above the
        // host's top edge.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int mainWidth = view.getMeasuredWidth();
        int mainHeight = view.getMeasuredHeight();
        int popupX = 0;
        if (host.getWidth() > mainWidth) {
            popupX = (host.getWidth() - mainWidth) / 2;
        }
        int popupY = -mainHeight - host.getHeight();
        pw.showAsDropDown(host, popupX, popupY);
        // The tracker is told about every delete popup shown from here.
        WindowTracker.getInstance().onPopupShown(pw);
    }

    /**
     * Redraws the grid's children from images and hides the grid when no image is left.
     */
    final void refreshImageGrid() {
        imageGrid.refreshChildren();
        if (images.isEmpty()) {
            imageGrid.setVisibility(View.GONE);
        } else {
            imageGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills a SourceInfo for the given forward type and source type, always carrying the current
     * attachments. Types 1, 7, 2 and 8 take their ids from the source data. Types 9, 11 and 18 use
     * the source's user, or the session user when that is null. Types 3 to 6, 16 and 17 set all
     * three fields to null. Any other type sets none of them.
     */
    protected SourceInfo buildSourceInfo(ForwardParams params, int forwardType) {
        SourceInfo s = new SourceInfo();
        s.setType(forwardType);
        int sourceType = params.getSourceType();
        s.setSource_type(sourceType);
        s.setAttachment(getAttachments());
        if (sourceType == 1) {
            s.setSource_circles(params.getSourceData().getTopic().getGroup().getId());
            // Appending "" turns the numeric ids into strings; for example, topic id 42 becomes
            // "42".
            s.setSource_createrId(params.getSourceData().getTopic().getCreaterId() + "");
            s.setSource_topicId(params.getSourceData().getTopic().getId() + "");
        } else if (sourceType == 7) {
            s.setSource_circles(null);
            s.setSource_createrId(params.getSourceData().getGroup().getCreaterId());
            s.setSource_topicId(null);
        } else if (sourceType == 2) {
            s.setSource_circles(params.getSourceData().getNoteInfo().getNotebookCid());
            s.setSource_createrId(params.getSourceData().getNoteInfo().getCreaterId());
            s.setSource_topicId(null);
        } else if (sourceType == 3
                || sourceType == 4
                || sourceType == 6
                || sourceType == 5) {
            s.setSource_circles(null);
            s.setSource_createrId(null);
            s.setSource_topicId(null);
        } else if (sourceType == 17) {
            s.setSource_circles(null);
            s.setSource_createrId(null);
            s.setSource_topicId(null);
        } else if (sourceType == 16) {
            s.setSource_circles(null);
            s.setSource_createrId(null);
            s.setSource_topicId(null);
        } else if (sourceType == 8) {
            s.setSource_circles(null);
            s.setSource_createrId(params.getSourceData().getNoticeInfo().getCreaterId() + "");
            s.setSource_topicId(params.getSourceData().getNoticeInfo().getId() + "");
        } else if (sourceType == 9) {
            s.setSource_circles(null);
            UserInfo cu = params.getSourceData().getUser();
            if (cu == null) {
                cu = SessionManager.getInstance(this).getCurrentUser();
            }
            s.setSource_createrId(cu.getId());
            s.setSource_topicId(null);
        } else if (sourceType == 11) {
            s.setSource_circles(null);
            UserInfo cu = params.getSourceData().getUser();
            if (cu == null) {
                cu = SessionManager.getInstance(this).getCurrentUser();
            }
            s.setSource_createrId(cu.getId());
            s.setSource_topicId(null);
        } else if (sourceType == 18) {
            s.setSource_circles(null);
            UserInfo cu = params.getSourceData().getUser();
            if (cu == null) {
                cu = SessionManager.getInstance(this).getCurrentUser();
            }
            s.setSource_createrId(cu.getId());
            s.setSource_topicId(null);
        }
        return s;
    }

    @Override
    protected void onDestroy() {
        // Clears the singleton's listener so it does not keep a reference to this destroyed
        // activity.
        GroupSelector.getInstance().clearListener();
        super.onDestroy();
    }

    /**
     * Creates a DataLoader from the given args. When loading finishes, the loader is destroyed
     * before its result is dispatched, so a later start with the same id runs a fresh load.
     */
    public class LoaderResultCallback implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            return new DataLoader(ForwardEditActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            deliverLoaderResult((Loader<Result>) loader, (Result) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        public void deliverLoaderResult(Loader<Result> loader, Result result) {
            getSupportLoaderManager().destroyLoader(loader.getId());
            // The id is read from the loader object, so it is still available after destroyLoader.
            dispatchLoaderResult(loader.getId(), result);
        }
    }


    /**
     * Implemented by whoever handles the send action; the right button calls it only when no
     * recording is pending.
     */
    public interface ExitListener {
        void onExitConfirmed();
    }

}
