/*
 * Shows a full-screen bottom popup where the user picks a chapter split type. Each button gets its
 * own listener object that holds this popup and the window. The listeners read the listener field
 * at click time, so a ChapterTypeListener set after showWindow still receives the callbacks.
 * Selecting a type calls onSubChapter or onCourseChapter and then dismisses, and every dismissal
 * ends in onDismiss through DismissListener.
 */
package com.elnoren.mobile.editor.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ChapterTypePopup {

    private final Context context;
    private View anchorView;
    /**
     * Package-private so the click and dismiss listener classes can read it directly; null means
     * no callbacks and no dismissal from the choice or cancel buttons.
     */
    ChapterTypeListener listener;

    public ChapterTypePopup(View anchorView, Context context) {
        this.anchorView = anchorView;
        this.context = context;
    }

    public void showWindow() {
        View popView = LayoutInflater.from(context).inflate(R.layout.layout_select_chapter_type_window, null);
        // MATCH_PARENT in both directions lets rlContainer cover the screen, so a tap outside the
        // buttons lands on it and closes the window.
        final PopupWindow window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvSubChapter = (TextView) popView.findViewById(R.id.tvSubChapter);

        // rlContainer's id comes from the reader library's R class, while the other ids come from
        // the app's R.
        popView.findViewById(com.elnoren.reader.R.id.rlContainer).setOnClickListener(new DismissClickListener(this, window));
        tvSubChapter.setOnClickListener(new SubChapterClickListener(this, window));
        popView.findViewById(R.id.tvCourseChapter).setOnClickListener(new CourseChapterClickListener(this, window));
        popView.findViewById(R.id.tvCancel).setOnClickListener(new CancelClickListener(this, window));

        window.setOnDismissListener(new DismissListener(this));
        window.setOutsideTouchable(true);
        // Outside touches and the back key can dismiss the popup through the background drawable
        // combined with outside-touchable and focusable.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);
        window.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

        // Each call inflates a new view and window and registers it with WindowTracker after it is
        // shown.
        WindowTracker.getInstance().onPopupShown(window);
    }


    public void setListener(ChapterTypeListener listener) {
        this.listener = listener;
    }

    public interface ChapterTypeListener{
        void onDismiss();
        void onSubChapter();
        void onCourseChapter();
    }
}
