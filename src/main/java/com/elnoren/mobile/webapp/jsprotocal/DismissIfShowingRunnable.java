/*
 * Posted by dismissMenuDelayed; closes the host's popup directly, without the hide animation, only
 * if the popup exists and is still showing.
 */
package com.elnoren.mobile.webapp.jsprotocal;

class DismissIfShowingRunnable implements Runnable {

    final ChooseImageProtocol host;

    DismissIfShowingRunnable(ChooseImageProtocol host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.popupMenu != null && host.popupMenu.isShowing()) {
            host.popupMenu.dismiss();
        }

    }

}
