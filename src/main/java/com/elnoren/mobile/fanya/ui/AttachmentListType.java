/*
 * Gson type token that captures the generic type List<Attachment>, so JSON arrays can be
 * deserialized into typed attachment lists despite erasure.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.mobile.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AttachmentListType extends TypeToken<List<Attachment>> {

    final TeacherCourseFragment fragment;


    AttachmentListType(TeacherCourseFragment fragment) {
        this.fragment = fragment;

    }
}
