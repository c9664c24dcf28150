/*
 * Opens the group-editing screen from the footer button of the group popup, then closes the popup.
 */
package com.elnoren.mobile.note.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.mobile.contacts.ui.PersonGroupFragment;

class EditGroupClickListener implements View.OnClickListener {

    final Context context;
    final PopupWindow window;
    final NoteGroupPopup owner;

    EditGroupClickListener(NoteGroupPopup noteGroupPopup, Context context, PopupWindow window) {

        this.owner = noteGroupPopup;
        this.context = context;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
            // The Intent is first aimed at the fragment class only to read its package and class
            // names. It is then retargeted at FragmentContainerActivity, with the fragment's class
            // name passed in the "fragment" extra.
            Intent intent = new Intent(context, PersonGroupFragment.class);
            ComponentName component = intent.getComponent();
            if (component == null) {
                throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
            } else {
                intent.setClassName(component.getPackageName(), FragmentContainerActivity.class.getName());
                intent.putExtra("fragment", component.getClassName());
                context.startActivity(intent);
                // The popup is dismissed after the activity starts, so it is already closed when
                // the user comes back.
                window.dismiss();
            }
    }
}
