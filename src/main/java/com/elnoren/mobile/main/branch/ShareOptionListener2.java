/*
 * Handles the help popup's three options: it always dismisses the menu, drops the tap when
 * CommonUtils.isFastClick is true, and otherwise matches the exact label text. The first two
 * labels open web pages titled with the label; the third opens the topic list with the same fixed
 * ids as the fragment's feedback row. Unknown labels do nothing.
 */
package com.elnoren.mobile.main.branch;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PopupMenu;

class ShareOptionListener2 implements PopupMenu.OnOptionClickListener {
    final PersonCenterFragment2 fragment;
    final PopupMenu menu;

    ShareOptionListener2(PersonCenterFragment2 fragment, PopupMenu menu) {
        this.fragment = fragment;
        this.menu = menu;
    }

    @Override
    public void onOptionClick(String value) {
        menu.dismiss();
        if (CommonUtils.isFastClick()) {
            return;
        }

        if (StringUtils3.isEqual(value, "常见问题")) {
            fragment.openWebPage(value, ApiUrls.specialHelpUrl());
        } else if (StringUtils3.isEqual(value, "使用帮助")) {
            fragment.openWebPage(value, ApiUrls.zhexueTopicUrl());
        } else if (StringUtils3.isEqual(value, "在线客服")) {
            GroupNavigator.startTopicList(fragment.getActivity(), "199315", "c79edf488c594860b417eeaedd1ed628", null);
        }
    }
}
