/*
 * Custom dialog whose theme, layout and views are all resolved by name through ResourceHelper. Its
 * setters return the dialog so calls can be chained. The button setters reveal their button and a
 * divider, and the message setters append a newly inflated row to the content area each time. One
 * shared click listener runs the matching DialogInterface listener and then dismisses.
 */
package com.elnoren.mobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.DisplayUtil;
import com.elnoren.core.util.StringUtil;
import com.elnoren.core.util.WindowTracker;

public class CustomerDialog extends Dialog {

    private TextView titleView;
    private Button cancelButton;//负面按钮
    private Button okButton;//正面按钮
    private Button neutralButton;//中间按钮
    /**
     * dividerLine is shown when the cancel button and another button are both visible.
     * dividerLine1 is shown when the ok button and another button are both visible.
     */
    private View dividerLine;
    private View dividerLine1;
    private EditText contentEdit;
    private LinearLayout contentLayout;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;

    /**
     * Checked only for the positive button. Negative and neutral clicks always dismiss.
     */
    private boolean autoDismiss = true;

    private Context context;

    public CustomerDialog(Context context) {
        // This constructor applies the customer_dialog style. The other one uses the platform's
        // default dialog theme.
        super(context, ResourceHelper.getResId(context, "style", "customer_dialog"));
        this.context = context;
        initViews();


    }

    public CustomerDialog(Context context, boolean cancelable,
                          OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        this.context = context;
        initViews();

    }

    @Override
    public void show() {
        super.show();
        // WindowTracker is told about the dialog only after super.show has run.
        WindowTracker.getInstance().onDialogShown(this);
    }

    private void initViews() {
        // Every setter dereferences the fields bound here, so both constructors call this before
        // returning.
        super.setContentView(ResourceHelper.getResId(context, "layout", "customer_2dialog"));

        titleView = (TextView) findViewById(ResourceHelper.getResId(context, "id", "tvTitle"));

        cancelButton = (Button) findViewById(ResourceHelper.getResId(context, "id", "btnCancel"));
        okButton = (Button) findViewById(ResourceHelper.getResId(context, "id", "btnOk"));

        neutralButton = (Button) findViewById(ResourceHelper.getResId(context, "id", "btnNeutral"));

        dividerLine = findViewById(ResourceHelper.getResId(context, "id", "vDividerLine"));
        dividerLine1 = findViewById(ResourceHelper.getResId(context, "id", "vDividerLine1"));

        contentLayout = (LinearLayout) findViewById(ResourceHelper.getResId(context, "id", "vContent"));
        contentEdit = (EditText) findViewById(ResourceHelper.getResId(context, "id", "etContent"));

        // One listener serves all three buttons and tells them apart by view identity.
        ButtonClickListener onClickListener = new ButtonClickListener();
        cancelButton.setOnClickListener(onClickListener);
        okButton.setOnClickListener(onClickListener);
        neutralButton.setOnClickListener(onClickListener);

    }

    public CustomerDialog setTitle(String title) {
        titleView.setText(title);
        // The title view is made visible only once a title is set.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomerDialog setTitleRes(int titleId) {
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomerDialog setMessage(String message) {
        // Each call inflates and appends a new message row, so calling setMessage twice shows two
        // messages.
        TextView msgTv = createMessageView();
        msgTv.setText(message);
        return this;
    }

    public CustomerDialog setMessage(CharSequence message) {
        TextView msgTv = createMessageView();
        msgTv.setText(message);
        return this;
    }

    public CustomerDialog setMessage(int messageId) {
        TextView msgTv = createMessageView();
        msgTv.setText(messageId);
        return this;
    }

    /**
     * Creates and appends its own message view and limits that view's line count.
     */
    public CustomerDialog setMaxLines2(int lines) {
        TextView msgTv = createMessageView();
        msgTv.setMaxLines(lines);
        return this;
    }

    private TextView createMessageView() {
        // Inflated with a null parent, so the row is attached only through addContentView below.
        View msgView = LayoutInflater.from(getContext()).inflate(ResourceHelper.getResId(context, "layout",
                "customer_dialog_message"), null);
        TextView msgTv = (TextView) msgView.findViewById(ResourceHelper.getResId(context, "id", "tvMessage"));

        addContentView(msgView);
        return msgTv;
    }

    public CustomerDialog setLeftMessage(String message) {
        TextView msgTv = createLeftMessageView();
        msgTv.setText(message);
        return this;
    }

    public CustomerDialog setLeftMessage(int messageId) {
        TextView msgTv = createLeftMessageView();
        msgTv.setText(messageId);
        return this;
    }

    private TextView createLeftMessageView() {
        View msgView = LayoutInflater.from(getContext()).inflate(ResourceHelper.getResId(context, "layout",
                "customer_dialog_message"), null);
        TextView msgTv = (TextView) msgView.findViewById(ResourceHelper.getResId(context, "id", "tvMessage"));
        // Left-aligned text with 15 dp of padding on each side, converted to px by DisplayUtil.
        msgTv.setGravity(Gravity.LEFT);
        msgTv.setPadding(DisplayUtil.dpToPx(context, 15.0F), 0, DisplayUtil.dpToPx(context, 15.0F), 0);
        addContentView(msgView);
        return msgTv;
    }

    public CustomerDialog setPositiveButton(String text, OnClickListener listener) {
        // A non-null text wins, and the 0 id is unused. The int overload passes null text so the
        // resource id is used.
        return setPositiveButtonInternal(text, 0, listener);
    }

    public CustomerDialog setPositiveButton(int textId, OnClickListener listener) {
        return setPositiveButtonInternal(null, textId, listener);
    }

    private CustomerDialog setPositiveButtonInternal(String text, int textId, OnClickListener listener) {
        okButton.setVisibility(View.VISIBLE);
        // Which divider appears depends on call order. Negative then positive shows only
        // dividerLine1, while positive then negative shows only dividerLine.
        if (cancelButton.getVisibility() == View.VISIBLE || neutralButton.getVisibility() == View.VISIBLE) {
            dividerLine1.setVisibility(View.VISIBLE);
        }

        if (text != null) {
            okButton.setText(text);
        } else {
            okButton.setText(textId);
        }

        positiveListener = listener;
        return this;
    }

    public CustomerDialog setNegativeButton(String text, OnClickListener listener) {
        return setNegativeButtonInternal(text, 0, listener);
    }

    public CustomerDialog setNegativeButton(int textId, OnClickListener listener) {
        return setNegativeButtonInternal(null, textId, listener);
    }

    private CustomerDialog setNegativeButtonInternal(String text, int textId, OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        // This is the mirror of the positive case: it checks its neighbours at the time of the
        // call, not afterwards.
        if (okButton.getVisibility() == View.VISIBLE || neutralButton.getVisibility() == View.VISIBLE) {
            dividerLine.setVisibility(View.VISIBLE);
        }
        if (text != null) {
            cancelButton.setText(text);
        } else {
            cancelButton.setText(textId);
        }

        negativeListener = listener;
        return this;
    }

    public CustomerDialog setNeutralButton(String text, OnClickListener listener) {
        return setNeutralButtonInternal(text, 0, listener);
    }

    public CustomerDialog setNeutralButton(int textId, OnClickListener listener) {
        return setNeutralButtonInternal(null, textId, listener);
    }

    private CustomerDialog setNeutralButtonInternal(String text, int textId, OnClickListener listener) {
        neutralButton.setVisibility(View.VISIBLE);
        // The neutral button sits between the others, so it can light either divider depending on
        // which buttons are already visible.
        if (okButton.getVisibility() == View.VISIBLE) {
            dividerLine1.setVisibility(View.VISIBLE);
        }
        if (cancelButton.getVisibility() == View.VISIBLE) {
            dividerLine.setVisibility(View.VISIBLE);
        }
        if (text != null) {
            neutralButton.setText(text);
        } else {
            neutralButton.setText(textId);
        }
        neutralListener = listener;
        return this;
    }

    public CustomerDialog setHint(String hint) {
        // An empty or null hint keeps the layout's own hint, but the input field is still shown.
        if (!StringUtil.isEmpty(hint)) {
            contentEdit.setHint(hint);
        }
        contentEdit.setVisibility(View.VISIBLE);
        return this;
    }

    public String getInput() {
        // Reads whatever the edit field holds, whether or not setHint made it visible.
        return contentEdit.getText().toString();
    }

    /**
     * Views are appended after any earlier content, so call order sets their vertical order.
     */
    public void addContentView(View function) {
        contentLayout.addView(function);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The listener runs before any dismiss, so it can still read getInput. With
            // autoDismiss off, closing the dialog is left to the listener.
            if (v.equals(okButton)) {
                if (positiveListener != null) {
                    positiveListener.onClick(CustomerDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                if (autoDismiss) {
                    CustomerDialog.this.dismiss();
                }
            } else if (v.equals(cancelButton)) {
                if (negativeListener != null) {
                    negativeListener.onClick(CustomerDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                CustomerDialog.this.dismiss();
            } else if (v.equals(neutralButton)) {
                if (neutralListener != null) {
                    neutralListener.onClick(CustomerDialog.this, DialogInterface.BUTTON_NEUTRAL);
                }
                CustomerDialog.this.dismiss();
            }
        }
    }

}
