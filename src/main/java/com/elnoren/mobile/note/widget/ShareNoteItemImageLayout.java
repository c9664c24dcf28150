/*
 * Shows up to three thumbnails of a shared note or topic in fixed cells, plus a more indicator
 * when the list holds more than three entries. The cells are bound in onFinishInflate.
 * setImageList or setTopicImageList then fills cells 0 to 2 in list order, hides the remaining
 * cells and toggles the indicator; a null list changes nothing.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

import java.util.List;

public class ShareNoteItemImageLayout extends RelativeLayout {
    private final String sourceTag = "origin";
    private Handler handler = new Handler();
    
    public ShareNoteItemImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ShareNoteItemImageLayout(Context context) {
        super(context);
    }
    
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;
    private ImageView moreButton;
    
    /**
     * Must run before either set method, since both read imageViews.
     */
    @Override
    protected void onFinishInflate() {
        firstImage = (ImageView) AndroidUtils.findView(this, R.id.iv_image);
        secondImage = (ImageView) AndroidUtils.findView(this, R.id.iv_image_2);
        thirdImage = (ImageView) AndroidUtils.findView(this, R.id.iv_image_3);
        moreButton = (ImageView) AndroidUtils.findView(this, R.id.iv_more);
        imageViews = new ImageView[] {firstImage, secondImage, thirdImage};
    }
    
    private ImageView[] imageViews;
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
    
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
    
    public void setImageList(List<NoteImage> list) {
        if (list != null) {
            // Only the first three entries are ever shown. Unused cells are set to GONE, so they
            // take no space, unlike the INVISIBLE cells of the six-cell layout.
            for (int i = 0; i < 3; i++) {
                ImageView imageView = imageViews[i];
                if (i < list.size()) {
                    loadNoteImage(imageView, list.get(i));
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
            if (list.size() > 3) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * A load starts only when getImgUrl is non-empty, yet the URL loaded is getLitimg; with an
     * empty image URL, the cell is made visible but no load starts. This path passes the
     * application context to the loader.
     */
    private void loadNoteImage(ImageView imageView, NoteImage topicImage) {
        if (topicImage != null) {
            imageView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(topicImage.getImgUrl())) {
                String url1 = topicImage.getLitimg();
                CommonUtils2.loadGlideImage(getContext().getApplicationContext(), url1, imageView,
                        R.drawable.ic_default_image);
            }
        }
    }
    
    public void setTopicImageList(List<TopicImage> list) {
        if (list != null) {
            for (int i = 0; i < 3; i++) {
                ImageView imageView = imageViews[i];
                if (i < list.size()) {
                    loadTopicImage(imageView, list.get(i));
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
            if (list.size() > 3) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Here the same thumbnail URL both decides whether to load and is the URL loaded, and the
     * view's own context is passed to the loader.
     */
    private void loadTopicImage(ImageView imageView, TopicImage topicImage) {
        if (topicImage != null) {
            imageView.setVisibility(View.VISIBLE);
            String url1 = topicImage.getLitimg();
            if (!TextUtils.isEmpty(url1)) {
                CommonUtils2.loadGlideImage(getContext(), url1, imageView,
                        R.drawable.ic_default_image);
            }
        }
    }
}
