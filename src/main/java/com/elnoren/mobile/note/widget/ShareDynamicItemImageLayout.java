/*
 * Lays out the picture area of a shared note or topic item, either as one aspect-scaled picture or
 * as a grid of up to six square cells in one or two rows. Cell pixel sizes are computed once from
 * the screen size when the view is built, and the child views are looked up in onFinishInflate.
 * Each public method then resizes cells, toggles row and cell visibility, sets this layout's
 * height and starts thumbnail loads through CommonUtils2. The set methods always use the grid
 * path, while the layout methods switch to the single-picture path when the list has exactly one
 * entry. Note and topic lists go through parallel methods that differ in how the image URL is
 * picked.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

import java.util.List;

public class ShareDynamicItemImageLayout extends RelativeLayout {
    private final String sourceTag = "origin";
    private Handler handler = new Handler();
    private int twoImageSize;
    private int threeImageSize;
    private int contentWidth;
    private int screenWidth;
    private int screenHeight;
    /**
     * Upper bound on the single-picture width for topics; maxNoteWidth below plays the same role
     * for notes.
     */
    private int maxTopicWidth;
    private int gridWidth;
    private int maxNoteWidth;
    private int twoImageGridSize;
    private int threeImageGridSize;

    public ShareDynamicItemImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public ShareDynamicItemImageLayout(Context context) {
        super(context);
        initSizes();
    }

    /**
     * Derives every cell size from the screen width minus fixed dp margins; each two-across size
     * leaves one 5 dp gap and each three-across size leaves two. For example, with a 1080 px
     * screen and 3 px per dp: contentWidth is 840, twoImageSize (840-15)/2 = 412, threeImageSize
     * (840-30)/3 = 270, gridWidth 978, twoImageGridSize 963/2 = 481 after integer division, and
     * threeImageGridSize 316.
     */
    private void initSizes() {
        screenWidth = DisplayUtils.getScreenWidth(getContext());
        screenHeight = DisplayUtils.getScreenHeight(getContext());
        contentWidth = screenWidth - DisplayUtils.dp2px(getContext(), 80.0f);
        maxTopicWidth = screenWidth - DisplayUtils.dp2px(getContext(), 95.0f);
        gridWidth = screenWidth - DisplayUtils.dp2px(getContext(), 34.0f);
        maxNoteWidth = screenWidth - DisplayUtils.dp2px(getContext(), 49.0f);
        twoImageSize = (contentWidth - DisplayUtils.dp2px(getContext(), 5.0f)) / 2;
        threeImageSize = (contentWidth - DisplayUtils.dp2px(getContext(), 10.0f)) / 3;
        twoImageGridSize = (gridWidth - DisplayUtils.dp2px(getContext(), 5.0f)) / 2;
        threeImageGridSize = (gridWidth - DisplayUtils.dp2px(getContext(), 10.0f)) / 3;
    }

    private ImageView singleImage;// 单一图片
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;
    private ImageView fourthImage;
    private ImageView fifthImage;
    private ImageView sixthImage;

    /**
     * Hidden whenever the single picture is shown, and made visible again by the multi-image
     * branches of the layout methods.
     */
    private View multiImageLayout;
    /**
     * Made visible exactly when a list has more than three entries, which is also when the two-row
     * height is used.
     */
    private View extraImageLayout;

    private ImageView moreButton;

    /**
     * Binds the child views by id after inflation. Every public method reads these fields and the
     * imageViews array, so none of them may be called before inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        singleImage = (ImageView) AndroidUtils.findView(this, R.id.iv_image0);
        firstImage = (ImageView) AndroidUtils.findView(this, R.id.iv_image);
        secondImage = (ImageView) AndroidUtils.findView(this, R.id.iv_image_2);
        thirdImage = (ImageView) AndroidUtils.findView(this, R.id.iv_image_3);
        fourthImage = (ImageView) AndroidUtils.findView(this, R.id.iv_image_4);
        fifthImage = (ImageView) AndroidUtils.findView(this, R.id.iv_image_5);
        sixthImage = (ImageView) AndroidUtils.findView(this, R.id.iv_image_6);
        multiImageLayout = AndroidUtils.findView(this, R.id.ll_images);
        extraImageLayout = AndroidUtils.findView(this, R.id.ll_images1);
        moreButton = (ImageView) AndroidUtils.findView(this, R.id.iv_more);
        // The array order fixes which cell shows which entry: loop index i always addresses
        // imageViews[i].
        imageViews = new ImageView[]{firstImage, secondImage, thirdImage, fourthImage, fifthImage, sixthImage};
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

    /**
     * Grid-only layout for notes that uses the content-width cell sizes. It hides the single
     * picture, chooses one row of three cells or two rows of six, sizes each used cell as a
     * square, fills the cells and sets this view's height. A null list changes nothing beyond
     * hiding the single picture. An empty list leaves three invisible cells at twoImageSize height
     * and hides the more indicator.
     */
    public void setImageList(List<NoteImage> list) {
        singleImage.setVisibility(View.GONE);
        if (list != null) {
            int size = list.size();
            int realRow = 1;
            int count = 3;
            if (size > 3) {
                // With three or fewer entries, cells 3 to 5 are neither resized nor loaded; only
                // the visibility of extraImageLayout changes.
                extraImageLayout.setVisibility(View.VISIBLE);
                realRow = 2;
                count = 6;
            } else {
                extraImageLayout.setVisibility(View.GONE);
            }
            ImageView imageView;
            // Cell size depends on the count alone: one or two images use the two-across size, and
            // three or more use the three-across size, so with four to six images both rows use
            // the smaller cells.
            boolean isThree = size > 2;
            int iSize = twoImageSize;
            if (isThree) {
                iSize = threeImageSize;
            }
            ViewGroup.LayoutParams layoutParams;
            for (int i = 0; i < count; i++) {
                imageView = imageViews[i];
                layoutParams = imageView.getLayoutParams();
                layoutParams.height = iSize;
                layoutParams.width = iSize;
                imageView.setLayoutParams(layoutParams);
                // Four images form a 2×2 block. Cells 0 and 1 take entries 0 and 1, cell 2 is left
                // blank, cells 3 and 4 take entries 2 and 3, and cell 5 finds i-1 = 4 out of range
                // and is hidden.
                if (size == 4 && i >= 2) {
                    if (i == 2) {
                        imageView.setVisibility(View.INVISIBLE);
                    } else {
                        if (i - 1 < list.size()) {
                            loadNoteImage(imageView, list.get(i - 1), layoutParams.width, layoutParams.height);
                        } else {
                            imageView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    if (i < list.size()) {
                        loadNoteImage(imageView, list.get(i), layoutParams.width, layoutParams.height);
                    } else {
                        // INVISIBLE rather than GONE keeps the empty cell's space in its row.
                        imageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // This view's height matches the rows shown: one cell, or two cells plus the 5 dp gap.
            // With the 1080 px example and three-across cells, that is 270 or 2×270+15 = 555 px.
            layoutParams = getLayoutParams();
            if (realRow == 1) {
                layoutParams.height = iSize;
            } else {
                layoutParams.height = iSize * 2 + DisplayUtils.dp2px(getContext(), 5.0f);
            }
            setLayoutParams(layoutParams);
            // Here the more indicator depends only on the list holding more entries than the six
            // cells can show.
            if (list.size() > 6) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lays out notes with the grid cell sizes, switching to one aspect-scaled picture when the
     * list has exactly one entry; showMore alone decides the more indicator. A null list leaves
     * every view as it was.
     */
    public void layoutNoteImages(List<NoteImage> images, boolean showMore) {
        if (images != null) {
            int size = images.size();
            if (size == 1) {
                singleImage.setVisibility(View.VISIBLE);
                extraImageLayout.setVisibility(View.GONE);
                multiImageLayout.setVisibility(View.GONE);
                NoteImage image = images.get(0);
                int width = image.getLitWidth();
                int height = image.getLitHeight();
                ViewGroup.LayoutParams layoutParams = singleImage.getLayoutParams();
                // Scale factors relative to a 720×1280 reference screen: heightScale follows the
                // screen width and widthScale follows the screen height, so on a 720×1280 screen
                // both are 1.0.
                float heightScale = screenWidth * 1.0f / 720;
                float widthScale = screenHeight * 1.0f / 1280;
                int dhei = 0;
                int dwid = 0;
                // When both thumbnail sizes are zero but a local file path exists, the file's own
                // dimensions are read and used instead. With no local path, both stay zero and the
                // square branch below is taken.
                if (width == 0 && height == 0 && !TextUtils.isEmpty(image.getLocalPath())) {
                    loadImageSize(image);
                    width = image.getWidth();
                    height = image.getHeight();
                }
                // From here on, dhei ends up as the picture view's width and dwid as its height. A
                // square picture gets 360×heightScale on both sides, for example 360 px on a 720
                // px wide screen.
                if (width == height) {
                    dhei = (int) (360 * heightScale);
                    dwid = dhei;
                } else if (height > width) {//高图
                    dwid = (int) (360 * heightScale);
                    int minWidth = (int) (144 * heightScale);
                    // Guards the division below against a zero divisor.
                    if (height == 0) {
                        height = 360;
                    }
                    dhei = (width * dwid) / height;
                    if (dhei <= 0) {
                        dhei = 1;
                    }
                    if (dhei < minWidth) {
                        dhei = minWidth;
                    }
                } else if (width > height) {//宽图
                    dwid = (int) (270 * widthScale);
                    // A picture reporting zero height uses 270 as the divisor, so a 540-wide
                    // picture gets a width of twice the fixed height before the cap is applied.
                    if (height == 0) {
                        height = 270;
                    }
                    dhei = (width * dwid) / height;
                    if (dhei <= 0) {
                        dhei = 1;
                    }
                    if (dhei > maxNoteWidth) {
                        dhei = maxNoteWidth;
                    }
                }
                // The view is 2 px larger on each axis than the size passed to the loader, so the
                // 540×270 example gives a 542×272 view.
                layoutParams.width = dhei + 2;
                layoutParams.height = dwid + 2;
                singleImage.setLayoutParams(layoutParams);
                loadNoteImage(singleImage, image, dhei, dwid);
                // Sets this layout's height, on its existing params object, to the single picture
                // view's height.
                layoutParams = getLayoutParams();
                layoutParams.height = dwid + 2;
            } else {
                singleImage.setVisibility(View.GONE);
                multiImageLayout.setVisibility(View.VISIBLE);
                int realRow = 1;
                int count = 3;
                if (size > 3) {
                    extraImageLayout.setVisibility(View.VISIBLE);
                    realRow = 2;
                    count = 6;
                } else {
                    extraImageLayout.setVisibility(View.GONE);
                }
                // This local shadows the singleImage field for the rest of the block; true means
                // three-across cells, the same test as isThree in setImageList.
                boolean singleImage = size > 2;
                // Unlike setImageList, this path takes cell sizes from the wider gridWidth, so
                // with the 1080 px example the cells are 481 or 316 px.
                int iSize = twoImageGridSize;
                if (singleImage) {
                    iSize = threeImageGridSize;
                }
                ImageView imageView;
                ViewGroup.LayoutParams layoutParams;
                for (int i = 0; i < count; i++) {
                    imageView = imageViews[i];
                    layoutParams = imageView.getLayoutParams();
                    layoutParams.height = iSize;
                    layoutParams.width = iSize;
                    imageView.setLayoutParams(layoutParams);
                    // Four images get the same 2×2 placement as in setImageList, with cell 2
                    // blank.
                    if (size == 4 && i >= 2) {
                        if (i == 2) {
                            imageView.setVisibility(View.INVISIBLE);
                        } else {
                            if (i - 1 < images.size()) {
                                loadNoteImage(imageView, images.get(i - 1), layoutParams.width,
                                        layoutParams.height);
                            } else {
                                imageView
                                        .setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        if (i < images.size()) {
                            loadNoteImage(imageView, images.get(i), layoutParams.width,
                                    layoutParams.height);
                        } else {
                            imageView
                                    .setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // Same row-height rule as setImageList, but based on the grid cell size.
                layoutParams = getLayoutParams();
                if (realRow == 1) {
                    layoutParams.height = iSize;
                } else {
                    layoutParams.height = iSize * 2 + DisplayUtils.dp2px(getContext(), 5.0f);
                }
            }
            if (showMore) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads only the image bounds from the local file, without decoding pixels, and stores them as
     * the note image's full width and height. If the file cannot be decoded, BitmapFactory sets
     * both out values to -1, and equal sizes then lead the caller into the square branch.
     */
    private void loadImageSize(NoteImage noteImage) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(noteImage.getLocalPath(), options);
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        noteImage.setWidth(options.outWidth);
        noteImage.setHeight(options.outHeight);
    }

    /**
     * Shows the cell and starts a load of the thumbnail URL at the requested size, with
     * bg_img_default as both placeholder and error image. When the thumbnail URL is empty, it
     * falls back to the local path. A null image leaves the cell's visibility untouched, so a cell
     * hidden earlier stays hidden.
     */
    private void loadNoteImage(ImageView imageView, NoteImage topicImage, int width, int height) {
        if (topicImage != null) {
            imageView.setVisibility(View.VISIBLE);
            String url = topicImage.getLitimg();
            if (StringUtils3.isEmpty(url)) {
                url = topicImage.getLocalPath();
            }
            CommonUtils2.loadGlideImage(getContext(), url, imageView, R.drawable.bg_img_default,
                    R.drawable.bg_img_default, width, height);
        }
    }

    /**
     * Topic counterpart of loadNoteImage with no local-path fallback: the thumbnail URL is passed
     * on as it is, even when empty.
     */
    private void loadTopicImage(ImageView imageView, TopicImage topicImage, int width, int height) {
        if (topicImage != null) {
            imageView.setVisibility(View.VISIBLE);
            String url = topicImage.getLitimg();
            CommonUtils2.loadGlideImage(getContext(), url, imageView,
                    R.drawable.bg_img_default, R.drawable.bg_img_default, width, height);
        }
    }

    /**
     * Grid-only layout for topics. It uses the same cell count, 2×2 placement, height and
     * more-indicator rules as setImageList, but takes cell sizes from gridWidth and loads images
     * through loadTopicImage.
     */
    public void setTopicImageList(List<TopicImage> list) {
        singleImage.setVisibility(View.GONE);
        if (list != null) {
            int size = list.size();
            int realRow = 1;
            int count = 3;
            if (size > 3) {
                extraImageLayout.setVisibility(View.VISIBLE);
                realRow = 2;
                count = 6;
            } else {
                extraImageLayout.setVisibility(View.GONE);
            }
            ImageView imageView;
            boolean isThree = size > 2;
            int iSize = twoImageGridSize;
            if (isThree) {
                iSize = threeImageGridSize;
            }
            ViewGroup.LayoutParams layoutParams;
            for (int i = 0; i < count; i++) {
                imageView = imageViews[i];
                layoutParams = imageView.getLayoutParams();
                layoutParams.height = iSize;
                layoutParams.width = iSize;
                imageView.setLayoutParams(layoutParams);
                if (size == 4 && i >= 2) {
                    if (i == 2) {
                        imageView.setVisibility(View.INVISIBLE);
                    } else {
                        if (i - 1 < list.size()) {
                            loadTopicImage(imageView, list.get(i - 1), layoutParams.width, layoutParams.height);
                        } else {
                            imageView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    if (i < list.size()) {
                        loadTopicImage(imageView, list.get(i), layoutParams.width, layoutParams.height);
                    } else {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            layoutParams = getLayoutParams();
            if (realRow == 1) {
                layoutParams.height = iSize;
            } else {
                layoutParams.height = iSize * 2 + DisplayUtils.dp2px(getContext(), 5.0f);
            }
            setLayoutParams(layoutParams);
            if (list.size() > 6) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Topic counterpart of layoutNoteImages. Its single-picture case has no local-file size
     * lookup, so a topic picture with zero thumbnail sizes falls into the square branch, and wide
     * pictures are capped at maxTopicWidth instead of maxNoteWidth.
     */
    public void layoutTopicImages(List<TopicImage> images, boolean showMore) {
        if (images != null) {
            int size = images.size();
            if (size == 1) {
                singleImage.setVisibility(View.VISIBLE);
                extraImageLayout.setVisibility(View.GONE);
                multiImageLayout.setVisibility(View.GONE);
                TopicImage image = images.get(0);
                int width = image.getLitWidth();
                int height = image.getLitHeight();
                ViewGroup.LayoutParams layoutParams = singleImage.getLayoutParams();
                float heightScale = screenWidth * 1.0f / 720;
                float widthScale = screenHeight * 1.0f / 1280;
                int dhei = 0;
                int dwid = 0;
                if (width == height) {
                    dhei = (int) (360 * heightScale);
                    dwid = dhei;
                } else if (height > width) {//高图
                    dwid = (int) (360 * heightScale);
                    int minWidth = (int) (144 * heightScale);
                    if (height == 0) {
                        height = 360;
                    }
                    dhei = (width * dwid) / height;
                    if (dhei <= 0) {
                        dhei = 1;
                    }
                    if (dhei < minWidth) {
                        dhei = minWidth;
                    }
                } else if (width > height) {//宽图
                    dwid = (int) (270 * widthScale);
                    if (height == 0) {
                        height = 270;
                    }
                    dhei = (width * dwid) / height;
                    if (dhei <= 0) {
                        dhei = 1;
                    }
                    // With 3 px per dp on a 1080 px screen, this cap is 1080-285 = 795 px.
                    if (dhei > maxTopicWidth) {
                        dhei = maxTopicWidth;
                    }
                }
                // Same 2 px margin over the loader size as on the note path.
                layoutParams.height = dwid + 2;
                layoutParams.width = dhei + 2;
                singleImage.setLayoutParams(layoutParams);
                loadTopicImage(singleImage, image, dhei, dwid );
                layoutParams = getLayoutParams();
                layoutParams.height = dwid + 2;
            } else {
                singleImage.setVisibility(View.GONE);
                multiImageLayout.setVisibility(View.VISIBLE);
                int realRow = 1;
                int count = 3;
                if (size > 3) {
                    extraImageLayout.setVisibility(View.VISIBLE);
                    realRow = 2;
                    count = 6;
                } else {
                    extraImageLayout.setVisibility(View.GONE);
                }
                boolean singleImage = size > 2;
                int iSize = twoImageGridSize;
                if (singleImage) {
                    iSize = threeImageGridSize;
                }
                ImageView imageView;
                ViewGroup.LayoutParams layoutParams;
                for (int i = 0; i < count; i++) {
                    imageView = imageViews[i];
                    layoutParams = imageView.getLayoutParams();
                    layoutParams.height = iSize;
                    layoutParams.width = iSize;
                    imageView.setLayoutParams(layoutParams);
                    if (size == 4 && i >= 2) {
                        if (i == 2) {
                            imageView.setVisibility(View.INVISIBLE);
                        } else {
                            if (i - 1 < images.size()) {
                                loadTopicImage(imageView, images.get(i - 1), layoutParams.width,
                                        layoutParams.height);
                            } else {
                                imageView
                                        .setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        if (i < images.size()) {
                            loadTopicImage(imageView, images.get(i), layoutParams.width,
                                    layoutParams.height);
                        } else {
                            imageView
                                    .setVisibility(View.INVISIBLE);
                        }
                    }
                }
                layoutParams = getLayoutParams();
                if (realRow == 1) {
                    layoutParams.height = iSize;
                } else {
                    layoutParams.height = iSize * 2 + DisplayUtils.dp2px(getContext(), 5.0f);
                }
            }
            if (showMore) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the cell and loads the thumbnail with ic_default_image, but only when its URL is
     * non-empty; otherwise the cell is made visible with whatever it already holds.
     */
    private void loadTopicImageDefault(ImageView imageView, TopicImage topicImage) {
        if (topicImage != null) {
            imageView.setVisibility(View.VISIBLE);
            String url = topicImage.getLitimg();
            if (!TextUtils.isEmpty(url)) {
                CommonUtils2.loadGlideImage(getContext(), url, imageView,
                        R.drawable.ic_default_image);
            }
        }
    }
}
