/*
 * A FrameLayout that shows either one full-size image or a 2×2 grid of member photos, both built
 * once in init and switched by visibility. Single-image calls hide the grid. The list overload
 * tiles two or more photos and falls back to the single image for one photo or none. maxCount caps
 * how many photos the list shows. The style field picks the outline that clips the whole view, so
 * setStyle must run applyStyle again.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

/**
 * Avatar of a group: its logo, or up to four member photos in a grid when it has no logo, or a
 * local icon. Style 1 clips it to a circle, the other styles to a rounded square.
 */
public class GroupAvatar extends FrameLayout {
    private static final int MAX_MEMBERS = 4;

    protected ImageView avatarImage;
    protected LinearLayout memberContainer;
    /**
     * Cells in row-major order: 0 and 1 form the top row, 2 and 3 the bottom row.
     */
    private final ImageView[] memberImages = new ImageView[MAX_MEMBERS];
    private final LinearLayout[] rows = new LinearLayout[2];
    /**
     * Kept within 1 to 4 by setAvatarCount.
     */
    private int maxCount = MAX_MEMBERS;
    /**
     * 0 by default, which clips to a rounded square.
     */
    private int style;

    public GroupAvatar(Context context) {
        super(context);
        init();
    }

    public GroupAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        avatarImage = new ImageView(getContext());
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        memberContainer = new LinearLayout(getContext());
        memberContainer.setOrientation(LinearLayout.VERTICAL);
        for (int r = 0; r < rows.length; r++) {
            rows[r] = new LinearLayout(getContext());
            rows[r].setOrientation(LinearLayout.HORIZONTAL);
            for (int c = 0; c < 2; c++) {
                ImageView cell = new ImageView(getContext());
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                memberImages[r * 2 + c] = cell;
                // Width 0 with weight 1 lets the visible cells share the row width; a cell that is
                // gone gives its share to the other cell.
                rows[r].addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            // Height 0 with weight 1 splits the height between the visible rows, so a single row
            // fills the view.
            memberContainer.addView(rows[r], new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        addView(memberContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        memberContainer.setVisibility(GONE);
        // Runs after the cells are added, because setSpacing casts their LinearLayout params.
        setSpacing(1);
        applyStyle();
    }

    /** Shows count member photos: 2 side by side, 3 and 4 in two rows. */
    public void updateLayout(int count) {
        // With count 3, cells 0, 1 and 2 show and cell 3 is gone, so cell 2 spans the whole bottom
        // row. With count 2 the bottom row is hidden and the top row takes the full height.
        for (int i = 0; i < MAX_MEMBERS; i++) {
            memberImages[i].setVisibility(i < count ? VISIBLE : GONE);
        }
        rows[1].setVisibility(count > 2 ? VISIBLE : GONE);
    }

    public void setImageResource(int resId) {
        memberContainer.setVisibility(GONE);
        avatarImage.setVisibility(VISIBLE);
        avatarImage.setImageResource(resId);
    }

    public void setImage(String url) {
        setImage(url, R.drawable.ic_group_head_item);
    }

    public void setImage(String url, int defaultResId) {
        // An empty or null url shows the default drawable instead of loading anything.
        if (StringUtils3.isEmpty(url)) {
            setImageResource(defaultResId);
            return;
        }
        memberContainer.setVisibility(GONE);
        avatarImage.setVisibility(VISIBLE);
        CommonUtils2.loadGlideImage(getContext(), url, avatarImage, defaultResId);
    }

    public void setImageUrl(String url, int defaultResId) {
        setImage(url, defaultResId);
    }

    public void loadImage(String url, int defaultResId) {
        setImage(url, defaultResId);
    }

    /** One photo fills the avatar; more are tiled, at most the avatar count. */
    public void setImage(List<String> urls) {
        List<String> photos = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                // Empty urls are dropped before they count toward maxCount: with maxCount 2 and
                // ["a", "", "b", "c"], the photos kept are a and b.
                if (!StringUtils3.isEmpty(url) && photos.size() < maxCount) {
                    photos.add(url);
                }
            }
        }
        if (photos.size() <= 1) {
            // With no usable url, this shows the default group drawable.
            setImage(photos.isEmpty() ? null : photos.get(0));
            return;
        }
        avatarImage.setVisibility(GONE);
        memberContainer.setVisibility(VISIBLE);
        updateLayout(photos.size());
        for (int i = 0; i < photos.size(); i++) {
            // Each member photo is requested at 100×100 through resizeImageUrl.
            String url = CommonUtils2.resizeImageUrl(photos.get(i), 100, 100, 1);
            CommonUtils2.loadGlideImage(getContext(), url, memberImages[i], R.drawable.icon_user_head_portrait);
        }
    }

    /** The most member photos shown. */
    public void setAvatarCount(int count) {
        // For example, 0 becomes 1 and 9 becomes 4.
        maxCount = Math.max(1, Math.min(MAX_MEMBERS, count));
    }

    public void setCount(int count) {
        setAvatarCount(count);
    }

    /** Gap between member photos, in dp. */
    public void setSpacing(int dp) {
        int spacing = DisplayUtils.dpToPx(getContext(), dp);
        for (int i = 0; i < MAX_MEMBERS; i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) memberImages[i].getLayoutParams();
            // Only the left column gets a right margin and only the top row a bottom margin, so
            // the gap falls between cells and not at the outer edges.
            params.setMargins(0, 0, i % 2 == 0 ? spacing : 0, i < 2 ? spacing : 0);
            memberImages[i].setLayoutParams(params);
        }
    }

    public void setStyle(int style) {
        this.style = style;
        applyStyle();
    }

    public void setAvatarStyle(int style) {
        setStyle(style);
    }

    public void setAvatarType(int type) {
        setStyle(type);
    }

    public void setImageType(int type) {
        setStyle(type);
    }

    public void setMode(int mode) {
        setStyle(mode);
    }

    private void applyStyle() {
        // Read once here and kept by the outline provider, which is why setStyle calls applyStyle
        // again.
        final boolean circle = style == 1;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (circle) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                } else {
                    // The corner radius is a tenth of the width: an avatar 80 px wide gets 8 px
                    // corners.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getWidth() / 10f);
                }
            }
        });
        // Without clipping to the outline, the outline would only shape the shadow and not the
        // drawn children.
        setClipToOutline(true);
    }
}
