/*
 * Closes the popup after the hide animation ends. MenuAnimationListener posts it, and it does not
 * check whether the popup is showing.
 */
package com.elnoren.mobile.webapp.jsprotocal;

class DismissMenuRunnable implements Runnable {

    final MenuAnimationListener menuListener;

    DismissMenuRunnable(MenuAnimationListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void run() {
        menuListener.host.popupMenu.dismiss();

    }

}
