/*
 * Gson type token that captures List<MissionGroup> so JSON arrays can be deserialized into typed
 * mission-group lists despite erasure.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.fanya.common.model.MissionGroup;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MissionGroupListType extends TypeToken<List<MissionGroup>> {

    final TeacherCourseFragment fragment;

    MissionGroupListType(TeacherCourseFragment fragment) {
        this.fragment = fragment;

    }
}
