/*
 * Themed dialog offering star, mark-as-read and cancel options. MarkDialogBuilder holds the
 * context and one click listener. The dialog inflates its layout in onCreate and attaches that
 * single listener to all three options.
 */
package com.elnoren.email.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnoren.email.R;

public class MarkDialog extends Dialog {

    private View.OnClickListener clickListener;

    MarkDialog(Context context, MarkDialogBuilder builder) {
        super(context, R.style.mark_dialog_style);
        // Kept until onCreate, because the views exist only after setContentView.
        this.clickListener = builder.clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mark_dialog_layout);
        bindClickListeners();
    }

    private void bindClickListeners() {
        TextView tvMarkStar = (TextView) findViewById(R.id.tv_mark_star);
        TextView tvMarkRead = (TextView) findViewById(R.id.tv_mark_read);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);

        // Without a listener the options are shown but do nothing when clicked.
        if (clickListener != null) {
            tvMarkStar.setOnClickListener(clickListener);
            tvMarkRead.setOnClickListener(clickListener);
            // One listener serves all three views, so it has to tell them apart by the View it
            // receives.
            tvCancel.setOnClickListener(clickListener);
        }
    }

    public static class MarkDialogBuilder {

        private Context context;
        private View.OnClickListener clickListener;

        MarkDialogBuilder(Context context, View.OnClickListener clickListener) {
            this.context = context;
            this.clickListener = clickListener;
        }

        public MarkDialog create() {
            return new MarkDialog(context, this);
        }
    }
}
