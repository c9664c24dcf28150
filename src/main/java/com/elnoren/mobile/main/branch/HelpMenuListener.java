/*
 * Handles a choice from the help popup in AppSettingActivity by its label. The FAQ and usage-help
 * entries open web pages through the activity, and online customer service opens a group topic
 * list.
 */
package com.elnoren.mobile.main.branch;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PopupMenu;

class HelpMenuListener implements PopupMenu.OnOptionClickListener {

    final AppSettingActivity activity;
    final PopupMenu dialog;

    HelpMenuListener(AppSettingActivity activity, PopupMenu dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onOptionClick(String option) {
        // The menu is dismissed before the fast-click check, so it closes even when the tap itself
        // is ignored.
        dialog.dismiss();
        if (CommonUtils.isFastClick()) {
            return;
        }
        // Matching uses substring containment, so a label only needs to include the text. The
        // first matching branch wins, and an unmatched label does nothing.
        if (StringUtils3.contains(option, "常见问题")) {
            activity.openWebPage(option, ApiUrls.specialHelpUrl());
        } else if (StringUtils3.contains(option, "使用帮助")) {
            activity.openWebPage(option, ApiUrls.zhexueTopicUrl());
        } else if (StringUtils3.contains(option, "在线客服")) {
            GroupNavigator.startTopicList(activity, "199315",
                    "c7ac7c16a0c4a052271760ed6f245bf0", null);
        }
    }
}
