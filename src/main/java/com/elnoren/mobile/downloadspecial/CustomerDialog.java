/*
 * A general-purpose dialog whose style, layout and view ids are all looked up by name at runtime
 * through ResourceHelper. Its setters return the dialog so calls can be chained. The three buttons
 * stay hidden until configured. Each button setter shows a divider only when a neighbouring button
 * is already visible, so the order of the setter calls decides which dividers appear. Each message
 * setter inflates a new message view and appends it to the content area, so every call adds
 * another message.
 */
package com.elnoren.mobile.downloadspecial;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;

/**
 * 通用Dialog
 */
public class CustomerDialog extends Dialog {

    /**
     * Kept for the ResourceHelper name lookups done after construction.
     */
    private Context context;
    private TextView titleView;
    private Button cancelButton;
    private Button okButton;
    private Button neutralButton;
    private View dividerLine;
    private View dividerLine2;
    private LinearLayout contentLayout;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;

    private boolean cancelableFlag = true;

    /**
     * A single instance serves all three buttons and tells them apart by identity. The dialog is
     * dismissed only when the tapped button has a listener, so a button set up with a null
     * listener leaves the dialog open.
     */
    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.equals(okButton)) {
                if (positiveListener != null) {
                    positiveListener.onClick(CustomerDialog.this, BUTTON_POSITIVE);
                    dismiss();
                }
            } else if (v.equals(cancelButton)) {
                if (negativeListener != null) {
                    negativeListener.onClick(CustomerDialog.this, BUTTON_NEGATIVE);
                    dismiss();
                }
            } else if (v.equals(neutralButton)) {
                if (neutralListener != null) {
                    neutralListener.onClick(CustomerDialog.this, BUTTON_NEUTRAL);
                    dismiss();
                }
            }
        }
    }

    public CustomerDialog(Context context) {
        // The dialog style is resolved by name, so this constructor depends on a style resource
        // named customer_dialog.
        super(context, ResourceHelper.getResourceId(context, "style", "customer_dialog"));
        this.context = context;
        initViews();
    }

    public CustomerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener) {
        // Uses the platform's default dialog theme instead of the named style.
        super(context, cancelable, listener);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Every setter reads the views found below, so this must run in each constructor before
        // any setter can be called.
        super.setContentView(ResourceHelper.getResourceId(context, "layout", "customer_dialog"));

        titleView = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "tvTitle"));
        cancelButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "btnCancel"));
        okButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "btnOk"));
        neutralButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "btnNeutral"));
        dividerLine = findViewById(ResourceHelper.getResourceId(context, "id", "vDividerLine"));
        // dividerLine sits beside the cancel button and dividerLine2 beside the ok button, judging
        // by which apply method shows each of them.
        dividerLine2 = findViewById(ResourceHelper.getResourceId(context, "id", "vDividerLine1"));
        contentLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(context, "id", "vContent"));

        ButtonClickListener listener = new ButtonClickListener();
        cancelButton.setOnClickListener(listener);
        okButton.setOnClickListener(listener);
        neutralButton.setOnClickListener(listener);
    }

    /**
     * 设置对话框标题
     *
     * @param title
     */
    public CustomerDialog setTitleText(String title) {
        titleView.setText(title);
        // Made visible here, so a title appears once either title setter has run.
        titleView.setVisibility(View.VISIBLE);

        return this;
    }

    /**
     * 设置对话框标题
     *
     * @param titleId 资源ID
     */
    public CustomerDialog setTitleText(int titleId) {
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);

        return this;
    }

    /**
     * 设置对话框显示的提示信息
     *
     * @param message
     */
    public CustomerDialog setMessageText(String message) {
        TextView messageView = createMessageView();
        messageView.setText(message);
        return this;
    }

    /**
     * 设置对话框显示的提示信息
     *
     * @param messageId
     */
    public CustomerDialog setMessage(String message) {
        // Another name for setMessageText(String), with the same centred-gravity path.
        return setMessageText(message);
    }

    public CustomerDialog setMessageText(int messageId) {
        TextView messageView = createMessageView();
        messageView.setText(messageId);
        return this;
    }

    /**
     * Each call inflates a new message layout with no parent and appends it to the content layout.
     * It returns the text view so the caller can set the text.
     */
    private TextView createMessageView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(ResourceHelper.getResourceId(context, "layout", "customer_dialog_message"), null);

        TextView messageView = (TextView) view.findViewById(ResourceHelper.getResourceId(context, "id", "tvMessage"));
        addCustomView(view);

        return messageView;
    }

    public CustomerDialog setLeftMessageText(String message) {
        TextView messageView = createLeftMessageView();
        messageView.setText(message);
        return this;
    }

    /**
     * Unlike the String overload, spannable messages go through the left-aligned view.
     */
    public CustomerDialog setMessageText(SpannableString spannableString) {
        TextView messageView = createLeftMessageView();
        messageView.setText(spannableString);
        return this;
    }

    public CustomerDialog setLeftMessageText(int id) {
        TextView messageView = createLeftMessageView();
        messageView.setText(id);
        return this;
    }

    private TextView createLeftMessageView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(ResourceHelper.getResourceId(context, "layout", "customer_dialog_message"), null);

        TextView messageView = (TextView) view.findViewById(ResourceHelper.getResourceId(context, "id", "tvMessage"));
        // Left gravity is the only difference from createMessageView.
        messageView.setGravity(Gravity.LEFT);
        addCustomView(view);

        return messageView;
    }

    /**
     * 设置确定按钮
     *
     * @param text
     * @param listener
     */
    public CustomerDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        // A non-null text wins in applyPositiveButton, so the 0 id passed here is never used.
        return applyPositiveButton(text, 0, listener);
    }

    /**
     * 设置确定按钮
     *
     * @param textId
     * @param listener
     */
    public CustomerDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return applyPositiveButton(null, textId, listener);
    }

    /**
     * 设置确定按钮
     *
     * @param text
     * @param textId
     */
    private CustomerDialog applyPositiveButton(String text, int textId, DialogInterface.OnClickListener listener) {
        okButton.setVisibility(View.VISIBLE);
        // Divider choice depends on call order. If setNegativeButton runs first, ok is still
        // hidden, so only dividerLine2 appears when the positive button is added. If
        // setPositiveButton runs first, only dividerLine appears when the negative button is
        // added.
        if (cancelButton.getVisibility() == View.VISIBLE || neutralButton.getVisibility() == View.VISIBLE) {
            dividerLine2.setVisibility(View.VISIBLE);
        }
        if (text != null) {
            okButton.setText(text);
        } else {
            okButton.setText(textId);
        }
        // Setting the listener again replaces the earlier one, and a null listener means tapping
        // ok does nothing.
        this.positiveListener = listener;

        return this;
    }

    /**
     * 设置取消按钮
     *
     * @param text
     * @param listener
     */
    public CustomerDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        return applyNegativeButton(text, 0, listener);
    }

    /**
     * 设置取消按钮
     *
     * @param textId
     * @param listener
     */
    public CustomerDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return applyNegativeButton(null, textId, listener);
    }

    /**
     * 设置取消按钮
     *
     * @param text
     * @param textId
     */
    private CustomerDialog applyNegativeButton(String text, int textId, DialogInterface.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        // Mirrors applyPositiveButton: dividerLine appears only if another button is already
        // visible.
        if (okButton.getVisibility() == View.VISIBLE || neutralButton.getVisibility() == View.VISIBLE) {
            dividerLine.setVisibility(View.VISIBLE);
        }
        if (text != null) {
            cancelButton.setText(text);
        } else {
            cancelButton.setText(textId);
        }
        this.negativeListener = listener;

        return this;
    }

    /**
     * 设置中立按钮
     *
     * @param text
     * @param listener
     */
    public CustomerDialog setNeutralButton(String text, DialogInterface.OnClickListener listener) {
        return applyNeutralButton(text, 0, listener);
    }

    /**
     * 设置中立按钮
     *
     * @param textId
     * @param listener
     */
    public CustomerDialog setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        return applyNeutralButton(null, textId, listener);
    }

    /**
     * 设置中立按钮
     *
     * @param text
     * @param textId
     */
    private CustomerDialog applyNeutralButton(String text, int textId, DialogInterface.OnClickListener listener) {
        neutralButton.setVisibility(View.VISIBLE);
        // The neutral button sits between the other two, so it may show both dividers depending on
        // which buttons are already visible.
        if (okButton.getVisibility() == View.VISIBLE) {
            dividerLine2.setVisibility(View.VISIBLE);
        }

        if (cancelButton.getVisibility() == View.VISIBLE) {
            dividerLine.setVisibility(View.VISIBLE);
        }
        if (text != null) {
            neutralButton.setText(text);
        } else {
            neutralButton.setText(textId);
        }
        this.neutralListener = listener;

        return this;
    }

    /**
     * Views are only appended and never removed, so content accumulates for the life of the
     * dialog.
     */
    public void addCustomView(View view) {
        contentLayout.addView(view);
    }

    public void setCancelableFlag(boolean flag) {
        this.cancelableFlag = flag;
    }
}
