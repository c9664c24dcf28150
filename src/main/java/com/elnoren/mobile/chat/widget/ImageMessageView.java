/*
 * Shows an image chat message as a bubble sized to the picture's aspect ratio. When a local
 * thumbnail file exists, its pixel size is read, scaled by computeImageSize into bounds between
 * 84dp and 150dp, and loaded with Glide at that size; otherwise a thumbnail URL starts a download
 * through the Hyphenate chat manager and the square placeholder is shown. The view must be
 * inflated from a layout that provides the image and cover children, because they and the size
 * bounds are set in onFinishInflate.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.BitmapFileUtils;
import com.gartetor.util.DisplayUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;

public class ImageMessageView extends RelativeLayout {
    /**
     * Both bounds are zero until onFinishInflate sets them to 150dp and 84dp.
     */
    private int squareSize = 0;
    private int minSize = 0;
    public ImageView imageView;
    public View coverView;
    ChattingActivity chattingActivity;
    
    public ImageMessageView(Context context) {
        super(context);
    }

    public ImageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        if (getContext() instanceof ChattingActivity) {
            chattingActivity = (ChattingActivity) getContext();
        }
        squareSize = DisplayUtils.dpToPx(getContext(), 150);
        minSize = DisplayUtils.dpToPx(getContext(), 84);
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.iv_image_message);
        coverView = findViewById(R.id.iv_cover);
    }

    /**
     * Returns the view to a square placeholder with no click action or tag, for reuse by a
     * recycled row.
     */
    public boolean resetImage() {
        setOnClickListener(null);
        setTag(null);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = squareSize;
        layoutParams.height = squareSize;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.dynamic_place_holder);
        return true;
    }

    /**
     * Always returns true; if neither a thumbnail file nor a URL is given, the image view is only
     * resized to the square and keeps its previous content.
     */
    public boolean showImage(EMMessage message, String thumbUrl, String thumbPath) {
        coverView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = squareSize;
        layoutParams.height = squareSize;
        imageView.setLayoutParams(layoutParams);
        // The File is built only when thumbPath is non-empty.
        File file = TextUtils.isEmpty(thumbPath) ? null : new File(thumbPath);
        if (!TextUtils.isEmpty(thumbPath) && file.isFile()) {
            // The two entries are used as the picture's width and height.
            int[] size = BitmapFileUtils.getImageSize(thumbPath);
            Point point = computeImageSize(new Point(size[0], size[1]));
            layoutParams.width = point.x;
            layoutParams.height = point.y;
            imageView.setLayoutParams(layoutParams);
            // The bitmap is decoded at the computed size and centre-cropped to fill it.
            com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.dynamic_place_holder)
                    .error(R.drawable.ic_default_chat_image)
                    .override(point.x, point.y)
                    .centerCrop();
            Glide.with(getContext())
                    .applyDefaultRequestOptions(options)
                    .asBitmap()
                    .load(file)
                    .into(new ImageMessageTarget(this, thumbPath));
            setOnClickListener(new ImageMessageClickListener(this, message));
        } else if (!TextUtils.isEmpty(thumbUrl)) {
            resetImage();
            setTag(null);
            // Skipping messages already marked in progress keeps repeated binds of the same row
            // from starting duplicate thumbnail downloads.
            if (message.status() != EMMessage.Status.INPROGRESS) {
                message.setStatus(EMMessage.Status.INPROGRESS);
                EMClient.getInstance().chatManager().downloadThumbnail(message);
            }
        }
        return true;
    }

    private void showBitmap(Bitmap bitmap, EMMessage message) {
        imageView.setImageBitmap(bitmap);
        setOnClickListener(new ImageMessageActionListener(this, message));
    }

    /**
     * Pictures narrower than 10:23 are clamped to minSize by squareSize, and others keep their
     * ratio with the long side at squareSize; e.g. 300x1000 gives 6900 < 10000, so 84dp by 150dp,
     * while 600x1000 gives 13800 >= 10000, so height 150dp and width 150dp * 600 / 1000 = 90dp.
     */
    private Point computeImageSize(Point src) {
        Point dst = new Point(src);
        if (src.x < src.y) {
            if (src.x * 23 < src.y * 10) {
                dst.x = minSize;
                dst.y = squareSize;
            } else {
                dst.y = squareSize;
                dst.x = dst.y * src.x / src.y;
            }
        } else {
            if (src.y * 23 < src.x * 10) {
                dst.y = minSize;
                dst.x = squareSize;
            } else {
                dst.x = squareSize;
                dst.y = dst.x * src.y / src.x;
            }
        }
        return dst;
    }
}
