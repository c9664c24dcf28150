package com.elnoren.mobile.login.personalInfo;

import android.view.View;

/**
 * The footer's report item: tells the menu's listener, when one is set.
 */
class MenuActionClickListener implements View.OnClickListener {

    final AboutHisFooterView menu;

    MenuActionClickListener(AboutHisFooterView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        if (menu.listener != null) {
            menu.listener.onReport();
        }
    }
}
