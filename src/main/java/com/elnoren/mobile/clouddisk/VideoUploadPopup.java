/*
 * Full-screen popup with a circular progress bar for a video upload. show inflates the layout,
 * wires the content root, close button and background button to their listeners, and shows the
 * window at the bottom of the parent view; listener is package-visible so VideoPopupCloseListener
 * can notify it. Both progress methods set the bar's maximum before its progress.
 */
package com.elnoren.mobile.clouddisk;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CircleProgressBar;
import com.elnoren.mobile.wenhuatongchuan.R;

public class VideoUploadPopup {

    private final Context context;
    private final View parentView;
    private PopupWindow popupWindow;
    private CircleProgressBar progressBar;
    VideoPopupListener listener;

    public VideoUploadPopup(Context context, View parentView) {
        this.context = context;
        this.parentView = parentView;
    }

    public interface VideoPopupListener {
        void onClose();
    }

    /**
     * Each call builds a new view tree and PopupWindow, replacing the previous ones.
     */
    public void show() {
        View contentView = LayoutInflater
                .from(context).inflate(R.layout.upload_cloud_disk_video, null);

        progressBar = (CircleProgressBar) contentView.findViewById(R.id.progress_bar);

        contentView.setOnClickListener(new VideoPopupContentClickListener(this));
        contentView.findViewById(R.id.btn_close).setOnClickListener(new VideoPopupCloseListener(this));
        contentView.findViewById(R.id.btn_close_background).setOnClickListener(new VideoPopupBackgroundListener(this));

        popupWindow = new PopupWindow(contentView,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//加这句可以点击其他地方窗口消失
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    public void showWithProgress(int progress, int max) {
        // Only re-shows a window that exists but was closed; progressBar comes from show, so show
        // must have run at least once.
        if (popupWindow != null && !popupWindow.isShowing()) {
            show();
        }

        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    /**
     * Updates the bar without checking whether the window is showing.
     */
    public void updateProgress(int progress, int max) {
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    public void dismiss() {
        // The null and visibility checks make dismiss harmless before show or when already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    public void setListener(VideoPopupListener listener) {
        this.listener = listener;
    }
}
