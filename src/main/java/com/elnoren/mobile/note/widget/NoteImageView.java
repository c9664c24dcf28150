/*
 * Row view that shows one note image, scaled to fit the content width and the GPU texture limit.
 * setNoteImage prefers a readable local file, measuring it without decoding pixels. Otherwise it
 * uses the remote thumbnail with its stated size, or a placeholder box a third of the screen tall
 * when there is no thumbnail. Images at least a third of the content width are stretched to match
 * the parent; narrower ones get their exact computed pixel size. Row clicks report the image and
 * its position to NoteEventAdapter, while the inner image's clicks and long clicks go through
 * separate listener classes.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elnoren.mobile.note.NoteEventAdapter;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.util.ImageUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

import java.io.File;

public class NoteImageView extends LinearLayout implements View.OnClickListener {
    private ImageView imageView;
    NoteImage noteImage;
    int position;
    private boolean editMode = false;
    /**
     * Screen width minus 32dp. For example, a 1080px screen at 3x density gives 1080 - 96 = 984,
     * and maxImageWidth becomes (984 / 3) * 2 = 656.
     */
    private int contentWidth = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dpToPx(getContext(), 32.0f);
    private int maxImageWidth = (contentWidth / 3) * 2;
    NoteEventAdapter itemListener;

    public NoteImageView(Context context) {
        this(context, null);
    }

    public NoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_note_img, this);
        imageView = (ImageView) findViewById(R.id.ivImage);
        imageView.setOnLongClickListener(new ImageLongClickListener(this));
        imageView.setOnClickListener(new ActionClickListener(this));
        setOnLongClickListener(new ItemLongClickListener(this));
        setOnClickListener(this);
    }

    public void setNoteImage(NoteImage image) {
        this.noteImage = image;
        // A null image leaves the view showing whatever it was last bound to.
        if (noteImage != null) {
            imageView.setClickable(true);
            imageView.setBackgroundResource(R.drawable.ic_default_image_bg);
            File imgFile = null;
            if (!TextUtils.isEmpty(noteImage.getLocalPath())) {
                imgFile = new File(noteImage.getLocalPath());
            }
            if (imgFile != null && imgFile.isFile()) {
                Point size = getImageSize(imgFile.getPath());
                ViewGroup.LayoutParams layoutParams1 = imageView.getLayoutParams();
                // With the 984px example, images 328px or wider fill the width; narrower images
                // keep their computed size.
                if (size.x >= contentWidth / 3) {
                    if (layoutParams1 == null) {
                        layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                } else {
                    if (layoutParams1 != null) {
                        layoutParams1.width = size.x;
                        layoutParams1.height = size.y;
                    } else {
                        layoutParams1 = new ViewGroup.LayoutParams(size.x, size.y);
                    }
                }
                imageView.setLayoutParams(layoutParams1);
                RequestOptions simpleRequestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_topic_image_border)
                        .error(R.drawable.ic_default_image_bg)
                        .fallback(R.drawable.ic_default_image_bg)
                        .override(size.x, size.y)
                        .fitCenter();
                Glide.with(getContext()).asBitmap().load(imgFile).apply(simpleRequestOptions).into(imageView);
            } else {
                // Without a local file the image is not clickable, so taps fall through to the
                // row's own listener.
                imageView.setClickable(false);
                if (noteImage.getLitimg() == null) {
                    imageView.setBackgroundResource(R.drawable.ic_default_image_bg);
                    // This relies on the layout params the inflated item_note_img layout already
                    // gave the image view.
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = DisplayUtils.getScreenHeight(getContext()) / 3;
                    layoutParams.width = contentWidth;
                    imageView.setLayoutParams(layoutParams);
                } else {
                    // The thumbnail's stated width and height go through the same scaling as a
                    // local file's measured size.
                    Point size = computeSize(noteImage.getLitWidth(), noteImage.getLitHeight());
                    ViewGroup.LayoutParams layoutParams1 = imageView.getLayoutParams();
                    if (size.x >= contentWidth / 3) {
                        if (layoutParams1 == null) {
                            layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        } else {
                            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    } else {
                        if (layoutParams1 != null) {
                            layoutParams1.width = size.x;
                            layoutParams1.height = size.y;
                        } else {
                            layoutParams1 = new ViewGroup.LayoutParams(size.x, size.y);
                        }
                    }
                    imageView.setLayoutParams(layoutParams1);
                    RequestOptions simpleRequestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_topic_image_border)
                            .fallback(R.drawable.ic_default_image_bg)
                            .error(R.drawable.ic_default_image_bg)
                            .override(size.x, size.y)
                            .fitCenter();
                    Glide.with(getContext()).asBitmap().load(noteImage.getLitimg()).apply(simpleRequestOptions).into(imageView);
                }
            }
        }
    }

    private Point getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只解码尺寸，不生成Bitmap，可通过options.outWidth与.outHeight去获取到原始图片的尺寸
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no bitmap is allocated; only outWidth and outHeight are
        // filled.
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        return computeSize(width, height);
    }

    /**
     * 保持图片比例缩小
     * <p>
     * 高度超出默认设置高度，图片保持比例缩小，并使高度不超过默认设置高度
     * 宽度超出默认设置宽度，图片保持比例缩小，并使宽度小于默认宽度设置
     */
    private Point computeSize(int width, int height) {
        // Wider than maxImageWidth is cut by powers of two. For example, 2000x1500 with a limit of
        // 656 gives scaleDown 500, and y = 500/2000 * 1500 = 375. A height above the texture limit
        // is then clamped and x is recomputed in proportion. A zero height becomes 1 so the view
        // never gets a zero size.
        Point point = new Point();
        if (width > maxImageWidth) {
            int baseSize = scaleDown(2, width, maxImageWidth);
            point.x = baseSize;
            point.y = (int) (((float) baseSize / width) * height);
        } else {
            point.x = width;
            point.y = height;
        }
        if (point.y > ImageUtils.getMaxTextureSize()) {
            point.y = ImageUtils.getMaxTextureSize();
            point.x = (point.y * width) / height;
        }
        if (point.y == 0) {
            point.y = 1;
        }
        return point;
    }

    // 按倍数递归缩小，直到结果小于 base
    private int scaleDown(int factor, int origin, int base) {
        int target = origin / factor;
        if (target >= base) {
            return scaleDown(factor * 2, origin, base);
        } else {
            return target;
        }
    }

    public void setEditMode(boolean isEditable) {
        if (editMode != isEditable) {
            editMode = isEditable;
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The row reports the image together with the position set by setPosition, so the caller must
     * keep that position current when rows are reused.
     */
    @Override
    public void onClick(View view) {
        if (itemListener != null) {
            itemListener.onImageSelected(noteImage, position);
        }
    }

    public void setContentItemListener(NoteEventAdapter listener) {
        itemListener = listener;
    }

    public NoteImage getNoteImage() {
        return noteImage;
    }
}
