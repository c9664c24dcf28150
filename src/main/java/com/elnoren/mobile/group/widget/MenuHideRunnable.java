package com.elnoren.mobile.group.widget;

/**
 * Dismisses the menu popup once its hide animation has ended.
 */
class MenuHideRunnable implements Runnable {

    final MenuAnimationListener listener;

    MenuHideRunnable(MenuAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.menu.dismissMenu();
    }
}
