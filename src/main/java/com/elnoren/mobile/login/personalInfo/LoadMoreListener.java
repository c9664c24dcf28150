package com.elnoren.mobile.login.personalInfo;

import com.elnoren.mobile.common.LoadMoreFooter;

/**
 * The footer asks for the next page of dynamics.
 */
class LoadMoreListener implements LoadMoreFooter.OnLoadMoreListener {

    final PersonalDynamicFragment host;

    LoadMoreListener(PersonalDynamicFragment host) {
        this.host = host;
    }

    @Override
    public void onLoadMore() {
        host.loadDynamics();
    }
}
