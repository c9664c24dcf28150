/*
 * Handles a tap on a class in the class popup. It shows the class name, closes the popup and
 * records the selection on the fragment, then reloads the score page when tabType is 2 or the
 * study page when it is 1. Other tab values only update the selection.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.fanya.aphone.ui.course.ClazzMenuAdapter;

class ClassItemClickListener2 implements AdapterView.OnItemClickListener {

    final ClassSelectFragment owner;
    final ClazzMenuAdapter adapter;

    ClassItemClickListener2(ClassSelectFragment fragment, ClazzMenuAdapter clazzMenuAdapter) {
        this.owner = fragment;
        this.adapter = clazzMenuAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,  View view, int position, long id) {
        String className = adapter.getClazz(position).name;
        owner.classNameText.setText(className);
        owner.classPopup.dismiss();
        owner.selectedClazz = adapter.getClazz(position);

        if(owner.tabType == 2) {
            owner.loadScorePage();
        } else if(owner.tabType == 1) {
            owner.loadStudyPage();
        }
    }
}
