/*
 * Watches the home web page's scroll position; past three screen heights, it asks ModuleCoverGuide
 * to show cover index 0 if that guide still needs showing.
 */
package com.elnoren.mobile.resource.home;

import android.webkit.WebView;

import com.elnoren.mobile.main.ModuleCoverGuide;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;

class HomeScrollListener implements WebAppViewerFragment.OnScrollListener {
    final HomeFragment homeFragment;

    HomeScrollListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onScroll(WebView view) {
        int y = view.getScrollY();
        // For example, on a 1920-pixel-tall screen this fires beyond 5760 pixels and again on
        // every later scroll past that point.
        if (y > homeFragment.screenHeight * 3) {
            if (ModuleCoverGuide.getInstance().needsModuleCover(homeFragment.getContext())) {
                ModuleCoverGuide.getInstance().setIndex(0);
                ModuleCoverGuide.getInstance().notifyListener();
            }
        }
    }
}
