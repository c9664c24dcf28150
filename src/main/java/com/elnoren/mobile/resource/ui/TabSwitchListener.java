/*
 * Stores and switches the adapter's tab mode on the fragment. Modes 0, 1 and 2 each refresh the
 * list and set the footer state; any other value changes nothing.
 */
package com.elnoren.mobile.resource.ui;

class TabSwitchListener implements SubscriptionAdapter.ModeStore {
    final MyAndFriendsSubDataFragment fragment;

    @Override
    public int getMode() {
        return fragment.currentTab;
    }

    @Override
    public void setMode(int i) {
        // Tab 0 reloads the recommend page when recommendLoadCount is at least 1. It then offers
        // more data while sharedPageIndexes is non-empty or the recommend list is still empty.
        if(0 == i) {
            fragment.footerView.setLoadEnable(true);
            fragment.currentTab = 0;
            fragment.forceRefresh = false;
            if(fragment.recommendLoadCount >= 1) {
                MyAndFriendsSubDataFragment.loadRecommendPage(fragment, true);
            }
            fragment.adapter.notifyDataSetChanged();
            if(!fragment.sharedPageIndexes.isEmpty() || fragment.recommendResources.isEmpty()) {
                fragment.footerView.setLoadEnable(true);
                fragment.footerView.showLoadMore();
                return;
            } else {
                fragment.footerView.showNoMoreData();
                return;
            }
        }
        if(1 == i) {
            fragment.footerView.setLoadEnable(true);
            fragment.currentTab = 1;
            fragment.adapter.notifyDataSetChanged();
            // Tab 1 shows no more data only when the shared list is non-empty and holds at least
            // sharedDataCount items. With 20 of 20 it stops, while an empty list still offers
            // loading.
            if(fragment.sharedDataList.size() >= fragment.sharedDataCount && !fragment.sharedDataList.isEmpty()) {
                fragment.footerView.showNoMoreData();
                return;
            } else {
                fragment.footerView.showLoadMore();
                return;
            }
        }
        if(2 == i) {
            fragment.currentTab = 2;
            fragment.forceRefresh = false;
            // Tab 2 follows tab 0 using the talent fields, but unlike tabs 0 and 1 it enables
            // footer loading only in the load-more branch.
            if(fragment.talentLoadCount >= 1) {
                MyAndFriendsSubDataFragment.loadTalentPage(fragment, true);
            }
            fragment.adapter.notifyDataSetChanged();
            if(!fragment.talentPageIndexes.isEmpty() || fragment.talentDataList.isEmpty()) {
                fragment.footerView.setLoadEnable(true);
                fragment.footerView.showLoadMore();
                return;
            } else {
                fragment.footerView.showNoMoreData();
                return;
            }
        } else {
            return;
        }
    }

    TabSwitchListener(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }
}
