/*
 * Switches the course class when a row in CourseClassSelectProtocol's popup is tapped: it updates
 * the selection and label, closes the popup and opens the class's web URL.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.view.View;
import android.widget.AdapterView;

class ClassItemClickListener implements AdapterView.OnItemClickListener {
    ClassItemClickListener(CourseClassSelectProtocol owner) {
        this.owner = owner;
    }


    final CourseClassSelectProtocol owner;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes classList directly, like the adapter's getItem. Setting selectedClass
        // here moves the highlight the next time rows are drawn.
        owner.selectedClass = owner.classList.get(position);
        String className = owner.selectedClass.getClazzName();
        owner.classNameView.setText(className);
        owner.popupWindow.dismiss();
        owner.webClient.openUrl(owner.selectedClass.getClazzWebUrl(), owner.webViewerParams.getTitle(), null);
    }
}
