/*
 * Forwards each edit of the course name field to the activity, so the submit button's state is
 * recomputed as the name changes.
 */
package com.elnoren.mobile.resource.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the submit button as the course name is typed.
 */
class CourseNameTextWatcher implements TextWatcher {
    final CreateCourseActivity owner;

    CourseNameTextWatcher(CreateCourseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only the after-change hook acts; the two earlier hooks are empty, so the activity is told
     * once per edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        owner.updateSubmitButton();
    }
}
