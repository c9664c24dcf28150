/*
 * Opens the person-group screen from the note group dialog and then closes the dialog. It builds
 * an intent that names a fragment class, then rewrites it to start the shared container activity.
 * The fragment's class name travels along as the "fragment" extra.
 */
package com.elnoren.mobile.note.widget;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.mobile.contacts.ui.PersonGroupFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

final class CreateGroupClickListener implements View.OnClickListener {
    final NoteGroupDialog dialog;

    CreateGroupClickListener(final NoteGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(dialog.context, PersonGroupFragment.class);
        intent.putExtra("title", dialog.context.getString(R.string.pcenter_message_my_Persongroup));
        ComponentName fragmentClass = intent.getComponent();
        // The component must be read before setClassName replaces it with the container activity.
        // After that, the fragment class survives only in the "fragment" extra.
        if (fragmentClass == null) {
            throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
        }
        intent.setClassName(fragmentClass.getPackageName(), FragmentContainerActivity.class.getName());
        intent.putExtra("fragment", fragmentClass.getClassName());
        dialog.context.startActivity(intent);
        dialog.dismiss();
    }
}
