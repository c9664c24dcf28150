/*
 * Builds a reply composer screen: a text box with smileys and @-mentions, a strip of up to
 * maxImageCount pictures, a voice recorder and an attachment menu, whose contents are handed to a
 * SubmitCallback. onCreateView reads the launch arguments into fields, and onActivityCreated then
 * calls restoreInput, which fills the text and history pictures and opens the first panel
 * according to inputType. The record, picture, footer (emoji or operation menu) and new-picture
 * panels are switched by setPanelState, setPanelVisibility, resetMediaPanel and showPicturePanel,
 * and these also show or hide the soft keyboard. selectedImages and gridItems are kept
 * index-aligned, with gridItems adding placeholder tiles. Picker, camera and media results come
 * back through onActivityResult. The voice recorder callbacks set isRecordingBusy and
 * audioPendingUpload, and while either flag is set, dismissing or submitting first asks the user
 * to confirm through confirmDiscard.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.chat.holder.VoiceStateEvent;
import com.elnoren.mobile.chat.ui.SmileFragment;
import com.elnoren.mobile.chat.ui.SmileInputCallback;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.group.AtToInfo;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.dao.RecentPictureDao;
import com.elnoren.mobile.group.widget.AtToInBlueEditText;
import com.elnoren.mobile.note.ui.VoiceRecordFragment;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.util.PrefsUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.common.ImageItem;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The recorder fragment opened by showVoiceRecorder reports back through the VoiceRecordListener
 * callbacks near the end of this class, and those callbacks drive the recording flags.
 */
public class ReplyEditorFragment extends BaseFragment implements VoiceRecordFragment.VoiceRecordListener {

    private static final String    VOICE_PAN_TAG            = "voice_pan";
    private int                    defaultMaxCount          = 9;
    private Group                  group;
    /**
     * Backing list shared by reference with imageAdapter. When nothing is selected it holds only
     * the gallery and camera tiles. Otherwise it holds the selected images, followed by
     * addImageItem while the count is below maxImageCount.
     */
    private List<ImageItem>        gridItems                = new ArrayList<>();
    /**
     * The pictures actually chosen. For any index i below its size, entry i matches gridItems
     * entry i, and removeImage relies on that to delete the same position from both lists.
     */
    private ArrayList<ImageItem>   selectedImages           = new ArrayList<>();
    /**
     * Attachments passed to every send call. clearInput assigns a new list rather than clearing
     * this one, so a list already passed to the listener is not emptied by this class.
     */
    private ArrayList<Attachment>  attachments              = new ArrayList<>();
    /**
     * Pictures from the launch arguments. When non-empty they suppress the initial album panel.
     * removeImage clears them once the last picture is removed, so a later showInputText does not
     * bring them back.
     */
    private ArrayList<ImageItem>   historyImages;
    /**
     * Requests are started through the host activity's startActivityForResult, so the results
     * reach onActivityResult below only if the host forwards them there.
     */
    private static final int       REQUEST_ALBUM_CODE       = 0xffe1;
    private static final int       REQUEST_CAMERA_CODE      = 0xffe2;
    private static final int       REQUEST_SELECTED_IMAGES_CODE = 0xffe3;

    private View                   rootContainer;
    private Button                 submitButton;
    private Button                 smiliesButton;
    private AtToInBlueEditText     replyEditText;
    private View                   recordPanel;
    private TextView               uploadingText;
    private SmileFragment          emojiFragment;
    private OperationFragment      operaFragment;
    private VoiceRecordFragment    voiceRecordFragment;
    ImageSelectAdapter2            imageAdapter;
    RecyclerView                   selectedImageList;
    private TextView               imageCountText;
    private TextView               selectedCountText;
    private TextView               selectTipText;
    private ImageView              selectImageView;
    private View                   coverView;
    ImageView                      newPictureView;
    LinearLayout                   newPictureLayout;
    private View                   imagePanel;
    private RelativeLayout         operaPanel;
    private FrameLayout            footerFrame;

    Activity                       activity;
    Context                        context;
    /**
     * isRecordingBusy and audioPendingUpload are set and cleared by the recorder callbacks. While
     * either is true, background taps and submit go through confirmDiscard instead of acting
     * directly.
     */
    private boolean                isRecordingBusy;
    private boolean                audioPendingUpload;
    /**
     * Set by showVoiceRecorder. resetMediaPanel uses it to decide between reopening the album
     * panel and closing the panels to show the keyboard.
     */
    private boolean                isVoiceMode;
    private View                   contentView;
    private View                   clickContainer;
    private String                 hintText, tempText, historyText;
    /**
     * inputType is the initial mode from the arguments: 0 keyboard, 1 pictures, 2 keyboard with
     * the add button disabled, 3 emoji. removeImage overwrites it with currentMode before
     * rerunning showInputText.
     */
    private int                    tempIndex, inputType;
    private File                   tempFile, cameraImageFile;
    private boolean                isFromMain               = false;
    /**
     * Keeps setPanelVisibility from posting the hidden VoiceStateEvent more than once in a row
     * while recording.
     */
    private boolean                hasPostedPanelHide;
    /**
     * When true and nothing is selected, the add button toggles the operation menu panel rather
     * than the picture strip.
     */
    private boolean                showImagePanel;
    private SubmitCallback         listener;
    /**
     * The mode the panels were last put in, using the same values as inputType. It is read by
     * resetMediaPanel and removeImage.
     */
    private int                    currentMode;
    private boolean                showExam;
    private int                    canChooseOriginal;
    /**
     * Replaced by the "imageMaxCount" argument in onCreateView, where Bundle.getInt yields 0 if
     * the key is absent. It bounds the selection in replaceImages and takePhoto and is shown in
     * the count text.
     */
    private int                    maxImageCount            = 9;

    RecentPictureDao               groupDao;
    /**
     * The picture added when the new-picture bar is tapped. If it is null, addPendingImage does
     * nothing.
     */
    ImageItem                      pendingImage;

    /**
     * Bound to the thread that constructs the fragment. replaceImages uses it to delay the strip
     * scroll by 200 ms.
     */
    private Handler                handler                  = new Handler();
    private ImageSize              imageSize;
    private DisplayOptions         imageOptions;
    private ImageLoader2           imageLoader;
    /**
     * The three placeholder tiles carry only a select-type ordinal, which is how the adapter and
     * showPicturePanel tell them apart from real images of type SELECT_TYPE_IMAGE.
     */
    private ImageItem              galleryItem              = new ImageItem(
                                                                    ImageItem.SELECT_TYPE.SELECT_TYPE_GALLERY
                                                                            .ordinal());
    private ImageItem              cameraItem               = new ImageItem(
                                                                    ImageItem.SELECT_TYPE.SELECT_TYPE_TAKE_PHOTO
                                                                            .ordinal());
    private ImageItem              addImageItem             = new ImageItem(
                                                                    ImageItem.SELECT_TYPE.SELECT_TYPE_ADD
                                                                            .ordinal());

    private LoaderManager          loaderManager;

    /**
     * The arguments set here are the only source of the fields read in onCreateView, so the
     * fragment should be created through this method.
     */
    public static ReplyEditorFragment newInstance(Bundle arguments) {
        ReplyEditorFragment replyEditorFragment = new ReplyEditorFragment();
        replyEditorFragment.setArguments(arguments);
        return replyEditorFragment;
    }

    /**
     * Opens the recent-picture DAO, which onDestroy closes, and prepares the image loader options
     * along with a square thumbnail size of 68 dp converted to pixels.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        groupDao = new com.elnoren.mobile.group.dao.RecentPictureDao();
        groupDao.open(getActivity());
        this.activity = activity;
        imageLoader = ImageLoader2.getInstance();
        initImageOptions();

        int size = DisplayUtils.dp2px(this.context, 68f);
        imageSize = new ImageSize(size, size);
    }

    /**
     * RGB_565 decoding uses two bytes per pixel instead of four, which halves thumbnail memory.
     * Images are cached in memory only, and failures show a placeholder drawable.
     */
    private void initImageOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        imageOptions = new DisplayOptions.DisplayOptionsBuilder()
                .showImageOnFail(R.drawable.plugin_camera_no_pictures).cacheInMemory(true)
                .cacheOnDisk(false).decodingOptions(options).build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        hintText = arguments.getString("hintText");
        historyText = arguments.getString("historyText");
        maxImageCount = arguments.getInt("imageMaxCount");
        historyImages = arguments.getParcelableArrayList("historyImages");

        isFromMain = arguments.getBoolean("isFromMain");
        canChooseOriginal = arguments.getInt("canChooseOriginalImg");
        showExam = arguments.getBoolean("showExam", false);
        if(historyImages!=null && historyImages.size() > 0) {
            showImagePanel = false;
        }else {
            showImagePanel = isFromMain;
        }
        group = arguments.getParcelable("group");
        inputType = arguments.getInt("inputType");
        View view = inflater.inflate(R.layout.fragment_reply_editor, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreInput();
    }

    /**
     * Looks up the views and wires their listeners. The submit button starts disabled until
     * updateSubmitState sees text or a picture.
     */
    private void initViews(View view) {
        contentView = view.findViewById(com.gartetor.core.R.id.content_view);
        rootContainer = view.findViewById(com.elnoren.reader.R.id.rlContainer);
        rootContainer.setOnClickListener(new ClickHandler());
        selectImageView = (ImageView) view.findViewById(R.id.btnSelectImage);
        selectImageView.setOnClickListener(new ClickHandler());

        imageCountText = (TextView) view.findViewById(R.id.tvImageCount);
        imageCountText.setVisibility(View.GONE);

        replyEditText = (AtToInBlueEditText) view.findViewById(R.id.etReplyText);
        bindEditTextListeners(replyEditText);
        replyEditText.requestFocus();
        submitButton = (Button) view.findViewById(com.elnoren.email.R.id.btnSubmit);
        submitButton.setOnClickListener(new ClickHandler());
        submitButton.setEnabled(false);

        imagePanel = view.findViewById(R.id.rlImagePanel);
        selectedImageList = (RecyclerView) view.findViewById(R.id.rvSelectedImage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedImageList.setLayoutManager(layoutManager);
        // The adapter holds the same gridItems list, so every change to gridItems must be followed
        // by a notify call on imageAdapter.
        imageAdapter = new ImageSelectAdapter2(context, gridItems);
        selectedImageList.setAdapter(imageAdapter);
        imageAdapter.setActionListener(new PhotoGridListener());
        selectedCountText = (TextView) view.findViewById(R.id.tvSelectedCount);
        selectedCountText.setText("0/"+maxImageCount);
        selectTipText = (TextView) view.findViewById(R.id.tvSelectTip);
        selectTipText.setText("还可以选择图片");

        newPictureLayout = (LinearLayout) view.findViewById(R.id.ll_new_picture);
        newPictureLayout.setOnClickListener(new ClickHandler());
        newPictureView = (ImageView) view.findViewById(R.id.img_new_picture);

        operaPanel = (RelativeLayout) view.findViewById(R.id.rlOperaPanel);
        operaFragment = new OperationFragment();
        operaFragment.setExamEnabled(showExam);
        operaFragment.setListener(new AttachMenuListener());
        // The sign-in entry is enabled only when the group's auth reports addMem equal to 1.
        // Without a group or auth, the operation fragment keeps its own default.
        if (group != null && group.getGroupAuth() != null) {
            operaFragment.setSignInEnabled(group.getGroupAuth().getAddMem() == 1);
        }

        emojiFragment = new SmileFragment();
        smiliesButton = (Button) view.findViewById(R.id.btn_smilies);
        smiliesButton.setOnClickListener(new ClickHandler());
        emojiFragment.setCallback(new SmileSelectListener(this));

        uploadingText = (TextView) view.findViewById(R.id.tvUploading);

        coverView = view.findViewById(R.id.cover);
        coverView.setVisibility(View.GONE);
        coverView.setOnClickListener(null);

        clickContainer = view.findViewById(R.id.rlClickContainer);
        clickContainer.setOnClickListener(new ClickHandler());

        recordPanel = view.findViewById(R.id.rlOperaRecodePanel);
        recordPanel.setVisibility(View.GONE);

        // Must run after imageAdapter and the count views are created, since resetImages notifies
        // the adapter and updates those texts.
        resetImages();
    }

    /**
     * 插入表情到输入框
     */
    void insertSmiley(SmileUtils.Smile smile) {
        // A "[del]" smiley is turned into a simulated backspace key press. Any other smiley is
        // inserted as a span at the cursor, and appended when the cursor is -1 or at the end. For
        // example, with "ab" and the cursor at 2 it appends; with the cursor at 1 it inserts
        // between the letters. Any exception raised here is caught and dropped.
        try {
            if ("[del]".equals(smile.text)) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                replyEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            } else {
                int start = replyEditText.getSelectionStart();
                Spannable smiledText = SmileUtils.getSmiledText(activity, smile);
                Editable editable = replyEditText.getEditableText();
                if (start < 0 || start >= editable.length()) {
                    editable.append(smiledText);
                }else {
                    editable.insert(start, smiledText);
                }
            }
        }catch (Exception e) {

        }
    }

    /**
     * Passing null makes showInputText fall back to historyText.
     */
    private void restoreInput() {
        showInputText((Spannable) null);
    }

    /**
     * Chooses the text in this order: the given span if it is non-empty, then historyText
     * converted to smiley spans, then an empty string. It then loads the history pictures without
     * animation and opens the panel for inputType. Any value other than 0 to 3 leaves the panels
     * and currentMode unchanged.
     */
    private void showInputText(Spannable text) {
        replyEditText.setHint(hintText);
        if (text != null && !StringUtils3.isEmpty(text.toString())) {
            replyEditText.setText(text);
        } else {
            if (historyText != null && !StringUtils3.isEmpty(historyText)) {
                Spannable spannable = SmileUtils.getSmiledText(getActivity(), historyText);
                replyEditText.setText(spannable);
            } else {
                replyEditText.setText("");
            }
        }

        // Does nothing when historyImages is null. A non-empty list goes through
        // setPanelState(false, true), which hides the strip and shows the keyboard before the
        // inputType branch below runs.
        replaceImages(historyImages, false);
        selectImageView.setBackgroundResource(R.drawable.ic_topic_reply_add);

        if(inputType == 1) {
            // For mode 1, the operation menu is opened when showImagePanel is set. Otherwise the
            // recent pictures are loaded and the keyboard is hidden.
            if(showImagePanel) {
                showAlbumPanel();
            }else {
                showPanel(true);
            }
            currentMode = 1;
        }else if(inputType == 0) {
            showPanel(false);
            currentMode = 0;
        }else if(inputType == 2) {
            // Mode 2 shows the keyboard and makes the add button unclickable with its disabled
            // drawable.
            showPanel(false);
            currentMode = 2;
            selectImageView.setClickable(false);
            selectImageView.setBackgroundResource(R.drawable.ic_topic_reply_add_enable);
        }else if(inputType == 3) {
            showEmojiPanel();
        }
    }

    //显示表情面板
    public void showEmojiPanel(){
        currentMode = 3;
        setPanelState(true, false);
        isVoiceMode = false;
        hideKeyboard();
        setPanelVisibility(View.GONE);
        imagePanel.setVisibility(View.GONE);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_footer_panel, emojiFragment).commitAllowingStateLoss();
        operaPanel.setVisibility(View.VISIBLE);
    }

    //显示相册面板
    private void showAlbumPanel(){
        currentMode = 1;
        isVoiceMode = false;
        showPanel(true);
        hideKeyboard();
        selectedImages.clear();
        setPanelVisibility(View.GONE);
        imagePanel.setVisibility(View.GONE);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_footer_panel, operaFragment).commitAllowingStateLoss();
        operaPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the strip to its empty state, with just the gallery and camera tiles, and refreshes
     * the counts and the submit button.
     */
    private void resetImages() {
        selectedImages.clear();
        gridItems.clear();
        gridItems.add(galleryItem);
        gridItems.add(cameraItem);
        imageAdapter.notifyDataSetChanged();
        updateImageCount();
    }

    /**
     * The badge is hidden at zero. For example, with 3 of 9 selected the badge shows "3", the
     * counter "3/9", and the tip says more pictures can be chosen; at 9 of 9 the tip says no more
     * can be chosen.
     */
    private void updateImageCount() {
        int count = getSelectedCount();
        if(count == 0) {
            imageCountText.setVisibility(View.GONE);
            imageCountText.setText("");
        }else {
            imageCountText.setText(count+"");
            imageCountText.setVisibility(View.VISIBLE);
        }

        selectedCountText.setText(count+"/"+maxImageCount);
        if(count < maxImageCount) {
            selectTipText.setText("还可以选择图片");
        }else {
            selectTipText.setText("不能再选择图片了");
        }
        updateSubmitState();
    }

    protected void updateSubmitState() {
        int count = getSelectedCount();
        String replyContent = replyEditText.getText().toString();
        // Submitting is allowed when the trimmed text is non-empty or at least one picture is
        // selected. For example, "  " with no pictures keeps the button disabled.
        boolean canSubmit = replyContent.trim().length() > 0 || count > 0;
        if (canSubmit) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Returns a new list, so callers can add to or remove from it without changing selectedImages;
     * the ImageItem objects themselves are shared.
     */
    public List<ImageItem> getSelectedImages() {
        List<ImageItem> temp = new ArrayList<>();
        temp.addAll(selectedImages);
        return temp;
    }

    public int getSelectedCount() {
        return selectedImages.size();
    }

    /**
     * Appends the picture, then passes a copy to setImages. A copy is needed because replaceImages
     * clears selectedImages before refilling it, and passing selectedImages itself would empty it.
     */
    private void addImage(ImageItem image) {
        selectedImages.add(selectedImages.size(), image);
        setImages(getSelectedImages());
    }

    private void setImages(List<ImageItem> images) {
       replaceImages(images, true);
    }

    /**
     * null input is ignored and an empty list resets the strip. Otherwise the first maxImageCount
     * pictures are kept, with an add tile added below the limit. For example, with a limit of 9,
     * 12 pictures give 9 tiles and no add tile, while 4 pictures give 5 tiles. When inputing is
     * true, recent pictures are loaded and the keyboard hidden; when false, the strip is hidden
     * and the keyboard shown.
     */
    private void replaceImages(List<ImageItem> images, boolean inputing) {
        if(images == null)
            return;
        if(images.isEmpty()){
            resetImages();
        }else {
            selectedImages.clear();
            gridItems.clear();
            if(images.size() <= maxImageCount) {
                selectedImages.addAll(images);
                gridItems.addAll(images);
            }else {
                selectedImages.addAll(images.subList(0, maxImageCount));
                gridItems.addAll(images.subList(0, maxImageCount));
            }
            if(gridItems.size() < maxImageCount) {
                gridItems.add(addImageItem);
            }
            imageAdapter.notifyDataSetChanged();
            setPanelState(inputing, true);
            updateImageCount();
            // Delayed by 200 ms so the scroll runs after the adapter change above has been
            // handled.
            handler.postDelayed(new ScrollToLatestRunnable(this), 200);
        }

    }

    /**
     * Each view gets its own instance of this listener, and the action is chosen by view id.
     */
    private final class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == com.elnoren.reader.R.id.rlContainer) {
                // While a recording is unfinished or not yet uploaded, a background tap asks for
                // confirmation first. Otherwise the current text and pictures are reported to the
                // host.
                if (isRecordingBusy || audioPendingUpload) {
                    confirmDiscard(false);
                } else {
                    onInputDismissed();
                }
            } else if (id == R.id.btnSelectImage) {
                // While recording, the add button keeps the record panel on screen instead of
                // switching panels.
                if (isRecordingBusy || audioPendingUpload) {
                    hideKeyboard();
                    setPanelVisibility(View.VISIBLE);
                } else {
                    resetMediaPanel();
                }
            } else if (id == com.elnoren.email.R.id.btnSubmit) {
                // While the stored "UPLOADTASKSTATE" flag is true, submitting is blocked and the
                // upload dialog is shown instead.
                if((Boolean) PrefsUtils.getValue(activity, "UPLOADTASKSTATE", false)) {
                    MediaFileUtil.showUploadDialog(activity, submitButton);
                }else {
                    if (isRecordingBusy || audioPendingUpload) {
                        confirmDiscard(true);
                    } else {
                        submitReply();
                    }
                }
            } else if (id == R.id.ll_new_picture) {
                addPendingImage();
                newPictureLayout.setVisibility(View.GONE);
            } else if (id == R.id.btn_smilies) {
                showEmojiPanel();
            } else if (id == R.id.rlClickContainer) {
                if (isRecordingBusy || audioPendingUpload) {
                    confirmDiscard(false);
                } else {
                    onInputDismissed();
                }
            }
        }

    }

    private void bindEditTextListeners(AtToInBlueEditText editText) {
        // The touch and text watchers receive this fragment, so they can act on the editor state.
        editText.setOnTouchListener(new HideInputTouchListener(this));
        editText.addTextChangedListener(new ReplyTextWatcher(this));
    }

    @Override
    public boolean onBackPressed() {
        // The same "UPLOADTASKSTATE" flag blocks the default back handling. The method returns
        // false on both paths.
        if((Boolean) PrefsUtils.getValue(activity, "UPLOADTASKSTATE", false)) {
            MediaFileUtil.showUploadDialog(activity, submitButton);
        }else {
            super.onBackPressed();
        }
        return false;
    }

    /**
     * The message depends on audioPendingUpload: an upload that has not finished, or a recording
     * that has not finished. action is true when called from submit and false from a background
     * tap, and it is passed on to the positive button's listener.
     */
    public void confirmDiscard(boolean action) {
        CustomerDialog dialog = new CustomerDialog(getActivity());
        if (audioPendingUpload) {
            dialog.setMessage("录音未上传，是否放弃上传？");
        } else {
            dialog.setMessage("录音未完成，是否放弃录音？");
        }
        dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, null)
                .setPositiveButton(R.string.ok, new ConfirmDialogListener2(this, action));
        dialog.show();
    }

    private void addPendingImage() {
        if (pendingImage != null) {
            addImage(pendingImage);
        }
    }

    /**
     * Shows a full-screen, focusable options popup with a transparent background. Taps on its
     * container or the cancel button go to listeners that receive the popup. The preview row is
     * hidden, and the popup is registered with WindowTracker once shown.
     */
    private void showPhotoOptionsPopup() {
        final View contentView = LayoutInflater.from(activity).inflate(
                R.layout.pw_group_avatar_options, null);
        final PopupWindow pwOptions = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        pwOptions.setBackgroundDrawable(new ColorDrawable(getResources().getColor(io.vov.vitamio.R.color.transparent)));
        pwOptions.setOutsideTouchable(false);
        pwOptions.setAnimationStyle(com.elnoren.email.R.style.popup_window);
        View viewContainer = contentView.findViewById(com.elnoren.email.R.id.viewContainer);
        viewContainer.setOnClickListener(new DismissPopupListener(this, pwOptions));
        pwOptions.showAtLocation(rootContainer, Gravity.CENTER, 0, 0);
        WindowTracker.getInstance().onPopupShown(pwOptions);
        Button btnTakePhoto = (Button) contentView.findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(new PopupActionBListener(this, pwOptions));
        Button btnSelectImage = (Button) contentView.findViewById(R.id.btnSelectImage);
        btnSelectImage.setOnClickListener(new PopupActionAListener(this, pwOptions));
        LinearLayout llPreview = (LinearLayout) contentView.findViewById(R.id.llPreview);
        llPreview.setVisibility(View.GONE);
        Button btnCancel = (Button) contentView.findViewById(io.vov.vitamio.R.id.btnCancel);
        btnCancel.setOnClickListener(new ClosePopupListener(this, pwOptions));
    }

    /**
     * Maps the strip's tile actions: the pick tile opens the options popup, the camera tile takes
     * a photo, an image opens the gallery at its position, and its delete control removes it.
     */
    private final class PhotoGridListener implements ImageSelectAdapter2.ImageActionListener {

        @Override
        public void onPickClicked() {
            showPhotoOptionsPopup();
        }

        @Override
        public void onTakePhotoClicked() {
            takePhoto();
        }

        @Override
        public void onImageClicked(ImageSelectAdapter2.SelectedImageViewHolder holder) {
            openAlbumGallery(holder.getAdapterPosition());
        }

        @Override
        public void onDeleteClicked(ImageSelectAdapter2.SelectedImageViewHolder holder) {
            removeImage(holder);
        }
    }

    /**
     * Sends a copy of the selection and the tapped position. The result returns under
     * REQUEST_ALBUM_CODE, so it replaces the selection just as the album picker result does.
     */
    private void openAlbumGallery(int position) {
        Intent intent = new Intent();
        intent.setClass(context, AlbumGalleryActivity.class);
        ArrayList<ImageItem> selectedBmpImages = new ArrayList<>();
        selectedBmpImages.addAll(getSelectedImages());
        intent.putExtra("selectedBmp", selectedBmpImages);
        intent.putExtra("position", position);
        getActivity().startActivityForResult(intent, REQUEST_ALBUM_CODE);
    }

    /**
     * Sends the current selection, the original-image flag and the limit. The returned list
     * replaces the whole selection in onActivityResult.
     */
    final void openAlbum() {
        Intent intent = new Intent();
        intent.setClass(context, AlbumActivity.class);
        intent.putExtra("selectedBmp", (ArrayList<ImageItem>) getSelectedImages());
        intent.putExtra("canChooseOriginalImg", canChooseOriginal);
        intent.putExtra("imgMaxSize", maxImageCount);
        getActivity().startActivityForResult(intent, REQUEST_ALBUM_CODE);
    }

    final void takePhoto() {
        // Refuses with a toast once the limit is reached. Otherwise it names the file after the
        // current time in milliseconds inside a "topicimg" folder, creating the folder if needed,
        // and keeps the file in cameraImageFile so the result handler can find it.
        if (getSelectedCount() >= maxImageCount) {
            ToastUtils.showText(activity, "亲，您添加的图片数量已经达到限制了哦~");
            return;
        }
        File imageDir = new File(AppPaths.BASE_DIR, "topicimg");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        cameraImageFile = new File(imageDir, System.currentTimeMillis() + ".jpg");
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
        getActivity().startActivityForResult(takeIntent, REQUEST_CAMERA_CODE);
    }

    private void removeImage(ImageSelectAdapter2.SelectedImageViewHolder holder) {
        // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer bound, in which case
        // nothing is removed. The same index is removed from both lists, which relies on their
        // alignment.
        if (holder.getAdapterPosition() != -1) {
            selectedImages.remove(holder.getAdapterPosition());
            gridItems.remove(holder.getAdapterPosition());
            imageAdapter.notifyItemRemoved(holder.getAdapterPosition());
            updateImageCount();

            int count = getSelectedCount();
            // Removing the last picture restores the empty strip, drops the history pictures, and
            // reruns showInputText with the current text and inputType set to currentMode, so the
            // same panel mode comes back.
            if (count == 0) {
                showImagePanel = isFromMain;
                resetImages();
                String inputText = replyEditText.getText().toString();
                if(historyImages != null) {
                    historyImages.clear();
                }
                Spannable spannable = SmileUtils.getSmiledText(getActivity(), inputText);
                inputType = currentMode;
                showInputText(spannable);
            } else if (count < maxImageCount && count == gridItems.size()) {
                gridItems.add(gridItems.size(), addImageItem);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing list counts as empty, which setImages turns into a reset. A non-empty result
        // shows the picture strip and turns off showImagePanel.
        if (requestCode == REQUEST_ALBUM_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
                        .getSerializableExtra("selectedBmp");
                if (images == null) {
                    images = new ArrayList<>();
                }
                if(images.size() > 0) {
                    showImagePanel = false;
                    imagePanel.setVisibility(View.VISIBLE);
                }
                setImages(images);
            }
        } else if (requestCode == REQUEST_CAMERA_CODE) {
            // A picture is added only if the capture file exists. The field is then cleared so the
            // same file is not added again by a later result.
            if (resultCode == Activity.RESULT_OK && cameraImageFile != null && cameraImageFile.exists()) {
                String path = cameraImageFile.toString();
                ImageItem item = new ImageItem();
                item.setImagePath(path);
                addImage(item);
                showImagePanel = false;
                cameraImageFile = null;
            }
        } else if (requestCode == REQUEST_SELECTED_IMAGES_CODE) {
            // Handled like the album result, but the list is read from the "selectedImages" extra
            // and the strip visibility is left alone.
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.
                        getSerializableExtra("selectedImages");
                if (images == null) {
                    images = new ArrayList<>();
                }
                setImages(images);
            }
        }else if (requestCode == 65331) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                handleMediaUri(data.getData());
            }
        } else if(requestCode == 65332 && resultCode == Activity.RESULT_OK){
            if(data != null){
                String mediaPath = data.getStringExtra("video_uri");
                if(!StringUtils3.isEmpty(mediaPath)){
                    handleMediaUri(Uri.parse(mediaPath));
                }
            }
        }
    }

    private void handleMediaUri(Uri mediaUri) {
        // MediaFileUtil parses the URI and reports the outcome to AttachmentPickListener; the
        // submit button is passed along with it.
        MediaFileUtil.parseVideoUriWithView(activity, mediaUri, new AttachmentPickListener(this), submitButton);
    }

    void showPanel(boolean animate) {
        setPanelState(animate, true);
    }

    /**
     * With animate true and show true, recent pictures are loaded; with animate true and show
     * false, the new-picture bar is hidden. Either way the keyboard is hidden. With animate false,
     * show is ignored: the bar and strip are hidden and the keyboard is shown. The operation and
     * record panels are hidden in every case, so callers that want one of them must show it
     * afterwards.
     */
    private void setPanelState(boolean animate, boolean show) {
        if (animate) {
            if (show) {
                loadLocalImages();
            } else {
                newPictureLayout.setVisibility(View.GONE);
            }
            hideKeyboard();
        } else {
            newPictureLayout.setVisibility(View.GONE);
            imagePanel.setVisibility(View.GONE);
            showKeyboard();
        }
        operaPanel.setVisibility(View.GONE);
        setPanelVisibility(View.GONE);
    }

    /**
     * For example, while recording, two hides in a row post one hidden event, and the next show
     * posts a shown event and allows the next hide to post again.
     */
    public void setPanelVisibility(int visibility) {
        recordPanel.setVisibility(visibility);
        // While recording (and not waiting for upload), report shown/hidden state; the hidden state is posted once
        if (isRecordingBusy && !audioPendingUpload) {
            boolean display = visibility == View.VISIBLE;
            if (display) {
                EventBus.getDefault().post(new VoiceStateEvent(true));
                hasPostedPanelHide = false;
            } else if (!hasPostedPanelHide) {
                EventBus.getDefault().post(new VoiceStateEvent(false));
                hasPostedPanelHide = true;
            }
        }
    }

    /**
     * Starts a RecentPictureLoadTask with this fragment on each call.
     */
    private void loadLocalImages() {
        new RecentPictureLoadTask(this).execute();
    }

    private void sortImages(List<ImageItem> images) {
        // Sorts the given list in place with TokenTimeComparator.
        Collections.sort(images, new TokenTimeComparator(this));
    }

    /**
     * Removes the voice fragment if one is attached. With no selection and showImagePanel set, it
     * toggles the operation menu: a visible menu outside emoji mode reopens the album panel after
     * voice mode, or otherwise closes the panels and shows the keyboard, while a hidden menu or
     * emoji mode opens the album panel. All other cases toggle the picture strip.
     */
    private void resetMediaPanel() {
        coverView.setVisibility(View.GONE);
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(VOICE_PAN_TAG);
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        if(getSelectedCount() == 0){
            if(showImagePanel){
                imagePanel.setVisibility(View.GONE);
                if (operaPanel.getVisibility() == View.VISIBLE && currentMode != 3) {
                    if(isVoiceMode) {
                        showAlbumPanel();
                    }else {
                        setPanelVisibility(View.GONE);
                        operaPanel.setVisibility(View.GONE);
                        newPictureLayout.setVisibility(View.GONE);
                        replyEditText.requestFocus();
                        showKeyboard();
                    }
                } else {
                    showAlbumPanel();
                }
            }else {
                showPicturePanel();
            }
        }else {
            showPicturePanel();
        }
    }

    /**
     * Toggles the picture strip. A visible strip containing real images is hidden with the
     * keyboard shown, and an empty one is simply hidden. A hidden strip loads recent pictures,
     * becomes visible, hides the keyboard and refreshes its tiles from a copy of the selection.
     */
    private void showPicturePanel() {
        currentMode = 1;
        if (imagePanel.getVisibility() == View.VISIBLE) {
            int count = 0;
            for (ImageItem item: gridItems) {
                // Counts only real image tiles, skipping the gallery, camera and add placeholders.
                count = item.getSelectType() == ImageItem.SELECT_TYPE.SELECT_TYPE_IMAGE.ordinal() ? ++count : count;
            }
            if(count > 0) {
                showPanel(false);
            }else {
                imagePanel.setVisibility(View.GONE);
            }
            newPictureLayout.setVisibility(View.GONE);
        } else {
            loadLocalImages();
            imagePanel.setVisibility(View.VISIBLE);
            operaPanel.setVisibility(View.GONE);
            replyEditText.clearFocus();
            hideKeyboard();
            if (getSelectedCount() > 0) {
                List<ImageItem> images = new ArrayList<>();
                images.addAll(getSelectedImages());
                setImages(images);
            }
        }
    }

    final void submitReply() {
        // Without a listener nothing is sent. The button is disabled first so another tap cannot
        // resend until updateSubmitState enables it again. The listener receives the trimmed text,
        // the @ JSON string, the remind list, a copy of the pictures, and the attachments list.
        if (listener != null) {
            disableSubmit();
            hideKeyboard();
            listener.sendReply(replyEditText.getReplyContent().trim(), replyEditText.getAtToNameJsonString(),replyEditText.getRemindList(),
                    getSelectedImages(), attachments);
        }
    }

    private void disableSubmit() {
        submitButton.setEnabled(false);
    }

    public void refreshSubmitState() {
        updateSubmitState();
    }

    /**
     * Resets the composer: no pictures or attachments, empty text with the hint restored, the
     * strip hidden, the submit button disabled, and the keyboard hidden. The keyboard is hidden at
     * the end because showPanel(false) shows it.
     */
    public void clearInput() {
        selectedImages.clear();
        attachments = new ArrayList<>();
        resetImages();
        showPanel(false);
        replyEditText.setText("");
        replyEditText.setHint(hintText);
        updateSubmitState();
        hideKeyboard();
    }

    protected void onInputDismissed() {
        // Reports only when hosted by ReplyEditorActivity; any other host gets nothing.
        if(getActivity() instanceof ReplyEditorActivity) {
            ((ReplyEditorActivity) getActivity()).onImagesChanged(replyEditText.getReplyContent(), getSelectedImages());
        }
    }

    /**
     * Uses the edit box's window token, so it works only while the edit box is attached to a
     * window.
     */
    protected void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
    }

    protected void showKeyboard() {
        // Focus is requested first because showSoftInput acts on the focused view. The record
        // panel is hidden so the keyboard does not share space with it.
        replyEditText.requestFocus();
        setPanelVisibility(View.GONE);
        InputMethodManager manager = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(replyEditText, InputMethodManager.SHOW_FORCED);
    }

    public void setListener(SubmitCallback listener) {
        this.listener = listener;
    }

    public String getReplyContent() {
        return replyEditText.getReplyContent().trim();
    }

    public String getAtToNameJson() {
        return replyEditText.getAtToNameJsonString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the DAO opened in onAttach.
        groupDao.close();
    }

    /**
     * Only onPageChanged does any work. pagerId is the string resource of the chosen menu entry.
     * The video entry checks the upload flag itself, and every other entry shows a toast while an
     * upload is running.
     */
    private class AttachMenuListener implements SmileInputCallback {

        @Override
        public void onPageChanged(int pagerId) {
            //更多面板
            boolean showWarn = (boolean) PrefsUtils.getValue(activity, "UPLOADTASKSTATE", false);
            if(pagerId == R.string.attach_video) {
                if(showWarn) {
                    MediaFileUtil.showUploadDialog(activity, submitButton);
                }else {
                    MediaFileUtil.pickVideoFile(activity);
                }
            }else {
                if(showWarn) {
                    ToastUtils.showText(activity, "视频上传中,请稍后...");
                }else {
                    // Hides the new-picture bar before handling the chosen entry.
                    if(newPictureLayout.getVisibility() == View.VISIBLE) {
                        newPictureLayout.setVisibility(View.GONE);
                    }
                    if (pagerId == R.string.attach_take_pic) {
                        takePhoto();
                    } else if (pagerId == R.string.attach_picture) {
                        openAlbum();
                    } else if (pagerId == R.string.attach_note) {
                        if(listener != null) {
                            listener.sendNote(replyEditText.getReplyContent().trim(), replyEditText.getAtToNameJsonString(),
                                    replyEditText.getRemindList(), getSelectedImages(), attachments);
                        }
                    } else if (pagerId == R.string.attach_my) {
                        if(listener != null) {
                            listener.sendMyContent(replyEditText.getReplyContent().trim(), replyEditText.getAtToNameJsonString(),
                                    replyEditText.getRemindList(), getSelectedImages(), attachments);
                        }
                    } else if (pagerId == R.string.attach_qa) {
                        if(listener != null) {
                            listener.sendQuestion(replyEditText.getReplyContent().trim(), replyEditText.getAtToNameJsonString(),
                                    replyEditText.getRemindList(), getSelectedImages(), attachments);
                        }
                    } else if (pagerId == R.string.attach_live) {
                        if(listener != null) {
                            listener.sendLive(replyEditText.getReplyContent().trim(), replyEditText.getAtToNameJsonString(),
                                    replyEditText.getRemindList(), getSelectedImages(), attachments);
                        }
                    } else if (pagerId == R.string.attach_sign_in) {
                        if(listener != null) {
                            listener.sendSignIn(replyEditText.getReplyContent().trim(), replyEditText.getAtToNameJsonString(),
                                    replyEditText.getRemindList(), getSelectedImages(), attachments);
                        }
                    } else if (pagerId == R.string.attach_red_packet) {
                        if(listener != null) {
                            listener.sendRedPacket(replyEditText.getReplyContent().trim(), replyEditText.getAtToNameJsonString(),
                                    replyEditText.getRemindList(), getSelectedImages(), attachments);
                        }
                    } else if (pagerId == R.string.attach_grouplist) {
                        if(listener != null) {
                            listener.sendGroupList(replyEditText.getReplyContent().trim(), replyEditText.getAtToNameJsonString(),
                                    replyEditText.getRemindList(), getSelectedImages(), attachments);
                        }
                    } else if (pagerId == R.string.attach_wechat) {
                        if(listener != null) {
                            listener.sendWechat(replyEditText.getReplyContent().trim(), replyEditText.getAtToNameJsonString(),
                                    replyEditText.getRemindList(), getSelectedImages(), attachments);
                        }
                    } else if (pagerId == R.string.attach_yun_pan) {
                        if(listener != null) {
                            listener.sendYunPan(replyEditText.getReplyContent().trim(), replyEditText.getAtToNameJsonString(),
                                    replyEditText.getRemindList(), getSelectedImages(), attachments);
                        }
                    } else if (pagerId == R.string.attach_remind) {
                        if(listener != null) {
                            listener.sendRemind(replyEditText.getReplyContent().trim(), replyEditText.getAtToNameJsonString(),
                                    replyEditText.getRemindList(), getSelectedImages(), attachments);
                        }
                    } else if (pagerId == R.string.attach_voice) {
                        showVoiceRecorder();
                    } else if (pagerId == R.string.attach_examination) {
                        if(listener != null) {
                            listener.sendExamination(replyEditText.getReplyContent().trim(), replyEditText.getAtToNameJsonString(),
                                    replyEditText.getRemindList(), getSelectedImages(), attachments);
                        }
                    }
                }
            }
        }

        @Override
        public boolean onTextSubmit(CharSequence input) {
            return false;
        }

        @Override
        public void onSmileSelected(SmileUtils.Smile smile) {

        }

        @Override
        public void onEmojiPanelClose() {

        }

        @Override
        public void onExpressionSelected(ExpressionInfo expressionInfo) {

        }
    }

    void addAttachment(Attachment attachment) {
        attachments.add(attachment);
    }

    /**
     * Hides the keyboard and other panels, and shows the record panel through setPanelVisibility
     * so the voice state event can be posted. A new recorder is added under VOICE_PAN_TAG, which
     * is how resetMediaPanel and onRecordDeleted find it to remove it.
     */
    public void showVoiceRecorder() {
        hideKeyboard();
        operaPanel.setVisibility(View.GONE);
        imagePanel.setVisibility(View.GONE);
        setPanelVisibility(View.VISIBLE);
        VoiceRecordFragment fragment = new VoiceRecordFragment();
        fragment.setListener(this);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.flRooterRecodePanel, fragment,
                VOICE_PAN_TAG).commitAllowingStateLoss();
        isVoiceMode = true;
    }

    @Override
    public void onRecordRequested() {
        isRecordingBusy = false;
        resetMediaPanel();
    }

    @Override
    public void onRecordDeleted() {
        isRecordingBusy = false;
        audioPendingUpload = false;
        isVoiceMode = false;
        uploadingText.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(VOICE_PAN_TAG);
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        resetMediaPanel();
    }

    @Override
    public void onRecordBegun() {
        // From this point, dismissing or submitting asks for confirmation until onRecordDeleted or
        // onAttachmentChosen clears the flag.
        audioPendingUpload = true;
    }

    @Override
    public void onRecordEnded() {
        uploadingText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlaybackPaused() {
        isRecordingBusy = true;
    }

    @Override
    public void onAttachmentChosen(Attachment attachment) {
        if (attachment != null) {
            addAttachment(attachment);
        }
        submitReply();
        isRecordingBusy = false;
        audioPendingUpload = false;
        isVoiceMode = false;
        uploadingText.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
    }

    @Override
    public void onPlaybackEnded() {
        isRecordingBusy = false;
        isVoiceMode = false;
        uploadingText.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
    }

    @Override
    public void onRecordError() {
        hideKeyboard();
        operaPanel.setVisibility(View.GONE);
        imagePanel.setVisibility(View.GONE);
        setPanelVisibility(View.VISIBLE);
    }

    /**
     * Each method receives the same five values, in the order submitReply and the menu handler
     * pass them: trimmed text, the @ JSON string, the remind list, the pictures and the
     * attachments. Which method is called depends on the action the user picked.
     */
    public interface SubmitCallback {
        public void sendReply(String content, String remindInfo, List<AtToInfo> atArray,
                              List<ImageItem> images, List<Attachment> attachments);

        public void sendImages(String content, String remindInfo, List<AtToInfo> atArray,
                               List<ImageItem> images, List<Attachment> attachments);

        public void sendVideo(String content, String remindInfo, List<AtToInfo> atArray,
                              List<ImageItem> images, List<Attachment> attachments);

        public void sendNote(String content, String remindInfo, List<AtToInfo> atArray,
                             List<ImageItem> images, List<Attachment> attachments);

        public void sendMyContent(String content, String remindInfo, List<AtToInfo> atArray,
                                  List<ImageItem> images, List<Attachment> attachments);

        public void sendQuestion(String content, String remindInfo, List<AtToInfo> atArray,
                                 List<ImageItem> images, List<Attachment> attachments);

        public void sendLive(String content, String remindInfo, List<AtToInfo> atArray,
                             List<ImageItem> images, List<Attachment> attachments);

        public void sendSignIn(String content, String remindInfo, List<AtToInfo> atArray,
                               List<ImageItem> images, List<Attachment> attachments);

        public void sendRedPacket(String content, String remindInfo, List<AtToInfo> atArray,
                                  List<ImageItem> images, List<Attachment> attachments);

        public void sendGroupList(String content, String remindInfo, List<AtToInfo> atArray,
                                  List<ImageItem> images, List<Attachment> attachments);

        public void sendWechat(String content, String remindInfo, List<AtToInfo> atArray,
                               List<ImageItem> images, List<Attachment> attachments);

        public void sendRemind(String content, String remindInfo, List<AtToInfo> atArray,
                               List<ImageItem> images, List<Attachment> attachments);

        public void sendDefault(String content, String remindInfo, List<AtToInfo> atArray,
                                List<ImageItem> images, List<Attachment> attachments);

        public void sendYunPan(String content, String remindInfo, List<AtToInfo> atArray,
                               List<ImageItem> images, List<Attachment> attachments);

        public void sendExamination(String content, String remindInfo, List<AtToInfo> atArray,
                                    List<ImageItem> images, List<Attachment> attachments);
    }

}
