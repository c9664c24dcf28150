package com.elnoren.mobile.login.personalInfo;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * A tap on a row opens its topic or note.
 */
class DynamicItemClickListener implements DynamicDataAdapter.OnItemClickListener {

    final PersonalDynamicFragment host;

    DynamicItemClickListener(PersonalDynamicFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(DynamicDataInfo item) {
        host.openBody(item, false);
    }
}
