/*
 * Passes an image path picked in the popup to the fragment's OnInsertListener. If no listener is
 * set, the pick is dropped.
 */
package com.elnoren.mobile.editor.html;

import com.elnoren.mobile.chat.ui.RecentImagePopup;

class ToolPanelListener implements RecentImagePopup.ImageSelectListener {
    final OperationBottomFragment fragment;

    ToolPanelListener(OperationBottomFragment operationBottomFragment) {
        fragment = operationBottomFragment;
    }

    @Override
    public void onImageSelected(String s) {
        if (fragment.contentListener != null) {
            fragment.contentListener.onInsert(s);
        }
    }
}
