/*
 * A share-to-chat dialog that shows a title, an attachment preview, an avatar, content text, an
 * optional comment field, up to three buttons and a row of picked images. initViews looks up every
 * view by resource name, attaches one ButtonClickListener to the four clickable views and posts a
 * delayed InputFocusRunnable to raise the keyboard. Tapping the add-image view starts
 * AlbumActivity from the owning Activity. That Activity must forward its onActivityResult here,
 * which replaces the image list and rebuilds the thumbnails through refreshImages. The button
 * setters return the dialog for chaining and show divider lines based on which buttons are already
 * visible, so their call order decides which dividers appear.
 */
package com.elnoren.mobile.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoren.core.util.StringUtil;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.ResourceHelper;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.group.ui.AlbumActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.common.ImageItem;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils2;
import com.gartetor.widget.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareToChatAddDialog extends Dialog {

    private Context context;
    /**
     * The same request code launches the album and is matched in onActivityResult; it is public,
     * static and not final, so changing it changes both sides at once.
     */
    public static int REQUEST_ALBUM = 2046;
    /**
     * Static, so one count is shared by every instance. It is set from the returned list's size,
     * decremented on each delete, and used as the loop bound in refreshImages.
     */
    public static int selectedCount = 0;
    private ImageView addImageView;
    LinearLayout imageContainer;
    /**
     * Replaced as a whole by the album result rather than merged with the earlier selection.
     */
    List<ImageItem> selectedImages;
    View imageScrollView;

    CircleImageView circleView;

    /**
     * Only the OK button checks this flag; cancel and neutral always dismiss.
     */
    private boolean autoDismiss =true;
    private TextView titleView;
    private TextView contentView;
    private Button cancelButton;
    private Button okButton;
    private Button neutralButton;
    private ViewAttachment viewAtt;
    private View vDividerLine, vDividerLine1;
    private EditText etText;
    private int maxImageCount = 9;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;
    public ShareToChatAddDialog(Context context) {
        // The theme is looked up by style name at runtime; the second constructor instead uses the
        // default theme together with the given cancel settings.
        super(context, ResourceHelper.getResId(context, "style", "customer_dialog"));
        this.context = context;
        initViews();
    }
    public ShareToChatAddDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initViews();
    }

    public List<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public List<ImageItem> getData() {
        return getSelectedImages();
    }

    public String getComment() {
        return getInputText();
    }

    @Override
    public void show() {
        super.show();
        // The dialog is reported to WindowTracker only after the platform show call has returned.
        WindowTracker.getInstance().onDialogShown(this);
    }

    private void initViews() {
        // Views are found by resource name, so these names must match the layout; the setters
        // below assume each lookup found its view.
        super.setContentView(ResourceHelper.getResId(context, "layout", "share_to_chat_add_dialog"));
        titleView = (TextView) findViewById(ResourceHelper.getResId(context, "id", "tvTitle"));
        viewAtt = (ViewAttachment) findViewById(ResourceHelper.getResId(context, "id", "viewAtt"));
        circleView = (CircleImageView) findViewById(ResourceHelper.getResId(context, "id", "circleView"));

        contentView =  (TextView) findViewById(ResourceHelper.getResId(context, "id", "tv_text_context"));


        cancelButton = (Button) findViewById(ResourceHelper.getResId(context, "id", "btnCancel"));
        okButton = (Button) findViewById(ResourceHelper.getResId(context, "id", "btnOk"));
        neutralButton = (Button) findViewById(ResourceHelper.getResId(context, "id", "btnNeutral"));
        vDividerLine = findViewById(ResourceHelper.getResId(context, "id", "vDividerLine"));
        vDividerLine1 = findViewById(ResourceHelper.getResId(context, "id", "vDividerLine1"));
        etText = (EditText) findViewById(ResourceHelper.getResId(context, "id", "etText"));
        addImageView = (ImageView) findViewById(ResourceHelper.getResId(context, "id", "ivAddImg"));
        imageContainer = (LinearLayout) findViewById(ResourceHelper.getResId(context, "id", "llimgs"));
        imageScrollView = findViewById(ResourceHelper.getResId(context, "id", "hsvImg"));
        // The image row starts hidden and is shown only when refreshImages has at least one image
        // to draw.
        imageScrollView.setVisibility(View.GONE);
        selectedImages = new ArrayList<ImageItem>();
        // One listener serves all four views and chooses its branch by comparing the clicked view
        // with each field.
        ButtonClickListener buttonClickListener = new ButtonClickListener();
        cancelButton.setOnClickListener(buttonClickListener);
        okButton.setOnClickListener(buttonClickListener);
        neutralButton.setOnClickListener(buttonClickListener);
        addImageView.setOnClickListener(buttonClickListener);
        circleView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The task runs on the main thread after 150 ms and calls focusInput through
        // InputFocusRunnable.
        etText.postDelayed(new InputFocusRunnable(this), 150L);//延迟获取焦点,硬解弹软键盘
    }






    public ShareToChatAddDialog setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);

        return this;
    }
    public void setAttachment(Attachment att,boolean isleftImg) {
        // isleftImg is passed through unchanged; the attachment view is made visible whatever the
        // attachment holds.
        viewAtt.setAttachment(att,isleftImg);
        viewAtt.setVisibility(View.VISIBLE);
    }

    public void loadAvatar(String url){

        if (!StringUtils2.isEmpty(url)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("file://");
            stringBuilder.append(url);
            Glide.with(context).asBitmap().load(stringBuilder.toString()).into(new ThumbnailTarget(this));
        }

    }

    public void setContentText(String content) {

        if (!StringUtils2.isEmpty(content)) {
            // SmileUtils turns the raw text into display text first; empty content leaves the
            // view's text and visibility unchanged.
            contentView.setText(SmileUtils.getSmiledText(context, content));
            contentView.setVisibility(View.VISIBLE);
        }
    }
    public ShareToChatAddDialog setTitleText(int titleId) {
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);

        return this;
    }



    public ShareToChatAddDialog setPositiveButton(String text, OnClickListener listener) {
        return setPositiveButton(text, 0, listener);
    }

    public ShareToChatAddDialog setPositiveButton(int textId, OnClickListener listener) {
        return setPositiveButton(null, textId, listener);
    }

    /**
     * A non-null text wins over textId; the public overloads pass either (text, 0) or (null, id).
     * vDividerLine1 is shown only if cancel or neutral is already visible. So if this is called
     * first while those are hidden, this call adds no divider, and the later setters must add it.
     */
    private ShareToChatAddDialog setPositiveButton(String text, int textId, OnClickListener listener) {
        okButton.setVisibility(View.VISIBLE);

        if (cancelButton.getVisibility() == View.VISIBLE
                || neutralButton.getVisibility() == View.VISIBLE) {
            vDividerLine1.setVisibility(View.VISIBLE);
        }

        if (text != null) {
            okButton.setText(text);
        } else {
            okButton.setText(textId);
        }

        positiveListener = listener;

        return this;
    }

    public ShareToChatAddDialog setNegativeButton(String text, OnClickListener listener) {
        return setNegativeButton(text, 0, listener);
    }

    public ShareToChatAddDialog setNegativeButton(int textId, OnClickListener listener) {
        return setNegativeButton(null, textId, listener);
    }

    /**
     * This mirrors the positive setter but controls vDividerLine, which is shown when OK or
     * neutral is already visible.
     */
    private ShareToChatAddDialog setNegativeButton(String text, int textId, OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);

        if (okButton.getVisibility() == View.VISIBLE
                || neutralButton.getVisibility() == View.VISIBLE) {
            vDividerLine.setVisibility(View.VISIBLE);
        }

        if (text != null) {
            cancelButton.setText(text);
        } else {
            cancelButton.setText(textId);
        }

        negativeListener = listener;

        return this;
    }

    public ShareToChatAddDialog setNeutralButton(String text, OnClickListener listener) {
        return setNeutralButton(text, 0, listener);
    }

    public ShareToChatAddDialog setNeutralButton(int textId, OnClickListener listener) {
        return setNeutralButton(null, textId, listener);
    }

    /**
     * Each divider is checked on its own: vDividerLine1 when OK is visible, vDividerLine when
     * cancel is visible. That matches how the other two setters pair each divider with its button.
     */
    private ShareToChatAddDialog setNeutralButton(String text, int textId, OnClickListener listener) {
        neutralButton.setVisibility(View.VISIBLE);

        if (okButton.getVisibility() == View.VISIBLE) {
            vDividerLine1.setVisibility(View.VISIBLE);
        }
        if (cancelButton.getVisibility() == View.VISIBLE) {
            vDividerLine.setVisibility(View.VISIBLE);
        }

        if (text != null) {
            neutralButton.setText(text);
        } else {
            neutralButton.setText(textId);
        }

        neutralListener = listener;

        return this;
    }

    public ShareToChatAddDialog setInputHint(String hint) {
        // An empty hint keeps the layout's hint, but the field is still made visible.
        if (!StringUtil.isEmpty(hint)) {
            etText.setHint(hint);
        }
        etText.setVisibility(View.VISIBLE);

        return this;
    }

    public String getInputText() {
        // Leading and trailing spaces are trimmed, so "  hi " returns "hi"; getComment returns the
        // same value.
        return etText.getText().toString().trim();
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for REQUEST_ALBUM replaces the list. The list is read from the
        // "selectedBmp" extra, the same key openAlbum sends, so the album gets the current
        // selection and returns the complete new one.
        if (requestCode == REQUEST_ALBUM) {
            if (resultCode == Activity.RESULT_OK) {
                selectedImages = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
                // The count is updated before the refresh because refreshImages loops up to
                // selectedCount.
                selectedCount = selectedImages.size();
                refreshImages();
            }
        }
    }
    private void refreshImages() {
        // Thumbnails are rebuilt from scratch each time, so existing views and their delete
        // listeners are dropped.
        imageContainer.removeAllViews();
        if (selectedCount > 0) {
            imageScrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < selectedCount; i++) {
                final View imgview = getLayoutInflater().inflate(R.layout.share_to_chat_add_dialog_item, null);
                ImageView imgShow = (ImageView) imgview.findViewById(R.id.ivImg);
                ImageView imgDel = (ImageView) imgview.findViewById(R.id.ivDel);
                final ImageItem image = selectedImages.get(i);
                String imgPath;
                if (image.isFromServer()) {
                    imgPath = CachePaths.getImagePath(image.getImagePath()); // 转换成为本地图片
                    if (!StringUtils2.isEmpty(imgPath)) { // 如果本地图片地址不为空 表示本地有缓存
                        if (!new File(imgPath).exists()) { // 如果缓存的本地文件不存在，就直接使用远程的地址
                            imgPath = image.getImagePath();
                        } else { // 本地文件存在的，读取本地的缓存图片
                            imgPath = "file://" + imgPath;
                        }
                    }
                } else {
                    String thumbnailPath = image.getThumbnailPath();
                    if (StringUtils2.isEmpty(thumbnailPath)) {
                        thumbnailPath = image.getImagePath();
                    } else {
                        if (!new File(thumbnailPath).exists()) {
                            thumbnailPath = image.getImagePath();
                        }
                    }
                    imgPath = "file://" + thumbnailPath;
                }
                CommonUtils2.loadGlideImage(getContext(), imgPath, imgShow);

                imgShow.setBackgroundResource(R.drawable.ic_topic_image_border);
                // A delete removes both the view and the list item, hides the row once the list is
                // empty, and lowers the shared count; the margins of the remaining thumbnails are
                // not recalculated.
                imgDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageContainer.removeView(imgview);
                        selectedImages.remove(image);
                        if (selectedImages.size() <= 0) {
                            imageScrollView.setVisibility(View.GONE);
                        }
                        selectedCount = selectedCount - 1;
                    }
                });
                // Each thumbnail is 70 dp square with a 10 dp gap after it, except the last: three
                // images get right margins of 10, 10 and 0 dp.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, 70.0F), DisplayUtils.dp2px(context, 70.0F));
                if (i != selectedCount - 1) {
                    params.rightMargin = DisplayUtils.dp2px(context, 10.0F);
                } else {
                    params.rightMargin = 0;
                }
                imageContainer.addView(imgview, params);
            }
        }
    }

    private void openAlbum() {
        // The context must be an Activity, because the result goes to that Activity and it must
        // pass it on to onActivityResult here.
        Intent altas = new Intent();
        altas.setClass(context, AlbumActivity.class);
        // The current list is passed as Serializable and the limit goes in as "imgMaxSize", which
        // defaults to 9.
        altas.putExtra("selectedBmp", (Serializable) selectedImages);
        altas.putExtra("imgMaxSize", maxImageCount);
        ((Activity) context).startActivityForResult(altas, REQUEST_ALBUM);
    }
    /**显示软键盘*/
    final void focusInput() {
        // Focusable flags are turned on before requestFocus so the request can take effect, and
        // then the keyboard is shown for etText with no flags.
        if (etText != null) {
            etText.setFocusable(true);
            etText.setFocusableInTouchMode(true);
            etText.requestFocus();
            InputMethodManager imm = (InputMethodManager) etText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etText, 0);
        }
    }

    class ButtonClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {

            // With autoDismiss false, the dialog stays open after the positive listener runs, and
            // the caller must dismiss it.
            if (v.equals(okButton)) {
                if (positiveListener != null) {
                    positiveListener.onClick(ShareToChatAddDialog.this, AlertDialog.BUTTON_POSITIVE);
                }
                if (autoDismiss) {
                    ShareToChatAddDialog.this.dismiss();
                }
            } else if (v.equals(cancelButton)) {
                // The keyboard is toggled closed when the input method is active, before the
                // negative listener runs and the dialog is dismissed.
                InputMethodManager imm = (InputMethodManager) etText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (negativeListener != null) {
                    negativeListener.onClick(ShareToChatAddDialog.this, AlertDialog.BUTTON_NEGATIVE);
                }
                ShareToChatAddDialog.this.dismiss();
            } else if (v.equals(neutralButton)) {
                // After the neutral listener runs, the dialog is always dismissed.
                if (neutralListener != null) {
                    neutralListener.onClick(ShareToChatAddDialog.this, AlertDialog.BUTTON_NEUTRAL);
                }
                ShareToChatAddDialog.this.dismiss();
            } else if (v.equals(addImageView)) {
                openAlbum();

            }
        }
    }

}
