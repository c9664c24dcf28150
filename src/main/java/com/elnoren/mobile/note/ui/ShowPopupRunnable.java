/*
 * Shows the editor's recentImagePopup anchored to the bottom-left of panelView, unless the
 * editor's activity is destroyed. Once it is shown, the popup is registered with the WindowTracker
 * singleton.
 */
package com.elnoren.mobile.note.ui;

import android.view.Gravity;
import android.view.View;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

class ShowPopupRunnable implements Runnable {

    final CreateNoteFragment  editor;

    ShowPopupRunnable(CreateNoteFragment editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        if (!CommonUtils2.isActivityDestroyed(editor.activity)) {
            View footerPanel = editor.panelView.findViewById(R.id.fl_footer_panel);
            // The vertical offset from the bottom is the footer panel's current height plus 55dp,
            // and the horizontal offset is 12dp. E.g. with a 150px footer and dpToPx(55) giving
            // 110, y = 260px. A footer that has not been laid out yet reports height 0.
            int y = footerPanel.getHeight() + DisplayUtil.dpToPx(editor.activity, 55);

            editor.recentImagePopup.showAtLocation(editor.panelView, Gravity.BOTTOM | Gravity.LEFT,
                    DisplayUtil.dpToPx(editor.activity, 12), y);
            WindowTracker.getInstance().onPopupShown(editor.recentImagePopup);
        }
    }
}
