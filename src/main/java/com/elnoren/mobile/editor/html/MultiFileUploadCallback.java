/*
 * Receives upload results: on success it hides the loading indicator and inserts each returned
 * path into the editor in list order; on failure it only hides the indicator.
 */
package com.elnoren.mobile.editor.html;

import com.elnoren.mobile.util.ImageUtils;

import java.util.List;

class MultiFileUploadCallback implements ImageUtils.UploadCallback {
    
    final HtmlEditorFragment editor;
    
    MultiFileUploadCallback(HtmlEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onSuccess(List<String> paths) {
        editor.webClient.hideLoading();
        for (String path : paths) {
            editor.insertUploadedFile(path);
        }
    }

    @Override
    public void onFailure(String error) {
        editor.webClient.hideLoading();
    }
    
}
