/*
 * Reacts to focus moving between the compose fields. The three address fields, receiverView,
 * miView and copyView, show their add button only while they have focus. The receiver, body and
 * subject fields collapse the extra header rows when they gain focus. Every focus change then
 * hides the attachment category panel and resets the add-attachment button to its default colour
 * and background.
 */
package com.elnoren.email.activity;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.email.R;

class EditEmailFocusChangeListener implements View.OnFocusChangeListener{

    final EditEmailActivity activity;

    EditEmailFocusChangeListener(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view == activity.receiverView) {
            if (hasFocus) {
                activity.hideMoreInfo();
            }
            // Passing hasFocus straight through shows the add button on focus and hides it again
            // on blur.
            activity.setViewVisible(hasFocus,activity.addReceiverButton);
        }else if(view == activity.miView){
            activity.setViewVisible(hasFocus,activity.addMiButton);
        }else if(view == activity.copyView){
            activity.setViewVisible(hasFocus,activity.addCopyButton);
        }else if(view == activity.editor){
            if (hasFocus) {
                activity.hideMoreInfo();
            }
        }else if(view == activity.subjectEdit){
            if (hasFocus) {
                activity.hideMoreInfo();
                // 先取消省略号
                activity.subjectEdit.setEllipsize(null);
                // While focused, the subject stays on one line and the cursor goes after the last
                // character, so typing appends to the existing text.
                activity.subjectEdit.setSingleLine(true);
                if (!TextUtils.isEmpty(activity.subjectEdit.getText().toString())) {
                    activity.subjectEdit.setSelection(activity.subjectEdit.getText().toString().length());
                }
            }else{
                // Moving the cursor to the start before ellipsis is turned back on makes the field
                // show the beginning of the subject, with the end cut off.
                activity.subjectEdit.setSelection(0);
                activity.subjectEdit.setSingleLine(true);
                activity.subjectEdit.setEllipsize(TextUtils.TruncateAt.END);// 恢复省略号
            }
        }
        // These resets run for every view this listener is attached to, whether it gained or lost
        // focus, including views matching none of the branches above.
        activity.fileAttachCategory.setVisibility(View.GONE);
        activity.addAttachButton.setTextColor(activity.getResources().getColor(R.color.elnorenBlue));
        activity.addAttachButton.setBackgroundResource(R.mipmap.x__write_email_add_default);
    }
}
