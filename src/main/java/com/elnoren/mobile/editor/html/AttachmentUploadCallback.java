/*
 * Receives MediaFileUtil's parse result for a video and hands it to the editor; both outcomes
 * first hide the editor's loading indicator.
 */
package com.elnoren.mobile.editor.html;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.util.MediaFileUtil;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class AttachmentUploadCallback implements MediaFileUtil.VideoParseCallback {
    
    final HtmlEditorFragment editor;
    
    AttachmentUploadCallback(HtmlEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onSuccess(Attachment attachment) {
        editor.webClient.hideLoading();
        // The attachment is serialized with the shared JsonParser, and that JSON string goes to
        // the page bridge as a video object.
        String result = JsonParser.getInstance().toJson(attachment);
        editor.editorBridge.insertVideoObject(result);
    }

    @Override
    public void onFailure(String error) {
        editor.webClient.hideLoading();
        // An empty error shows no toast.
        if (!StringUtils3.isEmpty(error)) {
            ToastUtils.show(editor.activity, error);
        }
    }
    
}
