/*
 * Builds an action sheet with confirm and cancel buttons and a single-line text field for a folder
 * name. The constructor then puts in the starting name and hooks up the watcher.
 */
package com.elnoren.email.utils;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.elnoren.email.R;
import com.elnoren.email.view.ActionSheet;

/**
 * Asks for a folder name; each change of the name goes to the watcher.
 */
public class FolderNameDialog extends ActionSheet {

    /**
     * Has no initializer on purpose, because it is assigned while the superclass constructor runs;
     * an explicit "= null" would wipe that value once super returns.
     */
    private EditText nameEdit;
    private String initialName;
    private TextWatcher watcher;

    public FolderNameDialog(Context context, View.OnClickListener listener, String title, String name,
                            TextWatcher watcher) {
        super(context, title, null, new int[]{R.id.tv_confirm, R.id.tv_cancel},
                new String[]{context.getString(R.string.commit), context.getString(R.string.cancel)}, listener);
        // nameEdit is assigned only in addExtraViews, so this line needs that hook to have run
        // during the super call.
        nameEdit.setText(name);
        nameEdit.addTextChangedListener(watcher);
    }

    @Override
    protected void addExtraViews(Context context) {
        nameEdit = new EditText(context);
        nameEdit.setId(R.id.et_folder_name);
        nameEdit.setSingleLine(true);
        content.addView(nameEdit);
    }
}
