package com.elnoren.email.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog at the bottom of the screen: an optional title and message, then one row a button.
 * The mail module's confirmations and menus are made of it.
 */
public class ActionSheet extends Dialog {

    protected final LinearLayout content;

    public ActionSheet(Context context, String title, String message, int[] ids, String[] labels,
                       View.OnClickListener listener) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        if (title != null) {
            content.addView(row(context, View.NO_ID, title, null, pad));
        }
        if (message != null) {
            content.addView(row(context, View.NO_ID, message, null, pad));
        }
        addExtraViews(context);
        for (int i = 0; i < ids.length; i++) {
            content.addView(row(context, ids[i], labels[i], listener, pad));
        }
        setContentView(content);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /** Views a subclass puts between the message and the buttons. */
    protected void addExtraViews(Context context) {
    }

    private static TextView row(Context context, int id, String text, View.OnClickListener listener, int pad) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }
}
