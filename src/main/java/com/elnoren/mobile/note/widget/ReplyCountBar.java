/*
 * A bar that inflates a reply-count layout into itself at full width and shows a count in it.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 留言数量显示条
 */
public class ReplyCountBar extends LinearLayout {

	private View contentView;

	private TextView countView;

	public ReplyCountBar(Context context) {
		super(context);
		initView(context);
	}

	public ReplyCountBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ReplyCountBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Each constructor calls this once. It inflates without a parent and adds the result with
	 * match-parent width and wrap-content height.
	 */
	public void initView(Context context) {

		contentView = LayoutInflater.from(context).inflate(R.layout.widget_myreply_bar, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		countView = (TextView) contentView.findViewById(com.gartetor.core.R.id.tvCount);
		addView(contentView, lp);
	}

	public void setCount(int count) {
		// Zero or negative counts show blank text; for example, 0 gives "" and 12 gives "12".
		if (count <= 0) {
			countView.setText("");
		} else {
			countView.setText("" + count);
		}
	}
}
