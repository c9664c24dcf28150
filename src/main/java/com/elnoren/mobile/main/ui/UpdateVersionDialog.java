/*
 * Dialog with a title, a content area and up to three buttons, built by chained setters that
 * return the dialog. Its layout, style and view ids are looked up through ResourceHelper by type
 * and name. All three buttons share one click listener, which calls the OnClickListener stored for
 * that button with this dialog and the matching BUTTON_ constant. Nothing here dismisses the
 * dialog, so each button listener decides whether it closes. The button setters also show the
 * divider lines between visible buttons, and what they show depends on the order they are called
 * in.
 */
package com.elnoren.mobile.main.ui;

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

public class UpdateVersionDialog extends Dialog {

    private DialogInterface.OnClickListener okListener;
    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnClickListener neutralListener;

    private TextView titleView;
    private LinearLayout contentLayout;
    private Context context;
    private Button cancelButton;
    private Button okButton;
    private Button neutralButton;
    private View firstDividerLine;
    private View secondDividerLine;

    private boolean dismissible = true;

    public UpdateVersionDialog(Context context) {
        super(context, ResourceHelper.getResId(context,"style","customer_dialog"));
        this.context = context;
        initViews();
    }
    /**
     * This constructor uses the platform default dialog theme instead of the custom style, with
     * the given cancel settings.
     */
    public UpdateVersionDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // setContentView must run before the findViewById calls below, which read views from this
        // layout.
        super.setContentView(ResourceHelper.getResId(context,"layout","updateversion_dialog"));
        titleView = (TextView) findViewById(ResourceHelper.getResId(context,"id","tvTitle"));
        cancelButton = (Button) findViewById(ResourceHelper.getResId(context,"id","btnCancel"));
        okButton = (Button) findViewById(ResourceHelper.getResId(context,"id","btnOk"));
        neutralButton = (Button) findViewById(ResourceHelper.getResId(context,"id","btnNeutral"));
        firstDividerLine=findViewById(ResourceHelper.getResId(context,"id","vDividerLine"));
        secondDividerLine=findViewById(ResourceHelper.getResId(context,"id","vDividerLine1"));

        contentLayout = (LinearLayout) findViewById(ResourceHelper.getResId(context,"id","vContent"));
        // One listener instance serves all three buttons and tells them apart by view identity.
        ButtonClickListener cancelClickListener = new ButtonClickListener();
        cancelButton.setOnClickListener(cancelClickListener);
        okButton.setOnClickListener(cancelClickListener);
        neutralButton.setOnClickListener(cancelClickListener);
    }

    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // A button with no stored listener does nothing when clicked.
            if (view.equals(okButton)) {
                if (okListener != null) {
                    okListener.onClick(UpdateVersionDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
            else if (view.equals(cancelButton)) {
                if (cancelListener != null) {
                    cancelListener.onClick(UpdateVersionDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
            else if (view.equals(neutralButton)) {
                if (neutralListener != null) {
                    neutralListener.onClick(UpdateVersionDialog.this, DialogInterface.BUTTON_NEUTRAL);
                }
            }
        }
    }

    public UpdateVersionDialog setTitleText(String text){
        titleView.setText(text);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public UpdateVersionDialog setTitleResId(int textRes){
        titleView.setText(textRes);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public UpdateVersionDialog setMessage(String text) {
        createMessageView().setText(text);
        return this;
    }

    public UpdateVersionDialog setMessageRes(int textResId) {
        createMessageView().setText(textResId);
        return this;
    }

    /**
     * Inflates a fresh message view with no parent and appends it to the content area. Each
     * setMessage call therefore adds another message below the earlier ones instead of replacing
     * them.
     */
    private TextView createMessageView() {
        View messageView = LayoutInflater.from(getContext()).inflate(ResourceHelper.getResId(context,"layout","updateversion_dialog_message"), null);
        TextView messageTextView = (TextView) messageView.findViewById(ResourceHelper.getResId(context,"id","tvMessage"));
        addContent(messageView);
        return messageTextView;
    }

    public UpdateVersionDialog setLeftAlignedMessage(String text) {
        createLeftAlignedMessageView().setText(text);
        return this;
    }

    public UpdateVersionDialog setSpannableMessage(SpannableString text) {
        createLeftAlignedMessageView().setText(text);
        return this;
    }

    public UpdateVersionDialog setLeftAlignedMessageRes(int textResId) {
        createLeftAlignedMessageView().setText(textResId);
        return this;
    }

    /**
     * Works like createMessageView but sets left gravity on the text. The update notes and the
     * switch text are shown this way.
     */
    private TextView createLeftAlignedMessageView() {
        View messageView = LayoutInflater.from(getContext()).inflate(ResourceHelper.getResId(context,"layout","updateversion_dialog_message"), null);
        TextView messageTextView = (TextView) messageView.findViewById(ResourceHelper.getResId(context,"id","tvMessage"));
        messageTextView.setGravity(Gravity.LEFT);
        addContent(messageView);
        return messageTextView;
    }

    public UpdateVersionDialog setPositiveButton(String text, DialogInterface.OnClickListener onClickListener) {
        return applyPositiveButton(text, 0, onClickListener);
    }

    public UpdateVersionDialog setPositiveButtonRes(int textRes, DialogInterface.OnClickListener onClickListener) {
        return applyPositiveButton(null, textRes, onClickListener);
    }

    /**
     * Exactly one of text and textRes is used: a non-null text wins, and the resource form passes
     * null. The second divider appears if the cancel or neutral button is already visible when
     * this runs.
     */
    private UpdateVersionDialog applyPositiveButton(String text, int textRes, DialogInterface.OnClickListener onClickListener) {
        okButton.setVisibility(View.VISIBLE);
        if(cancelButton.getVisibility()==View.VISIBLE
                ||neutralButton.getVisibility()==View.VISIBLE){
            secondDividerLine.setVisibility(View.VISIBLE);
        }
        if (text != null) {
            okButton.setText(text);
        } else {
            okButton.setText(textRes);
        }
        okListener = onClickListener;
        return this;
    }

    public UpdateVersionDialog setNegativeButton(String text, DialogInterface.OnClickListener onClickListener) {
        return applyNegativeButton(text, 0, onClickListener);
    }

    public UpdateVersionDialog setNegativeButtonRes(int textRes, DialogInterface.OnClickListener onClickListener) {
        return applyNegativeButton(null, textRes, onClickListener);
    }

    /**
     * Shows the first divider when the positive or neutral button is already visible. In the
     * update dialog, positive is set before negative, so the first divider appears here.
     */
    private UpdateVersionDialog applyNegativeButton(String text, int textRes, DialogInterface.OnClickListener onClickListener) {
        cancelButton.setVisibility(View.VISIBLE);
        if(okButton.getVisibility()==View.VISIBLE
                ||neutralButton.getVisibility()==View.VISIBLE){
            firstDividerLine.setVisibility(View.VISIBLE);
        }
        if (text != null) {
            cancelButton.setText(text);
        } else {
            cancelButton.setText(textRes);
        }
        cancelListener = onClickListener;
        return this;
    }
    
    public UpdateVersionDialog setNeutralButton(String text, DialogInterface.OnClickListener onClickListener) {
        return applyNeutralButton(text, 0, onClickListener);
    }

    public UpdateVersionDialog setNeutralButtonRes(int textRes, DialogInterface.OnClickListener onClickListener) {
        return applyNeutralButton(null, textRes, onClickListener);
    }

    /**
     * Checks each neighbour separately: a visible positive button shows the second divider, and a
     * visible cancel button shows the first. These checks only add to what earlier calls showed;
     * no setter hides a divider.
     */
    private UpdateVersionDialog applyNeutralButton(String text, int textRes, DialogInterface.OnClickListener onClickListener) {
        neutralButton.setVisibility(View.VISIBLE);
        if(okButton.getVisibility()==View.VISIBLE){
            secondDividerLine.setVisibility(View.VISIBLE);
        }
        if(cancelButton.getVisibility()==View.VISIBLE){
            firstDividerLine.setVisibility(View.VISIBLE);
        }
        if (text != null) {
            neutralButton.setText(text);
        } else {
            neutralButton.setText(textRes);
        }
        neutralListener = onClickListener;
        return this;
    }

    /**
     * Appends the view at the end of the content area. Every message setter routes through here.
     */
    public void addContent(View view) {
        contentLayout.addView(view);
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }
    
}
