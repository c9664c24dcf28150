/*
 * A list row bound to a ContactsDepartmentInfo, with a name view and a selection checkbox found in
 * onFinishInflate, so the row must be inflated from XML before its other methods run. setSelect
 * switches selection mode and the checkbox's visibility. In that mode, both onClick for the name
 * view and toggleCheck flip the checkbox and report the department and its new checked state to
 * the LieaveItemListener. setChecked and isChecked write or read the box without any callback.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;

public class LieaveItemView extends LinearLayout implements
        View.OnClickListener {
    private ContactsDepartmentInfo departmentInfo;
    public TextView nameView;
    public CheckBox checkBox;
    private boolean selected = false;
    private LieaveItemListener listener;

    public LieaveItemView(Context context) {
        this(context, null);
    }

    public LieaveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setPersonInfo(ContactsDepartmentInfo info) {
        this.departmentInfo = info;
    }

    public ContactsDepartmentInfo getDepartmentInfo() {
        return departmentInfo;
    }


    private Context context;
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.tv_name);
        // The checkbox is made non-clickable, so its state changes only through this class's
        // methods or setChecked.
        checkBox = (CheckBox) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.cb_selected);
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
        // The name view is matched by reference against the instance found in onFinishInflate.
        // Clicks from any other view are ignored, and outside selection mode even name clicks
        // change nothing.
        if (v == nameView) {
            if (selected) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
                if (listener != null) {
                    listener.onSelectChanged(departmentInfo,
                            checkBox.isChecked());
                }
            }
        }
    }

    /**
     * Performs the same flip as onClick without the view check: in selection mode a checked box
     * becomes unchecked and the listener receives (departmentInfo, false). When selection mode is
     * off, the checkbox keeps its state.
     */
    public void toggleCheck() {
        if (selected == false) {

            if (departmentInfo.getType() == 4) {

            }


        } else {
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
            if (listener != null) {
                listener.onSelectChanged(departmentInfo, checkBox.isChecked());
            }
        }
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }


    /**
     * Writes the state silently; the listener is not called.
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setPersonItemListener(
            LieaveItemListener listener) {
        this.listener = listener;
    }


    public static boolean enabled = true;

    public interface LieaveItemListener {
        void onSelectChanged(ContactsDepartmentInfo personInfo, boolean checked);
    }

}
