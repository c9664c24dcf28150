package com.elnoren.mobile.widget;

import android.content.Context;
import android.view.View;

/**
 * The app's dialog (CustomerDialog) with a view of the caller's as its content.
 */
public class ContentViewDialog extends CustomerDialog {
    public ContentViewDialog(Context context) {
        super(context);
    }

    public void setContent(View content) {
        addContentView(content);
    }
}
