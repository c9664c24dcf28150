/*
 * Row view for one department in the contacts tree. It shows the name and member count and decides
 * whether the current user may delete the department. It reveals trailing chat, edit and delete
 * buttons by giving the row content a negative right margin. View references are looked up once in
 * onFinishInflate, so every binding and visibility method needs a view inflated from its layout. A
 * click opens the person screen for the bound department.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.ui.ContactsPersonActivity;
import com.gartetor.bookstore.R;
import com.gartetor.util.DisplayUtils;

/**
 * 部门节点View
 *
 */
public class DeptItemView extends LinearLayout implements View.OnClickListener {
    public TextView nameView;
    public View itemContainer;
    public TextView editView;
    public TextView deleteView;
    public TextView chatGroupView;
    public TextView groupView;
    public CheckBox checkBox;
    public View leftArea;
    public TextView countView;
    private TextView selfCreateView;
    private ContactsDepartmentInfo departmentInfo;
    /**
     * The current user's id, compared with the department's creator. It stays 0 when the stored id
     * is not a number.
     */
    private int userId;
    private boolean isSelect = false;

    public DeptItemView(Context context) {
        super(context);
    }

    public DeptItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemContainer = findViewById(R.id.itemContainer);
        nameView = (TextView) findViewById(com.elnoren.email.R.id.tv_name);
        selfCreateView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_self_create);
        leftArea = findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.v_left_area);
        try {
            userId = Integer.parseInt(ApiUrls.currentUserId(getContext()));
        } catch (NumberFormatException e) {

        }
        editView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvEdit);
        deleteView = (TextView) findViewById(R.id.tvDelete);
        chatGroupView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvChatGroup);
        groupView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvGroup);
        checkBox = (CheckBox) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.cb_selected);
        countView = (TextView) findViewById(com.gartetor.core.R.id.tvCount);
        // The checkbox takes no touches itself. Its state changes only through setChecked.
        checkBox.setClickable(false);
    }

    /**
     * A count of zero or less shows empty text instead of "0". Deletion is allowed only for custom
     * departments (custom == 1) created by the current user.
     */
    public void setDepartmentInfo(ContactsDepartmentInfo info) {
        departmentInfo = info;
        nameView.setText(info.getName());
        if (info.getUsercount() > 0) {
            countView.setText(info.getUsercount() + "");
        } else {
            countView.setText("");
        }
        if (info.getCustom() == 1 && info.getCreatorid() == userId) {
            updateDeleteVisibility(true);
        } else {
            updateDeleteVisibility(false);
        }
    }

    public ContactsDepartmentInfo getDepartmentInfo() {
        return departmentInfo;
    }

    /**
     * Writes canDel onto the bound info, so setDepartmentInfo must have run first. The
     * self-created label appears only on top-level (level 1) departments that can be deleted.
     */
    public void updateDeleteVisibility(boolean visible) {
        departmentInfo.setCanDel(visible);
        selfCreateView.setVisibility((departmentInfo.getLevel() == 1 && visible) ? View.VISIBLE : View.GONE);
    }

    /**
     * Button widths in dp are 140 for the chat and group pair, 70 for edit and 70 for delete. The
     * sum is converted to px and negated, then set as the container's right margin, which slides
     * the content left to expose the buttons. All three give 280 dp, edit alone gives 70, and none
     * gives a margin of 0. The final assignment decides the margin.
     */
    public void updateButtonsVisibility(boolean editVisible, boolean deleteVisible, boolean chatVisible) {
        MarginLayoutParams lp = (MarginLayoutParams) itemContainer.getLayoutParams();
        int rightMargin = 0;
        if (chatVisible) {
            chatGroupView.setVisibility(View.VISIBLE);
            groupView.setVisibility(View.VISIBLE);
            rightMargin += 140;
        } else {
            chatGroupView.setVisibility(View.GONE);
            groupView.setVisibility(View.GONE);
        }
        if (editVisible) {
            editView.setVisibility(View.VISIBLE);
            rightMargin += 70;
        } else {
            lp.rightMargin = 0;
            editView.setVisibility(View.GONE);
        }
        if (deleteVisible) {
            deleteView.setVisibility(View.VISIBLE);
            rightMargin += 70;
        } else {
            lp.rightMargin = 0;
            deleteView.setVisibility(View.GONE);
        }
        rightMargin = -DisplayUtils.dp2px(getContext(), rightMargin);
        lp.rightMargin = rightMargin;
        itemContainer.setLayoutParams(lp);
    }

    /**
     * Turning selection off also hides leftArea. Turning it on shows only the checkbox and leaves
     * leftArea as it is.
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
        if (isSelect) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
            leftArea.setVisibility(View.GONE);
        }
    }

    public boolean isSelectMode() {
        return isSelect;
    }

    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void onClick(View v) {
        // The bound department goes in the "department" extra. It is null if no department was
        // set.
        Intent i = new Intent(getContext(), ContactsPersonActivity.class);
        i.putExtra("department", departmentInfo);
        getContext().startActivity(i);
    }
}
