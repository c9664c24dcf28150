/*
 * Reacts to a change in the filter popup. It replaces the fragment's chosen filter labels, drops
 * earlier filtered results and resets paging. It then enables the load-more footer and calls its
 * loadMore.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.mobile.fanya.FilterLabelBean;

import java.util.List;

class PersonalMissionFilterListener implements FilterPopupManager.OnFilterChangedListener {


    final PersonalMissionFragment fragment;

    PersonalMissionFilterListener(PersonalMissionFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFilterChanged(List<FilterLabelBean> labelBeans) {
        if (!fragment.filterLabels.isEmpty()) {
            fragment.filterLabels.clear();
        }
        fragment.filterLabels.addAll(labelBeans);
        if (!fragment.filterResults.isEmpty()) {
            fragment.filterResults.clear();
        }
        // A totalPage of 0 lets the page check in loadFilteredMissions pass, and with
        // filterResults empty the page asked for is 0 / 20 + 1 = 1.
        fragment.totalPage = 0;
        fragment.currentPage = 0;
        fragment.loadMoreView.setLoadEnable(true);
        fragment.loadMoreView.loadMore();
    }
}
