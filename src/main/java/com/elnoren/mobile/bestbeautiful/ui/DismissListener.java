/*
 * Hides the fragment's blur layer whenever the upload popup closes, whether by a pick, an outside
 * touch or dismissPopup.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.view.View;
import android.widget.PopupWindow;

// popup消除的监听
class DismissListener implements PopupWindow.OnDismissListener {

    final PublishFragment owner;

    DismissListener(PublishFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.blurView.setVisibility(View.GONE);
    }
}
