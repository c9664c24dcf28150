/*
 * Dismisses the fragment's recent-image popup, skipping this when its activity is finishing;
 * OperationBottomFragment posts it 5,300 ms after a popup is scheduled.
 */
package com.elnoren.mobile.editor.html;

import com.gartetor.util.CommonUtils2;

class DismissPopupTask implements Runnable {
    final OperationBottomFragment fragment;

    DismissPopupTask(OperationBottomFragment operationBottomFragment) {
        fragment = operationBottomFragment;
    }

    @Override
    public void run() {
        if (!CommonUtils2.isActivityFinishing(fragment.getActivity())) {
            fragment.toolPanel.dismiss();
        }
    }
}
