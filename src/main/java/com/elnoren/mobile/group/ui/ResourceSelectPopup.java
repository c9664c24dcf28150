/*
 * Shows a full-screen bottom popup with three choices, resource, folder and note, plus cancel.
 * showPopup builds a new window on each call, and each option handler gets this object and that
 * window. A handler calls the matching listener method if one is set and then dismisses the
 * window. The listener can be set before or after showing, because handlers read it at click time.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ResourceSelectPopup {

    public interface ResourceSelectListener {
        public void onSelectRes();

        public void onSelectFolder();

        public void onSelectNote();
    }

    private Context context;
    private View anchor;
    /**
     * Package-private so the select handlers can read it at click time; when null, a choice only
     * closes the popup.
     */
    ResourceSelectListener listener;

    public ResourceSelectPopup(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    public void showPopup() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popDlgLayout = inflater.inflate(R.layout.layout_group_selectres_pupwindow, null);
        // MATCH_PARENT in both directions makes the layout cover the screen, so its container
        // receives taps outside the option rows.
        final PopupWindow pop = new PopupWindow(popDlgLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popDlgLayout.findViewById(com.elnoren.reader.R.id.rlContainer).setOnClickListener(new PopupDismissClickListener3(this, pop));
        popDlgLayout.findViewById(R.id.tvSelectRes).setOnClickListener(new SelectResClickListener(this, pop));
        popDlgLayout.findViewById(R.id.tvSelectFolder).setOnClickListener(new SelectFolderClickListener(this, pop));
        popDlgLayout.findViewById(R.id.tvSelectNote).setOnClickListener(new SelectNoteClickListener(this, pop));

        popDlgLayout.findViewById(R.id.tvCancel).setOnClickListener(new CancelPopupClickListener(this, pop));
        // Outside touch with a background drawable and focus lets touches outside the popup and
        // the back key dismiss it.
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // The shown window is reported to the WindowTracker singleton right after it appears.
        WindowTracker.getInstance().onPopupShown(pop);
    }

    public void setSelectListener(ResourceSelectListener listener) {
        this.listener = listener;
    }

}
