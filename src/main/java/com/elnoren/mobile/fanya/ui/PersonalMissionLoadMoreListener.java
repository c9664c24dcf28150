/*
 * When the footer asks for more, it picks the next-page request by the fragment's mode: the
 * default list, the advanced filter, or another page of the last keyword search. Any other mode
 * does nothing.
 */
package com.elnoren.mobile.fanya.ui;

import com.gartetor.widget.LoadMoreFooter;

class PersonalMissionLoadMoreListener implements LoadMoreFooter.OnLoadMoreListener {

    final PersonalMissionFragment fragment;

    PersonalMissionLoadMoreListener(PersonalMissionFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // 13057 and 13059 are the values of the fragment's private TYPE_MISSION and TYPE_FILTER.
        if (fragment.mode == 13057) { //默认活动列表
            fragment.loadMissionList();
        } else if (fragment.mode == 13059) { //高级筛选
            fragment.loadFilteredMissions();
        } else if (fragment.mode == PersonalMissionFragment.TYPE_SEARCH) {
            fragment.searchMissions(false, fragment.keyword);
        }
    }
}
