/*
 * Toggles the popup's footerLayout while the unit list scrolls: when more rows are visible than
 * there are units, so a footer row is on screen, it is hidden; otherwise it is shown.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;
import android.widget.AbsListView;

class UnitListScrollListener implements AbsListView.OnScrollListener {
    final InviteUnitPopup popup;

    UnitListScrollListener(InviteUnitPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Example: 3 units with both footers on screen give 5 visible rows, 5 > 3, so it hides; 20
        // units with 8 visible rows keep it shown.
        if (visibleItemCount > popup.units.size()) {
            if (popup.footerLayout.getVisibility() == View.VISIBLE) {
                popup.footerLayout.setVisibility(View.GONE);
            }
        } else {
            if (popup.footerLayout.getVisibility() == View.GONE) {
                popup.footerLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
