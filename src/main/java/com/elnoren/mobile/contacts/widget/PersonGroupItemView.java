/*
 * A list row for a PersonGroup, with a checkbox, name, count, rename, sort and arrow views, plus a
 * delete button beside a content container. Child views are looked up in onFinishInflate, so the
 * row must be inflated from XML before the button methods run. Both button methods toggle
 * visibility and set the container's right margin to the negative of a dp width, which changes how
 * much room the layout gives the container beside the buttons.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.contacts.PersonGroup;
import com.gartetor.bookstore.R;
import com.gartetor.util.DisplayUtils;

public class PersonGroupItemView extends LinearLayout {
    private PersonGroup personGroup;

    public CheckBox checkBox;
    public TextView nameView;
    public TextView countView;
    public TextView deleteView;
    public LinearLayout itemContainer;
    public TextView renameView;
    public ImageView sortView;
    public ImageView arrowView;

    public PersonGroupItemView(Context context) {
        this(context, null);
    }

    public PersonGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    private Context context;
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemContainer = (LinearLayout) findViewById(R.id.itemContainer);
        checkBox = (CheckBox) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.cb_selected);
        nameView = (TextView) findViewById(com.elnoren.email.R.id.tv_name);
        countView = (TextView) findViewById(com.gartetor.core.R.id.tvCount);
        deleteView = (TextView) findViewById(R.id.tvDelete);
        renameView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvRename);
        sortView = (ImageView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.iv_sort);
        arrowView = (ImageView) findViewById(com.elnoren.bookshelf.R.id.ivRightArrow);
    }


    public PersonGroup getPersonInfo() {
        return personGroup;

    }

    public void setPersonInfo(PersonGroup personGroup) {
        this.personGroup = personGroup;

    }


    /**
     * Shows or hides the delete button and sets the margin to -120dp when shown and 0 when hidden.
     * The dp value goes through DisplayUtils.dp2px before it is negated.
     */
    public void setShowDelButton(boolean temp) {
        LinearLayout.MarginLayoutParams layoutParams = (LinearLayout.MarginLayoutParams) itemContainer.getLayoutParams();
        deleteView.setVisibility(temp ? View.VISIBLE : View.GONE);
        int pxNumber = 0;
        if (temp) {
            pxNumber = 120;
        } else {
            pxNumber = 0;
        }
        layoutParams.rightMargin = -DisplayUtils.dp2px(getContext(), pxNumber);
        // Calling setLayoutParams again makes the view request a new layout; only changing the
        // field would not re-lay out the row.
        itemContainer.setLayoutParams(layoutParams);
    }

    /**
     * Unlike setShowDelButton, this hides the delete button in both cases and uses an 80dp offset
     * when temp is true (0 otherwise). The conversion happens first and the negation in a separate
     * step, which gives the same sign.
     */
    public void setShowAttentionDelButton(boolean temp){
        deleteView.setVisibility(View.GONE);
        LinearLayout.MarginLayoutParams layoutParams = (LinearLayout.MarginLayoutParams) itemContainer.getLayoutParams();
        int pxNumber = 0;
        if (temp) {
            pxNumber = DisplayUtils.dp2px(getContext(), 80);
        } else {
            pxNumber = 0;
        }

        layoutParams.rightMargin = -pxNumber;
        itemContainer.setLayoutParams(layoutParams);
    }


}
