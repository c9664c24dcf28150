/*
 * Lets the user compose a topic or reply with text and up to maxImageCount images, taken with the
 * camera or picked from an album. The chosen images live in selectedImages and their count in the
 * static selectedCount. The image strip adapter, the tip and counter views and the send button all
 * read these two values, so each change to the selection must be followed by
 * imageScrollView.refreshItems and updateSelectionUi. The camera, album and gallery screens are
 * started with request codes 65313 to 65315, and onActivityResult uses their results to replace or
 * extend the selection. onSend, onEmptyClick and onViewBound are left empty for subclasses.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.group.widget.AtToInBlueEditText;
import com.elnoren.mobile.group.widget.MyHorizontalScrollView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.cache.CachePaths;
import com.gartetor.common.ImageItem;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.RoundedDisplayer;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发布或编辑话题Fragment
 */
public class TopicEditFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes checked in onActivityResult. ImagePickListener starts the gallery with the
     * literal 65315, so REQUEST_GALLERY must keep that value.
     */
    private static final int REQUEST_TAKE_PHOTO = 65313;
    private static final int REQUEST_ALBUM = 65314;
    private static final int REQUEST_GALLERY = 65315;

    // 设计:话题的图片总数
    protected int maxImageCount = 9;
    private View choosePicView;
    private RelativeLayout imageGridLayout;
    private FrameLayout picSelLayout;
    private ViewAttachment attachmentView;

    private FrameLayout attachmentLayout;

    protected MyHorizontalScrollView imageScrollView;
    protected EditText titleEdit;
    protected AtToInBlueEditText contentEdit;
    public TextView sendButton;
    public AtToInBlueEditText replyEdit;
    public View loadingView;
    public Activity activity20;
    protected TextView loadingText;
    protected TextView selectedCountTip;
    protected View chooseTipView;
    public List<ImageItem> selectedImages;
    private TextView canSelectTipView;
    private TextView selectedCountView;
    private ImageView takePhotoView;
    /**
     * Target of the latest camera capture. takePhoto sets it, and the capture result and
     * PhotoSaveThread read it.
     */
    File photoFile;
    String photoFileName;
    private Animation slideOutAnimation;
    /**
     * True while the slide-out runs, as set by SlideOutListener; it keeps animateOut from starting
     * the animation twice.
     */
    boolean animating;
    private View contentView;
    protected View textContentView;
    /**
     * Static, so every instance shares it and it outlives the fragment until onDestroy resets it
     * to 0. It must equal selectedImages.size(), because the adapter indexes selectedImages with
     * positions below it.
     */
    public static int selectedCount = 0;

    public static final int MODE_TOPIC = 0;
    public static final int MODE_REPLY = 1;
    /**
     * Lets the stale-bitmap reset in ImageGridAdapter.getView run only once.
     */
    private boolean firstBind = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept here because bindViews, called from onCreateView, already needs the activity for
        // the animation and the adapter.
        activity20 = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.createtopicview_new, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        titleEdit = (EditText) rootView.findViewById(R.id.etTitle);
        contentEdit = (AtToInBlueEditText) rootView.findViewById(io.vov.vitamio.R.id.etContent);
        replyEdit = (AtToInBlueEditText) rootView.findViewById(R.id.etReplyContent);
        choosePicView = rootView.findViewById(R.id.rlChoosePic);
        sendButton = (TextView) rootView.findViewById(R.id.tvSend);
        imageScrollView = (MyHorizontalScrollView) rootView.findViewById(R.id.hsvSelectedImage);
        chooseTipView = rootView.findViewById(R.id.llImgChooseTip);
        imageGridLayout = (RelativeLayout) rootView.findViewById(R.id.rlImgGridView);
        attachmentLayout = (FrameLayout) rootView.findViewById(R.id.flAttachment);
        attachmentLayout.setVisibility(View.GONE);
        attachmentView = (ViewAttachment) rootView.findViewById(R.id.viewAttachment);
        imageScrollView.setOnItemClickListener(new ImagePickListener(this));

        choosePicView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        chooseTipView.setOnClickListener(this);
        // Each input gets a watcher that refreshes the selection UI when its text turns blank or
        // non-blank.
        InputWatcher watcher1 = new InputWatcher(MODE_TOPIC);
        InputWatcher watcher2 = new InputWatcher(MODE_REPLY);
        titleEdit.addTextChangedListener(watcher1);
        contentEdit.addTextChangedListener(watcher2);
        replyEdit.addTextChangedListener(new InputWatcher());
        loadingView = rootView.findViewById(com.gartetor.core.R.id.loading_view);
        loadingText = (TextView) rootView.findViewById(io.vov.vitamio.R.id.tvLoading);
        slideOutAnimation = AnimationUtils.loadAnimation(activity20, io.vov.vitamio.R.anim.slide_out_bottom);
        selectedCountTip = (TextView) rootView.findViewById(R.id.tvSelCountTip);
        canSelectTipView = (TextView) rootView.findViewById(R.id.tvCanSelTip);
        picSelLayout = (FrameLayout) rootView.findViewById(R.id.flPicSel);
        selectedCountView = (TextView) rootView.findViewById(R.id.tvSelCount);
        takePhotoView = (ImageView) rootView.findViewById(R.id.ivTakePhoto);
        contentView = rootView.findViewById(com.gartetor.core.R.id.rlContent);
        textContentView = rootView.findViewById(R.id.rlTextContent);

        takePhotoView.setOnClickListener(this);
        View emptyView = rootView.findViewById(R.id.vEmpty);
        emptyView.setOnClickListener(this);

        // Focusing any of the three inputs hides the picture picker panel.
        titleEdit.setOnFocusChangeListener(new FocusChangeListener());
        contentEdit.setOnFocusChangeListener(new FocusChangeListener());
        replyEdit.setOnFocusChangeListener(new FocusChangeListener());

        // Starts a new, empty selectedImages list; selectedCount is not changed here.
        setupImageAdapter();

        // Called last, after every shared view has been found and wired.
        onViewBound(rootView);
    }

    protected void onViewBound(View rootView) {

    }

    private void setupImageAdapter() {
        selectedImages = new ArrayList<ImageItem>();
        ImageGridAdapter mImageGridAdapter = new ImageGridAdapter(activity20);
        imageScrollView.setAdpter(mImageGridAdapter);
    }

    @Override
    public void onClick(View v) {
        // Requesting focus on the title can hide picSelLayout through the focus listener, so the
        // panel is shown again afterwards when images exist. With no images the album opens
        // directly.
        if (v == choosePicView) {
            focusInputs();
            hideKeyboard7();
            if (selectedImages.isEmpty()) {
                openAlbum();
            } else {
                if (picSelLayout.getVisibility() == View.GONE) {
                    picSelLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.getId() == R.id.llImgChooseTip) {
            hideKeyboard7();
            openAlbum();
        } else if (v.getId() == R.id.vEmpty) {
            onEmptyClick();
        } else if (v.getId() == R.id.ivTakePhoto) {
            takePhoto();
        } else if (v == sendButton) {
            onSend();
        }

    }

    /**
     * Empty here; taps on sendButton end up in this method.
     */
    protected void onSend() {

    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard7() {
        // Uses the window token of whichever view has focus; with no focused view the keyboard is
        // left as it is.
        InputMethodManager imm = (InputMethodManager) activity20.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity20.getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    /**
     * Moves focus to the title and clears it from the content and reply fields, each only when
     * that field is focusable.
     */
    void focusInputs() {
        if (titleEdit.isFocusable()) {
            titleEdit.requestFocus();
        }
        if (contentEdit.isFocusable()) {
            contentEdit.clearFocus();
        }
        if (replyEdit.isFocusable()) {
            replyEdit.clearFocus();
        }
    }

    /**
     * Passes the current selection and the cap so that the album screen starts with the existing
     * picks; its answer returns as REQUEST_ALBUM.
     */
    void openAlbum() {
        Intent mIntent = new Intent();
        mIntent.setClass(activity20, AlbumActivity.class);
        mIntent.putExtra("selectedBmp", (Serializable) selectedImages);
        mIntent.putExtra("imgMaxSize", maxImageCount);
        activity20.startActivityForResult(mIntent, REQUEST_ALBUM);
    }

    public class ImageGridViewHolder {
        public ImageView imageView;
        public ImageView deleteView;
    }

    /**
     * Feeds the horizontal strip with one tile per selected image plus a trailing add tile while
     * the cap is not reached.
     */
    public class ImageGridAdapter implements MyHorizontalScrollView.ItemAdapter {
        /**
         * Exposes the enclosing fragment so that DeleteClickListener3 can call removeImage.
         */
        final TopicEditFragment fragment = TopicEditFragment.this;
        LayoutInflater inflater; // 视图容器
        private ImageLoader2 loader;
        private DisplayOptions imageLoader;

        public ImageGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            loader = ImageLoader2.getInstance();
            initImageOptions();
        }

        private void initImageOptions() {
            BitmapFactory.Options bf = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4. The thumbnails are cached neither in
            // memory nor on disk and are drawn with corner radius 30.
            bf.inPreferredConfig = Bitmap.Config.RGB_565;

            imageLoader = new DisplayOptions.DisplayOptionsBuilder()
                    .stubImage(0)
                    .displayer(new RoundedDisplayer(30))
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .decodingOptions(bf)
                    .build();
        }

        /**
         * 相册额外一张加号（添加）图片
         */
        @Override
        public int getCount() {
            // With a cap of 9, 3 selected images give 4 tiles, the fourth being the add tile, and
            // 9 selected images give 9 tiles and no add tile.
            return selectedCount == maxImageCount ? maxImageCount : selectedCount + 1;
        }

        @Override
        public View getView(View convertView, int position) {
            ImageGridViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ImageGridViewHolder();
                convertView = inflater.inflate(R.layout.item_selimg_create, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_grid_image);
                viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.item_del);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ImageGridViewHolder) convertView.getTag();
                // The first time a recycled view is bound at position 0, its old bitmap is cleared
                // before it is rebound.
                if (firstBind && position == 0) {
                    viewHolder.imageView.setImageBitmap(null);
                    firstBind = false;
                }
            }

            // The position equal to selectedCount is the add tile: it gets the plus icon, no
            // delete badge and no border.
            if (position == selectedCount) {
                viewHolder.imageView.setImageResource(R.drawable.topic_img_add);
                viewHolder.deleteView.setVisibility(View.GONE);
                viewHolder.imageView.setBackgroundResource(0);
                if (position == maxImageCount) {
                    viewHolder.imageView.setVisibility(View.GONE);
                }
            } else {
                // For server items the cached copy is used as a file URL when it exists on disk,
                // and otherwise the server image path; an empty cache path is passed on unchanged.
                ImageItem item = selectedImages.get(position);
                String url = null;
                if (item.isFromServer()) {
                    url = CachePaths.getCachePath(item.getImagePath());
                    if (!StringUtils2.isEmpty(url)) {
                        File file = new File(url);
                        if (!file.exists()) {
                            url = item.getImagePath();
                        } else {
                            url = "file://" + url;
                        }
                    }
                } else {
                    url = item.getThumbnailPath();
                    if (StringUtils2.isEmpty(url)) {
                        url = item.getImagePath();
                        url = "file://" + url;
                    } else {
                        File file = new File(url);
                        if (!file.exists()) {
                            url = item.getImagePath();
                        }
                        url = "file://" + url;
                    }

                }

                loader.displayImage(url, viewHolder.imageView, imageLoader);
                viewHolder.imageView.setBackgroundResource(R.drawable.ic_topic_image_border);
                viewHolder.deleteView.setVisibility(View.VISIBLE);
                // A new listener on each bind captures this tile's current position, so a recycled
                // view deletes the image it now shows.
                viewHolder.deleteView.setOnClickListener(new DeleteClickListener3(this, position));
            }
            return convertView;
        }
    }

    /**
     * Hides the picture picker panel whenever one of the inputs gains focus; losing focus never
     * shows it again.
     */
    private class FocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                picSelLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Refreshes everything that depends on the selection: the send button, the count tip such as
     * "3/9", the counter badge (hidden at 0) and the can-select text, which switches once the
     * count reaches the cap.
     */
    public void updateSelectionUi() {
        // 更新发送按钮状态
        updateSendButton();

        // 更新选择图片提示
        if (selectedCount > 0) {
            if (selectedCountView.getVisibility() == View.GONE) {
                selectedCountView.setVisibility(View.VISIBLE);
            }
            selectedCountTip.setText(selectedCount + "/" + maxImageCount);
            selectedCountView.setText(selectedCount + "");
        } else {
            if (selectedCountView.getVisibility() == View.VISIBLE) {
                selectedCountView.setVisibility(View.GONE);
            }
            selectedCountTip.setText("0/" + maxImageCount);
            selectedCountView.setText("");
        }

        if (selectedCount < maxImageCount) {
            canSelectTipView.setText("还可以选择图片");

        } else {
            canSelectTipView.setText("不能再选择图片了");
        }
    }

    /**
     * Send is enabled when the title or the content has non-blank text or at least one image is
     * selected; the reply field is not checked. The choose tip is hidden only while send is
     * enabled and images are selected.
     */
    protected void updateSendButton() {
        boolean hasText = titleEdit.getText().toString().trim().length() > 0
                || contentEdit.getText().toString().trim().length() > 0
                || selectedCount > 0;
        if (hasText) {
            sendButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.white));
            sendButton.setBackgroundResource(R.drawable.bg_circular_bead_ff0099ff);
            sendButton.setClickable(true);
            if (selectedCount > 0) {
                chooseTipView.setVisibility(View.GONE);
            } else {
                chooseTipView.setVisibility(View.VISIBLE);
            }
        } else {
            sendButton.setTextColor(getResources().getColor(R.color.gray_999999));
            sendButton.setBackgroundResource(R.drawable.bg_circle_border_ffcccccc);
            sendButton.setClickable(false);
            chooseTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the camera with EXTRA_OUTPUT pointing at a new .jpg under
     * AppPaths.basePath/topicimg/, named from the current time. photoFile and photoFileName keep
     * that file for the result.
     */
    private void takePhoto() {
        // 判断是否有SD卡
        String sdStatus = Environment.getExternalStorageState();
        // Without mounted external storage nothing is launched; only a toast is shown.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            // 检测sd是否可用
            ToastUtils.show(activity20, R.string.msg_no_sdcard);
            return;
        } else {
            String savePath = AppPaths.basePath + "/topicimg/";
            File folder = new File(savePath);
            if (!folder.exists()) {
                // 如果文件目录不存在，创建相关目录
                folder.mkdirs();
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE"); // 照相命令
            String photoName = new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date());
            photoFileName = photoName + ".jpg";
            photoFile = new File(folder, photoFileName); // 新建图片文件
            Uri uri = Uri.fromFile(photoFile); // 封装图片文件
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity20.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // needRefresh stays true only for an OK result of a known request; cancels and unknown
        // codes leave the strip untouched.
        boolean needRefresh = true;
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // 拍照
            if (resultCode == Activity.RESULT_OK) {
                // A capture appends one image and raises the count by one, which keeps the list
                // and the count in step.
                ImageItem item = new ImageItem();
                item.setImagePath(photoFile.getPath());
                selectedImages.add(item);
                scanNewPhoto();
                selectedCount++;
            } else {
                needRefresh = false;
            }
            // The picker panel is shown on return from the camera or the album even when the user
            // cancelled.
            if (picSelLayout.getVisibility() == View.GONE) {
                picSelLayout.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == REQUEST_ALBUM) {
            // 从相册选择图片
            if (resultCode == Activity.RESULT_OK) {
                // The album returns the whole selection, which replaces the list instead of adding
                // to it. On an OK result, data must carry "selectedBmp".
                selectedImages = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
                selectedCount = selectedImages.size();
            } else {
                needRefresh = false;
            }
            if (picSelLayout.getVisibility() == View.GONE) {
                picSelLayout.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == REQUEST_GALLERY) {
            // 相册中显示选中图片
            if (resultCode == Activity.RESULT_OK) {
                // 更新图片序列
                selectedImages = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
                // The gallery can drop images, so the list and the count are replaced by what it
                // returns.
                selectedCount = selectedImages.size();
            } else {
                needRefresh = false;
            }
        } else {
            needRefresh = false;
        }

        // The strip redraw must go with updateSelectionUi so that the tips and the send button
        // match the new count.
        if (needRefresh) {
            imageScrollView.refreshItems();
            updateSelectionUi();
        }
    }

    /**
     * Calls run directly, so the recent-picture save and the media scan finish before this method
     * returns.
     */
    private void scanNewPhoto() {
        Thread thread = new PhotoSaveThread(this);
        thread.run();
    }

    /**
     * Removes by index and lowers the shared count, then redraws. Later images shift down one
     * position, and the redraw rebinds their delete listeners.
     */
    void removeImage(int position) {
        selectedImages.remove(position);
        selectedCount--;
        imageScrollView.refreshItems();
        updateSelectionUi();
    }

    /**
     * Empty here; clicks on vEmpty end up in this method.
     */
    protected void onEmptyClick() {

    }

    /**
     * Plays the slide-out on the content view; the activity finishes when it ends. Calls made
     * while the animation is running are ignored.
     */
    protected void animateOut() {
        if (!animating) {
            hideKeyboard7();
            slideOutAnimation.setAnimationListener(new SlideOutListener(this));
            contentView.startAnimation(slideOutAnimation);
        }
    }

    /**
     * Refreshes the selection UI only when a field's trimmed text goes from empty to non-empty or
     * back, or when the text contains "@".
     */
    private class InputWatcher implements TextWatcher {
        private int mode;

        public InputWatcher() {

        }

        public InputWatcher(int mode) {
            this.mode = mode;
        }

        /**
         * Trimmed length taken before each change and compared in afterTextChanged.
         */
        int lengthBefore = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            String temp = s.toString();
            lengthBefore = temp.trim().length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String temp = s.toString();
            int lengthAfter = temp.trim().length();
            // Typing a first letter goes from 0 to 1 and refreshes; a second letter goes from 1 to
            // 2 and does not, unless the text holds an "@".
            if ((lengthBefore == 0 && lengthAfter > 0)
                    || (lengthBefore > 0 && lengthAfter == 0)) {
                updateSelectionUi();
            } else if (s.toString().contains("@")) {
                updateSelectionUi();
            }

        }

    }

    /**
     * Clears the static count and the list so that a later instance does not start with this one's
     * selection.
     */
    @Override
    public void onDestroy() {
        selectedCount = 0;
        selectedImages.clear();
        super.onDestroy();
    }

}
