package com.elnoren.mobile.login.personalInfo;

import android.view.View;

/**
 * Forwards footer clicks to the menu's listener when one is set.
 */
class MenuActionClickListener implements View.OnClickListener {

    final AboutHisFooterView menu;

    MenuActionClickListener(AboutHisFooterView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        if (menu.listener != null) {
            menu.listener.onFooterClick();
        }
    }
}
