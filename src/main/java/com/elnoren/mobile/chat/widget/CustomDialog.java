/*
 * Builder-style dialog over a fixed layout. The layout holds a title, content text, notice text, a
 * plain input, a password input, a top-right icon and an OK/Cancel button pair. Text setters make
 * their view visible and return the dialog, so calls can be chained; setInputMode switches between
 * the text layout and the input layout. All taps go through one internal listener, which forwards
 * them to the stored DialogInterface listeners with BUTTON_POSITIVE, BUTTON_NEGATIVE or
 * BUTTON_NEUTRAL and decides whether the dialog closes.
 */
package com.elnoren.mobile.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.notify.widget.VerifyPwdInputView;
import com.elnoren.mobile.wenhuatongchuan.R;

public class CustomDialog extends Dialog {
    private TextView titleView, contentView, noticeView;
    private EditText inputView;
    private Button okButton, cancelButton;
    private ImageView rightIconView;
    private VerifyPwdInputView pwdInputView;
    /**
     * Each is null until its setter is called. With a null positive or negative listener, a tap
     * only runs the dismiss step; with a null neutral listener, an icon tap does nothing.
     */
    private DialogInterface.OnClickListener positiveListener, negativeListener,neutralListener; 
    private Context context;
    private View dividerLine ;
    /**
     * When false, the OK button no longer dismisses the dialog; Cancel still always dismisses.
     */
    private boolean autoDismiss = true;

    public CustomDialog(Context context) {
        // The theme is looked up by resource name at runtime; the other constructor keeps the
        // platform's default dialog theme.
        super(context, ResourceHelper.getResourceId(context, "style", "customer_dialog"));
        this.context = context;
        initViews();
    }

    public CustomDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initViews();
    }

    @Override
    public void show() {
        super.show();
        // The dialog is reported to the tracker only after super.show() has run, so the platform
        // has already shown it.
        WindowTracker.getInstance().onDialogShown(this);
    }

    private void initViews() {

        // This layout must be set first, because every lookup below searches it. Views are
        // resolved by name through ResourceHelper, except the plain input, which uses the
        // generated R id.
        super.setContentView(ResourceHelper.getResourceId(context, "layout", "create_chat_dialog"));
        titleView = (TextView) findViewById(ResourceHelper.getResourceId(
                context, "id", "tvTitle"));
        rightIconView = (ImageView) findViewById(ResourceHelper.getResourceId(context, "id", "ivRight"));
        contentView = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "tvContent"));
        inputView = (EditText) findViewById(R.id.etInput);
        pwdInputView = (VerifyPwdInputView) findViewById(ResourceHelper.getResourceId(context, "id", "view_input"));
        noticeView = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "tvNotice"));
        cancelButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "btnCancel"));
        okButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "btnOk"));
        dividerLine =  findViewById(ResourceHelper.getResourceId(context, "id", "vDividerLine1"));
        // One shared listener serves all three clickable views and tells them apart by identity in
        // onClick.
        ButtonClickListener buttonClickListener = new ButtonClickListener();
        cancelButton.setOnClickListener(buttonClickListener);
        okButton.setOnClickListener(buttonClickListener);
        rightIconView.setOnClickListener(buttonClickListener);

    }

    public CustomDialog setTitleText(String titleString) {
        titleView.setText(titleString);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setTitleText(int resId) {
        titleView.setText(resId);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setContentText(String contentString) {
        contentView.setText(contentString);
        contentView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setContentText(int resId) {
        contentView.setText(resId);
        contentView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setNoticeText(String noticeString) {
        noticeView.setText(noticeString);
        noticeView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setNoticeText(int resId) {
        noticeView.setText(resId);
        noticeView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Reads from the password input view, not from the plain EditText returned by getInputView.
     */
    public String getInputText() {
        return pwdInputView.getInputText();
    }


    public TextView getContentView() {
        return contentView;
    }

    public VerifyPwdInputView getPwdInputView() {
        return pwdInputView;
    }

    public EditText getInputView() {
        return inputView;
    }

    public TextView getNoticeView() {
        return noticeView;
    }

    /**
     * 设置提示框样式
     *
     */
    public void setInputMode(boolean edit) {
        // Input mode hides the content text and the top-right icon and shows both inputs plus the
        // notice; the other mode does the exact reverse.
        if(edit){
            contentView.setVisibility(View.GONE);
            pwdInputView.setVisibility(View.VISIBLE);
            noticeView.setVisibility(View.VISIBLE);
            inputView.setVisibility(View.VISIBLE);
            rightIconView.setVisibility(View.GONE);
        }else{
            contentView.setVisibility(View.VISIBLE);
            pwdInputView.setVisibility(View.GONE);
            noticeView.setVisibility(View.GONE);
            inputView.setVisibility(View.GONE);
            rightIconView.setVisibility(View.VISIBLE);

        }
    }

    public CustomDialog setPositiveButton(String buttonText,
            DialogInterface.OnClickListener clickListener) {
        // Passes 0 as the resource id, which setPositiveButtonInternal uses only when the text is
        // null.
        return this.setPositiveButtonInternal(buttonText, 0, clickListener);
    }

    public CustomDialog setPositiveButton(int buttonText,
            DialogInterface.OnClickListener clickListener) {
        return this.setPositiveButtonInternal(null, buttonText, clickListener);
    }

    /**
     * The neutral action belongs to the top-right icon. It sets no button text, and the dialog
     * stays open after the listener runs.
     */
    public void setNeutralListener(DialogInterface.OnClickListener clickListener)
    {
        neutralListener = clickListener;
    }
    private CustomDialog setPositiveButtonInternal(String buttonText, int buttonTextResId,
            DialogInterface.OnClickListener clickListener) {
        okButton.setVisibility(View.VISIBLE);
        // The divider is shown only if the cancel button is already visible, so call
        // setNegativeButton before setPositiveButton when both buttons are wanted.
        if(cancelButton.getVisibility() == View.VISIBLE)
        dividerLine.setVisibility(View.VISIBLE);
        // A non-null string wins; otherwise the resource id is used. For example,
        // setPositiveButton(int, l) arrives here as (null, id, l).
        if (buttonText != null) {
            okButton.setText(buttonText);
        } else {
            okButton.setText(buttonTextResId);
        }
        positiveListener = clickListener;
        return this;
    }

    public CustomDialog setNegativeButton(String buttonText,
            DialogInterface.OnClickListener clickListener) {
        return this.setNegativeButtonInternal(buttonText, 0, clickListener);
    }

    public CustomDialog setNegativeButton(int buttonTextResId,
            DialogInterface.OnClickListener clickListener) {
        return this.setNegativeButtonInternal(null, buttonTextResId, clickListener);
    }

    private CustomDialog setNegativeButtonInternal(String buttonText, int buttonTextResId,
            DialogInterface.OnClickListener clickListener) {
        // Unlike the positive setter, this one never touches the divider line.
        cancelButton.setVisibility(View.VISIBLE);
        if (buttonText != null) {
            cancelButton.setText(buttonText);
        } else {
            cancelButton.setText(buttonTextResId);
        }
        negativeListener = clickListener;
        return this;
    }

    public void setAutoDismiss( boolean autoDismiss)
    {
        this.autoDismiss = autoDismiss;
    }
    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Views are matched by identity, and the listener always runs before any dismiss, so
            // it sees the dialog still showing.
            if (v.equals(okButton)) {
                if (positiveListener != null) {
                    positiveListener.onClick(CustomDialog.this,
                            DialogInterface.BUTTON_POSITIVE);
                }
                if(autoDismiss)
                dismiss();
            } else if (v.equals(cancelButton)) {
                if (negativeListener != null) {
                    negativeListener.onClick(CustomDialog.this,
                            DialogInterface.BUTTON_NEGATIVE);
                }
                // Cancel dismisses unconditionally; autoDismiss has no effect on this branch.
                dismiss();
            }
            else if(v.equals(rightIconView))
            {
                // The icon never dismisses the dialog, so the neutral listener must close it
                // itself if needed.
                if(neutralListener != null)
                    neutralListener.onClick(CustomDialog.this,
                            DialogInterface.BUTTON_NEUTRAL);
            }
        }
    }

}
