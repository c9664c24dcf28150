/*
 * Looks up the title bar and the two logging switches once, by id, from an inflated content view,
 * and DevToolsFragment reads them through the getters. Each field is assigned only in the
 * constructor. An id that is not in the view leaves its field null.
 */
package com.elnoren.mobile.devtools;

import android.view.View;

import com.elnoren.mobile.chat.widget.TitleBarView;
import com.gartetor.core.R;
import com.gartetor.widget.Switch;

public class DevToolsViewHolder {
    private Switch uiThreadLogSwitch;
    private Switch allThreadLogSwitch;
    private TitleBarView titleBar;

    public DevToolsViewHolder(View contentView) {
        // The title bar id is resolved from com.gartetor.core.R, unlike the two switch ids below.
        titleBar = (TitleBarView) contentView.findViewById(R.id.viewTitleBar);
        uiThreadLogSwitch = (Switch) contentView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.cbUiThreadLog);
        allThreadLogSwitch = (Switch) contentView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.cbAllThreadLog);
    }

    public Switch getAllThreadLogSwitch() {
        return allThreadLogSwitch;
    }

    public TitleBarView getTitleBar() {
        return titleBar;
    }

    public Switch getUiThreadLogSwitch() {
        return uiThreadLogSwitch;
    }
}
