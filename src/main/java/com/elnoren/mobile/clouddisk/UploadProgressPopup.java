/*
 * Full-screen popup reporting a cloud-disk upload: showWithBackground inflates the layout, binds
 * its uploading, success and failure panels and shows the window at the bottom of the parent view.
 * Callers then drive it through updateProgress and finish with showSuccess or showFailure, each
 * swapping which panel is visible. The close button, through UploadPopupCloseListener, notifies
 * the listener and dismisses, which is why listener and popupWindow are package-visible. Every
 * method but show, showWithBackground and setListener dereferences fields set there, so one of
 * those must run first.
 */
package com.elnoren.mobile.clouddisk;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 云盘上传
 */
public class UploadProgressPopup {

    private final Context context;
    private final View parentView;
    PopupWindow popupWindow;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView closeButton;
    private TextView uploadText;
    UploadProgressListener listener;
    private View uploadingView;
    private View successView;
    private View failView;
    private TextView reloadText;


    public interface UploadProgressListener {

        void onClose();

        void onRetry();
    }

    public UploadProgressPopup(Context context, View parentView) {
        this.context = context;
        this.parentView = parentView;
    }

    public void show() {
        showWithBackground(Color.parseColor("#666666"));
    }

    /**
     * Each call inflates a fresh layout and creates a new PopupWindow, replacing the previous
     * references; the success panel keeps the layout's own visibility.
     */
    public void showWithBackground(int bgColor) {
        View contentView = LayoutInflater
                .from(context).inflate(R.layout.upload_cloud_disk, null);

        contentView.setBackgroundColor(bgColor);

        progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);

        uploadingView = contentView.findViewById(R.id.rl_upload);
        uploadingView.setVisibility(View.VISIBLE);
        successView = contentView.findViewById(R.id.rl_upload_success);
        failView = contentView.findViewById(R.id.rl_upload_fail);
        reloadText = (TextView) contentView.findViewById(R.id.tv_fail_reload);
        reloadText.setText("上传失败");
        failView.setVisibility(View.GONE);

        closeButton = (TextView) contentView.findViewById(R.id.btn_close);
        uploadText = (TextView) contentView.findViewById(R.id.tv_upload);

        contentView.setOnClickListener(new UploadPopupContentClickListener(this));
        closeButton.setOnClickListener(new UploadPopupCloseListener(this));
        progressText = (TextView) contentView.findViewById(com.elnoren.reader.R.id.tv_progress);

        popupWindow = new PopupWindow(contentView,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//加这句可以点击其他地方窗口消失
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    public void showFailure() {
        successView.setVisibility(View.GONE);
        uploadingView.setVisibility(View.GONE);
        failView.setVisibility(View.VISIBLE);
    }

    public void showSuccess() {
        failView.setVisibility(View.GONE);
        uploadingView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
    }

    public void updateProgress(int progress, int max) {
        // When the window has been closed this re-shows it with the default background, which
        // builds a new window and views.
        if (!popupWindow.isShowing()) {
            show();
        }

        progressBar.setMax(max);
        progressBar.setProgress(progress);
        // Computed in double so integer division does not truncate: progress 50 of max 200 gives
        // 0.25 × 100 = 25%. At exactly 100% the close button hides and uploadText switches to its
        // second label.
        int percent = (int)(progress * 1.0 / (max * 1.0) * 100);
        progressText.setText(percent + "%");
        if (percent == 100) {
            closeButton.setVisibility(View.GONE);
            uploadText.setText("正在转码");
        } else {
            closeButton.setVisibility(View.VISIBLE);
            uploadText.setText("正在上传");
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }


    public void setListener(UploadProgressListener listener) {
        this.listener = listener;
    }
}
