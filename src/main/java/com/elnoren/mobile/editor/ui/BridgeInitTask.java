/*
 * Delayed task from EditorWebView that calls restoreDraft on the view's bridge.
 */
package com.elnoren.mobile.editor.ui;

class BridgeInitTask implements Runnable {
    final EditorWebView view;

    BridgeInitTask(EditorWebView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.bridge.restoreDraft();
    }
}
