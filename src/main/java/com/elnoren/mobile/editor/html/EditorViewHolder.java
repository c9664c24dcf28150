/*
 * Looks up the editor screen's views from an inflated layout: the title bar, footer frame, loading
 * view and loading text. The view ids come from more than one R class.
 */
package com.elnoren.mobile.editor.html;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnoren.mobile.chat.widget.TitleBarView;
import com.elnoren.mobile.editor.ui.EditorWebView;
import com.gartetor.core.R;

public class EditorViewHolder {
    public TitleBarView titleBar;
    public EditorWebView editor;
    public FrameLayout footer;

    public View loadingView;
    public TextView loadingText;

    public EditorViewHolder(View view) {
        titleBar = (TitleBarView) view.findViewById(R.id.viewTitleBar);
        footer = (FrameLayout) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.fl_footer);
        loadingView = view.findViewById(R.id.loading_view);
        // The text view is searched inside loadingView, so the layout must contain
        // R.id.loading_view or this line throws.
        loadingText = (TextView) loadingView.findViewById(io.vov.vitamio.R.id.tvLoading);
    }
}
