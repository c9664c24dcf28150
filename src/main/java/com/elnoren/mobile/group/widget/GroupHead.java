/*
 * Builds a group avatar inside a RelativeLayout from zero or more image URLs. setPhotoList clears
 * the children and converts each URL to its large form. By URL count, it then shows the default
 * image, one full-size image, or a grid inflated from a 2-, 3- or 4-cell layout whose ImageView
 * cells are filled in order. Each image is drawn first as a placeholder, then from a cached bitmap
 * decoded at the avatar_width and avatar_height integers, or else through
 * CommonUtils2.loadGlideImage. setImageResource, setImageBitmap and setDefaultImage add a
 * full-size image on top of existing children; only setPhotoList removes them.
 */
package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elnoren.mobile.group.ImageUrlUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.image.loader.RoundedBitmapDisplayer;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public class GroupHead extends RelativeLayout {
    private Context context;

    private ImageLoader2 imageLoader;
    private ImageSize imageConfig;

    private List<String> photoUrls;
    private boolean unusedFlag;

    public GroupHead(Context context) {
        this(context, null);
    }

    public GroupHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        imageLoader = ImageLoader2.getInstance();
        Resources res = context.getResources();
        int width = res.getInteger(R.integer.avatar_width);
        int height = res.getInteger(R.integer.avatar_height);
        // Decode size for cached bitmaps in loadImage.
        imageConfig = new ImageSize(width, height);
    }

    public void setUrl(String imgUrl) {
        List<String> urls = new ArrayList<String>();
        // The small URL is still passed through getLargeUrl by setPhotoList.
        urls.add(ImageUrlUtils.getSmallUrl(context, imgUrl));
        setPhotoList(urls);
    }

    public void setImageResource(int resId) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ScaleType.FIT_XY);
        // Any id below 1, such as 0, falls back to the default avatar drawable.
        if (resId < 1) {
            resId = R.drawable.ic_group_head_item;
        }
        setPadding(0, 0, 0, 0);
        this.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setImageResource(resId);
    }

    public void setPhotoList(List<String> photoUrls) {
        removeAllViews();
        if (photoUrls == null || photoUrls.isEmpty()) {
            setDefaultImage();
        } else {
            // A fresh list is built on each call, so the caller's list is neither kept nor
            // changed.
            this.photoUrls = new ArrayList<String>();
            for (int i = 0; i < photoUrls.size(); i++) {
                this.photoUrls.add(ImageUrlUtils.getLargeUrl(context, photoUrls.get(i)));
            }
            loadHeadImages();
        }
    }

    public void setDefaultImage() {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ScaleType.FIT_XY);
        iv.setImageResource(R.drawable.ic_group_head_item);
        setPadding(0, 0, 0, 0);
        this.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void loadHeadImages() {
        if (photoUrls.size() == 1) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ScaleType.FIT_XY);
            setPadding(0, 0, 0, 0);
            this.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setImageResource(R.drawable.ic_group_head_item);
            loadImage(photoUrls.get(0), iv, true);
        } else if (photoUrls.size() == 2) {
            addGridLayout(R.layout.group_head_item_2);
        } else if (photoUrls.size() == 3) {
            addGridLayout(R.layout.group_head_item_3);
        } else if (photoUrls.size() >= 4) {
            // Five or more URLs still use the four-cell layout; URLs beyond the cells it holds are
            // not shown.
            addGridLayout(R.layout.group_head_item_4);
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ScaleType.FIT_XY);
        setPadding(0, 0, 0, 0);
        this.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        new RoundedBitmapDisplayer(10).display(bitmap, iv);
    }

    private void addGridLayout(int layoutId) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres the grid in both directions, and its height wraps the cells.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setPadding(0, 0, 0, 0);
        addView(inflateGridLayout(layoutId), params);
    }

    private LinearLayout inflateGridLayout(int layoutId) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
        fillGridImages(layout, 0);
        return layout;
    }

    /**
     * Walks the inflated tree depth first, recursing into nested LinearLayouts and treating every
     * other child as an ImageView. position counts the URLs used so far and is returned so the
     * caller continues from it. At most four children per group are visited, and the layout must
     * not hold more image cells than photoUrls has entries.
     */
    private int fillGridImages(ViewGroup parent, int position) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (i >= 4) {
                break;
            }
            View v = parent.getChildAt(i);
            if (v instanceof LinearLayout) {
                position = fillGridImages((LinearLayout) v, position);
            } else {
                setViewParams((ImageView) v);
                loadImage(photoUrls.get(position), (ImageView) v, false);
                position++;
            }
        }
        return position;
    }

    private void setViewParams(ImageView iv) {
        iv.setImageResource(R.drawable.ic_group_head_item);

        ViewGroup.LayoutParams params = iv.getLayoutParams();
        // Example: a 100-pixel width gives 49-pixel cells. MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // give (-3)/2 = -1 and (-4)/2 = -2 under integer division, so those constants pass through
        // unchanged.
        params.width = (getLayoutParams().width - 2) / 2;
        params.height = (getLayoutParams().height - 2) / 2;
        iv.setLayoutParams(params);
    }

    private void loadImage(final String imgUrl, final ImageView iv, boolean alwaysRound) {
        // The placeholder is set first, so an empty URL or a pending remote load still shows the
        // default avatar.
        iv.setImageResource(R.drawable.ic_group_head_item);
        if (!StringUtils3.isEmpty(imgUrl)) {
            String diskCachePath = CachePaths.getImagePath(imgUrl);
            Bitmap bmp = imageLoader.getBitmap(diskCachePath, imageConfig);
            if (bmp != null) {
                // Only the single-image case gets corners rounded with radius 10; grid cells show
                // the bitmap as is.
                if (alwaysRound) {
                    new RoundedBitmapDisplayer(10).display(bmp, iv);
                } else {
                    iv.setImageBitmap(bmp);
                }
            } else {
                CommonUtils2.loadGlideImage(context, imgUrl, iv, R.drawable.ic_group_head_item);
            }
        }
    }
}
