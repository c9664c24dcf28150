/*
 * Delivers one JavaScript result to its waiting callback. JsCallbackBridge.onResult posts it on
 * the bridge's handler, so onCallback runs on that handler's thread.
 */
package com.elnoren.mobile.editor.html;

import com.elnoren.mobile.editor.ChooseMemberCreator;

class JsResultTask implements Runnable {
    final HtmlEditorBridge.JsCallbackBridge bridge;
    final ChooseMemberCreator callback;
    final String result;

    JsResultTask(HtmlEditorBridge.JsCallbackBridge jsCallbackBridge, ChooseMemberCreator callback, String result) {
        bridge = jsCallbackBridge;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onCallback(result);
    }
}
