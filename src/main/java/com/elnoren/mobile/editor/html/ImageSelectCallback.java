/*
 * Wraps one inserted image path in a single-item ImageItem list and passes it to the editor's
 * uploadImages; an empty path uploads nothing.
 */
package com.elnoren.mobile.editor.html;

import com.gartetor.common.ImageItem;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

class ImageSelectCallback implements OperationBottomFragment.OnInsertListener {
    
    final HtmlEditorFragment editor;
    
    ImageSelectCallback(HtmlEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onInsert(String path) {
        if (!StringUtils3.isEmpty(path)) {
            // uploadImages takes a list, so the lone path is wrapped in one.
            List<ImageItem> uris = new ArrayList<ImageItem>();
            ImageItem imageItem = new ImageItem();
            imageItem.setImagePath(path);
            uris.add(imageItem);
            if (null != uris && !uris.isEmpty()) {
                editor.uploadImages(uris);
            }
        }
    }
    
}
