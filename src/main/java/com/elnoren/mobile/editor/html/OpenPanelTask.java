/*
 * Opens the operation panel after the short delay set in showPanel. It resets the panel to its
 * first page, switches the icon to the close image, shows the footer panel and records STATE_OPEN.
 */
package com.elnoren.mobile.editor.html;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class OpenPanelTask implements Runnable {
    final OperationBottomFragment fragment;

    OpenPanelTask(OperationBottomFragment operationBottomFragment) {
        fragment = operationBottomFragment;
    }

    @Override
    public void run() {
        fragment.panelFragment.setCurrentPage(0);
        fragment.operationIcon.setImageResource(R.drawable.note_panel_close);
        fragment.footerPanel.setVisibility(View.VISIBLE);
        fragment.state = OperationBottomFragment.STATE_OPEN;
    }
}
