/*
 * Handles a picture chosen in the recent-image popup. If the editor's getAttachmentCapacity is
 * zero or negative, it shows a fixed toast on the editor's activity and drops the pick. Otherwise
 * it passes the path on to addRecentImage.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.chat.ui.RecentImagePopup;
import com.gartetor.util.ToastUtils;

class NoteImageSelectListener implements RecentImagePopup.ImageSelectListener {

    final CreateNoteFragment  editor;

    NoteImageSelectListener(CreateNoteFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onImageSelected(String path) {
        if (editor.getAttachmentCapacity() <= 0) {
            ToastUtils.show(editor.activity,
                    "\u4e00\u7bc7\u7b14\u8bb0\u6700\u591a\u5305\u542b99999\u5f20\u56fe\u7247\u54e6");
            return;
        }
        editor.addRecentImage(path);
    }
}
