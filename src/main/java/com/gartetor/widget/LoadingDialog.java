/*
 * A dialog that cannot be cancelled, showing a progress spinner beside one line of text that is
 * set from a string resource.
 */
package com.gartetor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a spinner and a message, shown while something loads.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // This is 16 dp in pixels: at density 2 it is 32 px around the row and between the spinner
        // and the text.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(pad, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
        // Back presses and touches outside do not close it, so the code that shows the dialog must
        // also dismiss it.
        setCancelable(false);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }
}
