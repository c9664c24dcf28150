/*
 * Gson type token that captures List<CourseAuthority> so JSON arrays can be deserialized into
 * typed course-authority lists despite erasure.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.mobile.fanya.CourseAuthority;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CourseAuthorityListType extends TypeToken<List<CourseAuthority>> {

    final TeacherCourseFragment fragment;


    CourseAuthorityListType(TeacherCourseFragment fragment) {
        this.fragment = fragment;

    }
}
