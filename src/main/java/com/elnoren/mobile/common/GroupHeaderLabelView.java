/*
 * Header row for group lists: it inflates group_list_header_label into itself and offers setters
 * for its avatar, label, note count text and label size. Views are looked up once at construction,
 * so each setter assumes the layout holds that id.
 */
package com.elnoren.mobile.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.wenhuatongchuan.R;

public class GroupHeaderLabelView extends RelativeLayout {

    private Context context;

    private View container;

    private GroupAvatar icon;

    private TextView labelText;

    private TextView noteNumberText;

    private View containerLayout;


    public GroupHeaderLabelView(Context context) {
        this(context, null);
    }

    public GroupHeaderLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupHeaderLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        // Inflated without a parent and then added with explicit match-parent width and
        // wrap-content height, since a parentless inflate drops the layout's own size attributes.
        container = LayoutInflater.from(context).inflate(R.layout.group_list_header_label, null);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(container, rlp);

        icon = (GroupAvatar) container.findViewById(com.elnoren.email.R.id.iv_icon);
        labelText = (TextView) container.findViewById(R.id.tv_label);
        noteNumberText = (TextView) container.findViewById(R.id.tv_right_arrow);
        containerLayout = container.findViewById(com.elnoren.reader.R.id.rlContainer);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setLabel(String label) {
        labelText.setText(label);
    }

    public void setNoteNumber(String noteNumber) {
        noteNumberText.setText(noteNumber);
    }

    /**
     * The size goes to TextView.setTextSize, which reads it as scaled pixels.
     */
    public void setTextSize(int size) {
        labelText.setTextSize(size);
    }

    /**
     * Hides and shows only the inflated child; this view keeps its own visibility.
     */
    public void hide() {
        container.setVisibility(View.GONE);
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }
}
