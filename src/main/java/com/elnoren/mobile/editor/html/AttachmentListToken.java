/*
 * Gson TypeToken subclass that captures the generic type ArrayList<Attachment> and holds a
 * TaskEditFragment reference.
 */
package com.elnoren.mobile.editor.html;

import com.elnoren.mobile.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListToken extends TypeToken<ArrayList<Attachment>> {
    final TaskEditFragment editor;

    AttachmentListToken(TaskEditFragment taskEditFragment) {
        super();
        editor = taskEditFragment;
    }
}
