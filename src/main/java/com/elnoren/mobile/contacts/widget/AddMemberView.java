/*
 * Compound row for the new-group screen that inflates item_add_friend_member into itself and
 * exposes its add-member area, label, v_line_next view and description as public fields. Both
 * constructors run init, so the fields are set before any caller uses them. setLabel and
 * setDiscription only write text into the two text views.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 新建群组--添加群成员
 *
 */
public class AddMemberView extends LinearLayout {
	
	public View addMember;
	public TextView label;
	public View lineNext;
	public TextView description;
	
	public AddMemberView(Context context) {
		super(context);
		init();
	}
	
	public AddMemberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	protected void init() {
		// Inflating with this as the root attaches the layout's views as children, so the
		// findViewById lookups below must come after this call.
		LayoutInflater.from(getContext()).inflate(R.layout.item_add_friend_member, this);
		addMember = findViewById(R.id.add_member);
		label = (TextView) findViewById(R.id.tv_label);
		lineNext = findViewById(R.id.v_line_next);
		description = (TextView) findViewById(R.id.tv_discription);
	}
	
	public void setLabel(String str) {
		label.setText(str);
	}
	
	public void setDiscription(String str) {
		description.setText(str);
	}
	
}
