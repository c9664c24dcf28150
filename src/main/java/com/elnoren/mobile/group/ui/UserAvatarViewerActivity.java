/*
 * Full-screen viewer for one avatar image. It reads the image URL from the launch bundle and shows
 * it in a zoomable PhotoView with an entry animation. The bitmap comes from the local cache, or is
 * otherwise loaded through ImageLoader2. Once a bitmap is available, a long press on the photo
 * opens a popup offering to save it. The window flags are applied before super.onCreate, and the
 * views are looked up only after setContentView, which loadAvatar relies on.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elnoren.core.BaseActivity3;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.group.ImageUrlUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.photoview.PhotoView;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;

public class UserAvatarViewerActivity extends BaseActivity3 {
    private RelativeLayout container;
    private Bundle args;
    private String imageUrl;
    PhotoView photoView;
    Bitmap bitmap;
    ProgressBar progressBar;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    /**
     * Static entry point that lets other classes install the save-on-long-press handler for a
     * given bitmap on this activity.
     */
    static void setupLongClickSave(UserAvatarViewerActivity activity, Bitmap bitmap) {
        activity.setupLongClickSave(bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied first, before the base onCreate and setContentView run.
        setFullscreen(true);
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_user_avatar_viewer);
        this.args = getIntent().getBundleExtra("args");
        // The intent must carry an "args" bundle; without it getBundleExtra returns null and this
        // call throws.
        this.imageUrl = this.args.getString("imageUrl");
        initViews();
    }

    private void initViews() {
        this.container = (RelativeLayout) findViewById(com.elnoren.reader.R.id.rlContainer);
        this.container.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_user_avatar));
        this.photoView = (PhotoView) findViewById(R.id.ivImage);
        this.progressBar = (ProgressBar) findViewById(io.vov.vitamio.R.id.pbLoading);
        this.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Zoom is limited to between 1x and 2x of the fitted image.
        this.photoView.setMinimumScale(1.0f);
        this.photoView.setMaximumScale(2.0f);
        this.photoView.setOnDoubleTapListener(new AvatarGestureListener(this));
        loadAvatar();
    }

    final void loadAvatar() {
        // The URL is rewritten to its original form first, and the cache path is derived from the
        // rewritten URL, so the cache lookup and the network load use the same address.
        this.imageUrl = ImageUrlUtils.toOriginalUrl(this.imageUrl);
        String filePath = CachePaths.getImagePath(this.imageUrl);
        Bitmap bitmap = this.imageLoader.getCachedBitmap(filePath, new ImageSize(1024, 1024));
        // On a cache hit the image is shown and the save handler is installed right away,
        // returning before any network load; on a miss, AvatarImageLoadListener takes over with
        // the same file path.
        if (bitmap != null) {
            this.photoView.setImageBitmap(bitmap);
            setupLongClickSave(bitmap);
            return;
        }
        this.imageLoader.loadImage(this.imageUrl, new AvatarImageLoadListener(this, filePath));
    }

    /**
     * Each call replaces the previous long-press listener, binding the save action to the given
     * bitmap.
     */
    void setupLongClickSave(Bitmap bitmap) {
        this.photoView.setOnLongClickListener(new AvatarLongClickListener(this, bitmap));
    }

    final void showSavePopup(final Bitmap bitmap) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pw_put_image_to_gallery, null);
        // A width and height of -1 are MATCH_PARENT, so the popup covers the whole window; the
        // true argument makes it focusable.
        PopupWindow popupWindow = new PopupWindow(contentView, -1, -1, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(io.vov.vitamio.R.color.transparent)));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(com.elnoren.email.R.style.popup_window);
        contentView.findViewById(com.elnoren.email.R.id.viewContainer).setOnClickListener(new ConditionalDismissClickListener( this, popupWindow));
        popupWindow.showAtLocation((View) findViewById(com.elnoren.email.R.id.viewContainer), Gravity.CENTER, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);
        ((Button) contentView.findViewById(R.id.btnSave)).setOnClickListener(new SaveImageClickListener( this, popupWindow, bitmap));
        ((Button) contentView.findViewById(io.vov.vitamio.R.id.btnCancel)).setOnClickListener(new PopupDismissClickListener( this, popupWindow));
    }

    /**
     * Passing true sets bit 1024 in the window attributes and adds flag 512; passing false clears
     * both again.
     */
    private void setFullscreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= 1024;
            getWindow().setAttributes(lp);
            getWindow().addFlags(512);
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // -1025 is the bitwise complement of 1024, so the AND clears exactly the bit set above and
        // keeps every other flag.
        lp.flags &= -1025;
        getWindow().setAttributes(lp);
        getWindow().clearFlags(512);
    }
}
