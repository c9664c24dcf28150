/*
 * A one-row ButtonPopup whose createTv click reaches the listener.
 */
package com.elnoren.email.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.email.R;

/**
 * The menu of the folder screen: create a folder.
 */
public class CreateFolderPopup extends ButtonPopup {

    public CreateFolderPopup(Context context, View.OnClickListener listener) {
        super(context, listener, new int[]{R.id.createTv},
                new String[]{context.getString(R.string.email_create_new_folder)});
        // Narrows the base class's full width to the width of its text.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
