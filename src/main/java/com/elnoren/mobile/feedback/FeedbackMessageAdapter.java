/*
 * Binds feedback messages to chat rows. Message type 1 goes on the right with the user's avatar,
 * and type 2 goes on the left, each as text or image with a sending spinner or a resend icon. A
 * message image is looked up as a local file in the image directory first, and when it is missing
 * it is downloaded and saved under the same name. Tapping an image opens a full-screen popup
 * preview that scales in from the tapped row's height, and a single tap closes it through the
 * gesture listener classes. Failed messages go to a ResendListener after being set back to
 * loading. The avatar, handler, popup, pivot and detector are shared with the helper classes
 * through package-private fields.
 */
package com.elnoren.mobile.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.MsgImageView;
import com.gartetor.cache.CachePaths;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeedbackMessageAdapter extends ArrayAdapter<FeedbackMessage> {
    private static final String TAG = FeedbackMessageAdapter.class.getSimpleName();

/**
 * Holds a row's child views, found once by bindViews and stored as the row's tag so recycled rows
 * skip the lookups. Left views show type-2 messages, right views type-1.
 */
static class MessageViewHolder {
    TextView timeText;
    ViewSwitcher contentSwitcher;
    ImageView leftAvatar;
    RelativeLayout leftTextLayout;
    TextView leftText;
    ProgressBar leftTextLoading;
    ImageView leftTextResend;
    RelativeLayout leftImageLayout;
    MsgImageView leftImage;
    ProgressBar leftImageLoading;
    ImageView leftImageResend;
    ImageView rightAvatar;
    RelativeLayout rightTextLayout;
    TextView rightText;
    ProgressBar rightTextLoading;
    ImageView rightTextResend;
    RelativeLayout rightImageLayout;
    MsgImageView rightImage;
    ProgressBar rightImageLoading;
    ImageView rightImageResend;
}

    /**
     * Relative to the external storage root; getImageDirectory creates it on first use.
     */
    public static final String IMAGE_DIR = "elnoren" + File.separator
            + "iLibrary" + File.separator + "images";

    /**
     * A new listener is made on every bind, so it carries the message shown at that moment. The
     * view is the whole row, and its screen position sets the preview's pivot.
     */
    private class MessageClickListener implements View.OnClickListener {
        private FeedbackMessage message;
        private View view;

        public MessageClickListener(FeedbackMessage message, View view) {
            this.message = message;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mivRightImgMsg:
                case R.id.mivLeftImgMsg: {
                    // A failed (state 2) image message whose message type is 0 is resent; every
                    // other tap on an image opens the preview.
                    if (message.getState() == 2)
                        if (message.getMessageType() == 0)
                            resendMessage(message);
                        else {
                            loadPreviewImage(message, view);
                        }
                    else {
                        loadPreviewImage(message, view);
                    }
                    break;
                }
                case R.id.ivRightTxtMsgResend:
                case R.id.tvRightTxtMsg:
                // Text taps and the right resend icons act only on a failed message; taps in other
                // states are ignored.
                case R.id.ivRightImgMsgResend: {
                    if (message.getState() == 2)
                        resendMessage(message);
                    break;
                }
            }
        }
    }

    private Context context;
    private int layoutId;
    private ImageLoader imageLoader;
    private View parentView;
    private ImageView previewImage;
    /**
     * Bound to the constructing thread; FeedbackBitmapSaveTask posts to it from a worker thread.
     */
    Handler handler;
    private Bitmap placeholderBitmap;
    PopupWindow popupWindow;
    private View anchorView;
    /**
     * Null when no user is logged in.
     */
    String avatarUrl;
    /**
     * Filled from the disk cache in the constructor or later by FeedbackAvatarLoadListener; once
     * set, every row uses it without loading.
     */
    Bitmap avatarBitmap;

    public FeedbackMessageAdapter(Context context, View anchorView, int layoutId, List<FeedbackMessage> messages) {
        super(context, layoutId, messages);

        this.context = context;
        this.layoutId = layoutId;
        this.imageLoader = ImageLoader.getInstance();
        this.handler = new Handler();
        this.anchorView = anchorView;

        if (SessionManager.getInstance(context).isLoggedIn()) {
            avatarUrl = SessionManager.getInstance(context).getCurrentUser().getAvatarUrl();
        }

        // Reuses the copy an earlier avatar load saved; without one, getView fetches avatarUrl.
        String imgPath = CachePaths.getImagePath(avatarUrl);
        if (!StringUtils3.isEmpty(imgPath) && new File(imgPath).exists()) {
            avatarBitmap = BitmapFactory.decodeFile(imgPath);
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(layoutId, null);
            holder = new MessageViewHolder();
            holder = bindViews(view, holder);
            view.setTag(holder);
        } else {
            holder = (MessageViewHolder) view.getTag();
        }

        // Images may span the screen less 180 dp wide and 160 dp high. For example, a 360 dp wide
        // screen allows 180 dp, converted to pixels.
        int maxWidth = DisplayUtils.dipToPx(context, DisplayUtils.getScreenWidthDip(context) - 180);
        int maxHeight = DisplayUtils.dipToPx(context, DisplayUtils.getScreenHeightDip(context) - 160);
        holder.leftImage.setMaxSize(maxWidth, maxHeight);
        holder.rightImage.setMaxSize(maxWidth, maxHeight);

        FeedbackMessage message = getItem(position);
        // Reset on every bind because recycled rows keep the previous row's visibility. Only a
        // first row holding the hint text hides its time.
        holder.timeText.setVisibility(View.VISIBLE);
        if (position == 0) {
            if (context.getString(R.string.feedback_hint).equals(message.getContent())) {
                holder.timeText.setVisibility(View.GONE);
            }
        }
        String currentYear = new SimpleDateFormat("yyyy", Locale.getDefault())
                .format(new Date(System.currentTimeMillis()));
        String messageYear = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date(
                message.getTime()));
        // Dates in the current year omit the year; older messages get the year-prefixed pattern.
        if (currentYear.equals(messageYear)) {
            holder.timeText.setText(new SimpleDateFormat("M月dd日 HH:mm",
                    Locale.getDefault()).format(new Date(message.getTime())));
        } else {
            holder.timeText.setText(new SimpleDateFormat("yyyy年M月dd日 HH:mm",
                    Locale.getDefault()).format(new Date(message.getTime())));
        }

        // Right avatar
        if (avatarBitmap != null) {
            // While no bitmap is held, each bind starts another load. The first load to finish
            // sets avatarBitmap, and later binds stop loading.
            holder.rightAvatar.setImageBitmap(avatarBitmap);
        } else if (!StringUtils3.isEmpty(avatarUrl)) {
            imageLoader.loadImage(avatarUrl, new FeedbackAvatarLoadListener(this, holder));
        }

        // Set right visibility
        holder.rightTextLayout.setVisibility(View.GONE);
        // Every right-side view is hidden first, so only what this message's media type and state
        // need is shown below.
        holder.rightImageLayout.setVisibility(View.GONE);
        holder.rightTextLoading.setVisibility(View.GONE);
        holder.rightTextResend.setVisibility(View.GONE);
        holder.rightImage.setProgressBarVisibility(View.GONE);
        holder.rightImageLoading.setVisibility(View.GONE);
        holder.rightImageResend.setVisibility(View.GONE);

        // message type 1 is shown on the right, media type 1 is text, 0 is image
        if (message.getMessageType() == 1) {
            holder.contentSwitcher.setDisplayedChild(1);
            if (message.getMediaType() == 1) {
                holder.rightTextLayout.setVisibility(View.VISIBLE);
                holder.rightText.setText(message.getContent());
                holder.rightText.setOnClickListener(new MessageClickListener(message, view));

                // State 1 shows the spinner and state 2 the resend icon; state 0 shows neither.
                if (message.getState() == 1)
                    holder.rightTextLoading.setVisibility(View.VISIBLE);

                if (message.getState() == 2)
                    holder.rightTextResend.setVisibility(View.VISIBLE);
                holder.rightTextResend.setOnClickListener(new MessageClickListener(message, view));
            }

            if (message.getMediaType() == 0) {
                final MsgImageView image = holder.rightImage;
                holder.rightImageLayout.setVisibility(View.VISIBLE);
                // Shows the local file or starts a download that saves it for the next bind.
                loadMessageImage(message, image.getImageView());

                holder.rightImage.setOnClickListener(new MessageClickListener(message, view));
                if (message.getState() == 1) {
                    holder.rightImageLoading.setVisibility(View.VISIBLE);
                }
                if (message.getState() == 2) {
                    holder.rightImageResend.setVisibility(View.VISIBLE);
                }
                holder.rightImageResend.setOnClickListener(new MessageClickListener(message, view));
            }
        }

        // Set left visibility
        holder.leftTextLayout.setVisibility(View.GONE);
        // Mirrors the right-side reset. A message type other than 1 or 2 leaves both sides hidden,
        // and the switcher keeps whichever child it showed last.
        holder.leftImageLayout.setVisibility(View.GONE);
        holder.leftTextLoading.setVisibility(View.GONE);
        holder.leftTextResend.setVisibility(View.GONE);
        holder.leftImage.setProgressBarVisibility(View.GONE);
        holder.leftImageLoading.setVisibility(View.GONE);
        holder.leftImageResend.setVisibility(View.GONE);

        if (message.getMessageType() == 2) {
            holder.contentSwitcher.setDisplayedChild(0);
            // Left text rows get no click listener, so taps on them do nothing.
            if (message.getMediaType() == 1) {
                holder.leftText.setText(message.getContent());
                holder.leftTextLayout.setVisibility(View.VISIBLE);
                if (message.getState() == 1)
                    holder.leftTextLoading.setVisibility(View.VISIBLE);
                if (message.getState() == 2) {
                    holder.leftTextResend.setVisibility(View.VISIBLE);
                }
            }

            if (message.getMediaType() == 0) {
                final MsgImageView image = holder.leftImage;
                holder.leftImageLayout.setVisibility(View.VISIBLE);
                loadMessageImage(message, image.getImageView());

                image.setOnClickListener(new MessageClickListener(message, view));
                if (message.getState() == 1)
                    holder.leftImageLoading.setVisibility(View.VISIBLE);
                if (message.getState() == 2)
                    holder.leftImageResend.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * Looks up each child by id once per inflated row and starts all four content layouts hidden.
     * It returns the same holder it was given.
     */
    private FeedbackMessageAdapter.MessageViewHolder bindViews(View view, MessageViewHolder holder) {
        // Time
        holder.timeText = (TextView) view.findViewById(R.id.tvMsgTime);

        // Switcher
        holder.contentSwitcher = (ViewSwitcher) view.findViewById(R.id.vsMsgContent);

        // Left
        holder.leftAvatar = (ImageView) view.findViewById(R.id.ivLeftAvator);
        holder.leftTextLayout = (RelativeLayout) view.findViewById(R.id.rlLeftTxtMsg);
        holder.leftTextLayout.setVisibility(View.GONE);
        holder.leftText = (TextView) view.findViewById(R.id.tvLeftTxtMsg);
        holder.leftTextLoading = (ProgressBar) view.findViewById(R.id.pbLeftTxtMsgLoading);
        holder.leftTextResend = (ImageView) view.findViewById(R.id.ivLeftTxtMsgResend);

        holder.leftImageLayout = (RelativeLayout) view.findViewById(R.id.rlLeftImgMsg);
        holder.leftImageLayout.setVisibility(View.GONE);
        holder.leftImage = (MsgImageView) view.findViewById(R.id.mivLeftImgMsg);
        holder.leftImageLoading = (ProgressBar) view.findViewById(R.id.pbLeftLoadingImgMsg);
        holder.leftImageResend = (ImageView) view.findViewById(R.id.ivLeftImgMsgResend);

        // Right
        holder.rightAvatar = (ImageView) view.findViewById(R.id.ivRightAvator);
        holder.rightTextLayout = (RelativeLayout) view.findViewById(R.id.rlRightTxtMsg);
        holder.rightTextLayout.setVisibility(View.GONE);
        holder.rightText = (TextView) view.findViewById(R.id.tvRightTxtMsg);
        holder.rightTextLoading = (ProgressBar) view.findViewById(R.id.pbRightTxtMsgLoading);
        holder.rightTextResend = (ImageView) view.findViewById(R.id.ivRightTxtMsgResend);

        holder.rightImageLayout = (RelativeLayout) view.findViewById(R.id.rlRightImgMsg);
        holder.rightImageLayout.setVisibility(View.GONE);
        holder.rightImage = (MsgImageView) view.findViewById(R.id.mivRightImgMsg);
        holder.rightImageLoading = (ProgressBar) view.findViewById(R.id.pbRightLoadingImgMsg);
        holder.rightImageResend = (ImageView) view.findViewById(R.id.ivRightImgMsgResend);

        return holder;
    }

    /**
     * Receives a failed message after resendMessage has set it to state 1. Without a listener the
     * tap does nothing and the state stays 2.
     */
    public static interface ResendListener {
        public void onResend(FeedbackMessage message);
    }

    private ResendListener listener;

    public void setResendListener(ResendListener listener) {
        this.listener = listener;
    }

    private void resendMessage(FeedbackMessage message) {
        if (this.listener != null) {
            // set loading
            message.setState(1);
            // Redraws so the spinner replaces the resend icon before the listener starts sending.
            notifyDataSetChanged();

            listener.onResend(message);
        }
    }

    /**
     * Finds a local file before showing the preview. A stored image path is used as is. Otherwise
     * the name-based file is used if the name is valid and the file exists, or else the URL-hash
     * file if it exists. When the name is valid the hash file is not tried, even if the named file
     * is absent. A found path is stored on the message so later taps skip the lookup. A message
     * with neither URL nor name returns at once, and one whose file isn't on disk shows nothing.
     */
    private void loadPreviewImage(FeedbackMessage message, View view) {
        // A tap while a preview is already showing is ignored.
        if (popupWindow != null && popupWindow.isShowing())
            return;
        String imagePath = null;
        if (message.getImagePath() == null) {
            if (message.getImageUrl() != null || message.getImageName() != null) {
                File namedFile = namedImageFile(getImageDirectory(), message.getImageName());
                if (namedFile != null) {
                    if (namedFile.exists())
                        imagePath = namedFile.toString();
                } else {
                    if (message.getImageUrl() != null
                            && !message.getImageUrl().trim().equals("")) {
                        File imageFile = new File(getImageDirectory(),
                                Math.abs(message.getImageUrl().hashCode())
                                        + ".png");
                        if (imageFile.exists())
                            imagePath = imageFile.toString();
                    }
                }
                if (imagePath != null) {
                    message.setImagePath(imagePath);
                }
            } else {
                return;
            }
        }
        if (message.getImagePath() != null) {
            showPreview(message, view);
        }
    }

    /**
     * Builds a new full-screen, non-focusable popup on each call, replacing popupWindow,
     * previewImage and parentView, which dismissPreview and the listener classes read.
     */
    private void showPreview(FeedbackMessage message, View view) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pw_preview_image, null);
        previewImage = (ImageView) contentView.findViewById(R.id.ivImage);
        parentView = contentView.findViewById(R.id.parent);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(io.vov.vitamio.R.color.transparent)));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(com.gartetor.core.R.style.popup_window_img_msg_preview);

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int screenHeight = DisplayUtils.getScreenHeightPx(context);
        // The pivot is the tapped row's vertical centre as a fraction of screen height. For
        // example, a row centred at 900 px on an 1800 px screen gives 0.5. The open and close
        // animations both scale around it.
        pivotY = (float) (loc[1] + view.getHeight() / 2) / screenHeight;

        // Touches on the preview's root reach this detector through FeedbackPreviewTouchListener.
        gestureDetector = new GestureDetector(parentView.getContext(), new FeedbackPreviewGestureListener(this));
        gestureDetector.setOnDoubleTapListener(new FeedbackPreviewDoubleTapListener(this));

        parentView.setOnTouchListener(new FeedbackPreviewTouchListener(this));
        // Shown before the image loads; FeedbackPreviewImageLoadListener scales the image in once
        // it arrives.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);
        imageLoader.displayImage(Uri.fromFile(new File(message.getImagePath())).toString(),
                previewImage, new FeedbackPreviewImageLoadListener(this));
    }

    /**
     * Holds -1 until the first preview is shown.
     */
    float pivotY = -1;
    GestureDetector gestureDetector;

    /**
     * Shrinks the image toward the pivot over 300 ms while the backdrop fades.
     * FeedbackPreviewDismissListener is attached to the fade and so reacts to its progress.
     * Nothing happens when no popup is showing.
     */
    public void dismissPreview() {
        Animation alphaAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        if (popupWindow != null && popupWindow.isShowing()) {
            Animation scaleAnim = new ScaleAnimation(1f, 0f, 1f, 0f,
                    Animation.RELATIVE_TO_PARENT, .5f, Animation.RELATIVE_TO_PARENT, pivotY);
            scaleAnim.setDuration(300);
            scaleAnim.setFillBefore(true);
            // Keeps the image shrunk after the animation ends instead of letting it snap back to
            // full size.
            scaleAnim.setFillAfter(true);
            previewImage.startAnimation(scaleAnim);
            parentView.startAnimation(alphaAnim);
            alphaAnim.setAnimationListener(new FeedbackPreviewDismissListener(this));
        }
    }

    /**
     * Resolves the message's local file: a stored path, else the name-based file, else the
     * URL-hash file. If that file exists its path is stored and the loader shows it from disk.
     * Otherwise the URL is downloaded and FeedbackImageSaveListener saves it under that same name,
     * so the next bind finds it. With no path at all nothing is loaded.
     */
    private void loadMessageImage(FeedbackMessage message, ImageView image) {
        String localPath = message.getImagePath();
        if (localPath == null) {
            String imageDir = getImageDirectory();
            File namedFile = imageDir != null ? namedImageFile(imageDir, message.getImageName()) : null;
            if (namedFile != null) {
                localPath = namedFile.toString();
            } else {
                if (imageDir != null && message.getImageUrl() != null
                        && !message.getImageUrl().trim().equals("")) {
                    localPath = new File(imageDir,
                            Math.abs(message.getImageUrl().hashCode())
                                    + ".png").toString();
                }
            }
        }
        if (localPath != null) {
            File file = new File(localPath);
            if (file.exists()) {
                message.setImagePath(localPath);
                imageLoader.displayImage(Uri.fromFile(
                        new File(message.getImagePath())).toString(), image);
            } else {
                imageLoader.loadImage(message.getImageUrl(), new FeedbackImageSaveListener(this, message));
            }
        }
    }

    /**
     * Same check as in FeedbackImageSaveListener. Both must agree, or a download would be saved
     * under one name and looked up under another.
     */
    private static File namedImageFile(String dir, String name) {
        if (name == null || name.trim().equals("")) {
            return null;
        }
        File file = new File(dir, name);
        try {
            String base = new File(dir, ".").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns true when opening, compressing, flushing and closing throw nothing. Null arguments
     * return false. PNG is lossless, so the quality value 80 is ignored.
     */
    public static boolean saveAsPng(Bitmap bitmap, File file) {
        boolean result = false;
        if (bitmap != null && file != null) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
                out.flush();
                out.close();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Like saveAsPng but lossy, so quality 80 does affect the output.
     */
    public static boolean saveAsJpeg(Bitmap bitmap, File file) {
        boolean result = false;
        if (bitmap != null && file != null) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns the image directory under external storage, creating it when missing, or "" when
     * storage isn't mounted. FeedbackImageSaveListener treats "" as having no directory.
     */
    final String getImageDirectory() {
        final String path;
        final String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            path = "";
        } else {
            File imageDir = new File(Environment.getExternalStorageDirectory(),
                    IMAGE_DIR);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            path = imageDir.toString();
        }
        return path;
    }
}
