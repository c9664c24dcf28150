/*
 * A list row that holds a ConversationInfo and a selection checkbox. The checkbox is looked up in
 * onFinishInflate, so the row must be inflated from XML before setSelect, toggleCheck, isChecked
 * or setChecked run; until then checkBox is null. setSelect switches selection mode on and shows
 * the checkbox, and only in that mode does toggleCheck flip the box and report the new state to
 * the registered GropChatItemListener.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

public class GropChatItemView extends LinearLayout implements
        View.OnClickListener {
    private ConversationInfo conversationInfo;

    public CheckBox checkBox;

    private boolean selected = false;
    private GropChatItemListener listener;

    public GropChatItemView(Context context) {
        this(context, null);
    }

    public GropChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setPersonInfo(ConversationInfo info) {
        this.conversationInfo = info;
    }


    public ConversationInfo getDepartmentInfo() {
        return conversationInfo;
    }


    private Context context;
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Clicks are taken off the checkbox, so its checked state changes only through toggleCheck
        // or setChecked.
        checkBox = (CheckBox) findViewById(R.id.cb_selected);
        checkBox.setClickable(false);
    }

    public void setSelect(boolean select) {
        this.selected = select;
        if (select) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * In selection mode the box is inverted; for example, an unchecked box becomes checked and the
     * listener receives (conversationInfo, true). A null listener only skips the callback. Outside
     * selection mode the checked state does not change.
     */
    public void toggleCheck() {
        if (selected == false) {
            if (conversationInfo.getType() == 4) {
            }
        } else {
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
            if (listener != null) {
                listener.onSelectChanged(conversationInfo, checkBox.isChecked());
            }
        }
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }


    /**
     * Writes the state directly and, unlike toggleCheck, does not notify the listener.
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setPersonItemListener(
            GropChatItemListener listener) {
        this.listener = listener;
    }


    public static boolean enabled = true;

    public interface GropChatItemListener {
        void onSelectChanged(ConversationInfo personInfo, boolean checked);
    }

}
