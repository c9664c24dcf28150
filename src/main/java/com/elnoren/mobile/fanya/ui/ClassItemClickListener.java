/*
 * Routes a tap on a lesson-list row to LessonListFragment.openClass, casting the row's adapter
 * item to TeachClass; openClass ignores a null item.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.fanya.common.model.TeachClass;

class ClassItemClickListener implements AdapterView.OnItemClickListener {

    final LessonListFragment fragment;

    ClassItemClickListener(LessonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TeachClass item = (TeachClass) parent.getItemAtPosition(position);
        fragment.openClass(item);
    }

}
