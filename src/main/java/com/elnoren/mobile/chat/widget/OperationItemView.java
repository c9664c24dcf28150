/*
 * Compound view showing an icon and a label for one ChatItem; setOperationItem copies the item's
 * icon resource and name into the inflated children.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.wenhuatongchuan.R;

public class OperationItemView extends RelativeLayout {
    private ChatItem operationItem;
    private ImageView iconView;
    private TextView labelView;

    public OperationItemView(Context context) {
        super(context);
        initView();
    }

    public OperationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root attaches the layout directly, so the returned view is this layout
        // itself and the lookups search its children.
        View view = inflater.inflate(R.layout.view_operation_item, this);
        iconView = (ImageView) view.findViewById(R.id.iv_operation_item);
        labelView = (TextView) view.findViewById(R.id.tv_operation_item);
    }

    /**
     * Requires a non-null item whose icon resource is a valid drawable; both views are updated on
     * every call.
     */
    public void setOperationItem(ChatItem operationItem) {
        this.operationItem = operationItem;
        iconView.setImageResource(operationItem.getIconRes());
        labelView.setText(operationItem.getName());
    }
}
