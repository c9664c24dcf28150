/*
 * Timer task that, when it fires, opens the soft keyboard on the title field of the fragment
 * reached through the given loader callbacks.
 */
package com.elnoren.mobile.editor.html;

import com.gartetor.util.CommonUtils2;

import java.util.TimerTask;

class DelayedToastTask extends TimerTask {
    
    final HtmlEditorFragment.TitleLoaderCallbacks callback;
    
    DelayedToastTask(HtmlEditorFragment.TitleLoaderCallbacks callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        CommonUtils2.showSoftKeyboard(callback.fragment.activity, callback.fragment.titleEdit);
    }
    
}
