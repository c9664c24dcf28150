/*
 * Scroll listener for GroupHomeFragment. It starts load-more when the footer reports status 2 and
 * the list holds more items than are visible. It also fires the new-topic guide once the item
 * offset passes three screen heights.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.AbsListView;

import com.elnoren.mobile.main.ModuleCoverGuide;
import com.elnoren.mobile.widget.ExtListView;

/**
 * 滚动监听
 */
class ResourceScrollListener implements ExtListView.ScrollListener {
    final GroupHomeFragment owner;

    ResourceScrollListener(GroupHomeFragment groupHomeFragment) {
        this.owner = groupHomeFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Only status 2 is acted on. If total is not above visible, loading is disabled instead of
        // started.
        if (owner.loadMoreFooter.getStatus() == 2) {
            if (totalItemCount > visibleItemCount) {
                owner.loadMoreFooter.setLoadEnable(true);
                owner.loadMoreFooter.startLoading();
            } else {
                owner.loadMoreFooter.setLoadEnable(false);
            }
        }

        //新建主题引导
        if (ModuleCoverGuide.getInstance().needsModuleCover(owner.getActivity())) {
            // getItemOffset returning -1 skips the check. Otherwise the offset is compared to
            // three screens, e.g. with screenHeight 800 the guide fires past 2400.
            int position = owner.getItemOffset(firstVisibleItem);
            if (position != -1) {
                if (position > 3 * owner.screenHeight
                        && ModuleCoverGuide.getInstance().needsModuleCover(owner.getActivity())) {
                    // Index 0 is set before notifyListener, so the listeners read the new index.
                    ModuleCoverGuide.getInstance().setIndex(0);
                    ModuleCoverGuide.getInstance().notifyListener();
                }
            }
        }
    }

    public void onViewEvent(View arg0) {
    }
}
