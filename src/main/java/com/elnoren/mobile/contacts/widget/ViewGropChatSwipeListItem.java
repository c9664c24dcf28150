/*
 * A selectable row for a ContactPersonInfo, built on RelativeLayout but following the same
 * selection pattern as the LinearLayout rows. onFinishInflate finds the checkbox, so the row must
 * be inflated from XML before setSelect, toggleCheck or the checked accessors are used. setSelect
 * shows the checkbox and turns on selection mode. toggleCheck then flips the box and notifies the
 * SwipeListItemListener, while setChecked and setItemSelected change it silently.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ViewGropChatSwipeListItem extends RelativeLayout{
    private ContactPersonInfo personInfo;

    public CheckBox checkBox;

    private boolean selected = false;
    private SwipeListItemListener listener;


    public ViewGropChatSwipeListItem(Context context) {
        super(context);
    }

    public ViewGropChatSwipeListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewGropChatSwipeListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPersonInfo(ContactPersonInfo info) {
        this.personInfo = info;
    }

    /**
     * Despite the name, this returns the ContactPersonInfo stored by setPersonInfo.
     */
    public ContactPersonInfo getDepartmentInfo() {
        return personInfo;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        checkBox = (CheckBox) findViewById(R.id.cb_selected);
        // Not clickable, so the box changes only through toggleCheck, setChecked or
        // setItemSelected.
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

    /**
     * Outside selection mode the box keeps its state. Inside it, the box is inverted and the
     * listener, if set, receives the person and the new state; for example, true after a
     * previously unchecked box.
     */
    public void toggleCheck() {
        if (selected == false) {
            if (personInfo.getType() == 4) {
            }
        } else {
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
            if (listener != null) {
                listener.onSelectChanged(personInfo, checkBox.isChecked());
            }
        }
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }


    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /** The name the chat's member list calls setChecked by. */
    public void setItemSelected(boolean selected) {
        setChecked(selected);
    }

    public void setPersonItemListener(
            SwipeListItemListener listener) {
        this.listener = listener;
    }



    public interface SwipeListItemListener {
        void onSelectChanged(ContactPersonInfo personInfo, boolean checked);
    }
}
