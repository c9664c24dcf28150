/*
 * Header label with a round icon and text, inflated from header_label straight into this view. Two
 * separator views, view_d8 and view_d1, mark its state: showFirstState and showSecondState each
 * leave exactly one of them visible.
 */
package com.elnoren.mobile.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.CircleImageView;

public class LabelHeaderView extends RelativeLayout {

	private CircleImageView icon;

	private TextView labelText;

	private View root;

	public LabelHeaderView(Context context) {
		this(context, null);
	}

	public LabelHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public LabelHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// With this view as the parent, inflate attaches the layout and returns this view, so root
		// is the header itself and hide makes the whole header gone.
		root = inflate(getContext(), R.layout.header_label, this);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		icon = (CircleImageView) findViewById(com.elnoren.email.R.id.iv_icon);
		labelText = (TextView) findViewById(R.id.tv_label);
	}

	/** Readies the label as a list's header: shown, with its first-state separator. */
	public void setup() {
		show();
		showFirstState();
	}

	public void setIcon(int resId) {
		icon.setImageResource(resId);
	}

	public void hideIcon() {
		icon.setVisibility(GONE);
	}

	public void setLabel(String label) {
		labelText.setText(label);
	}

	public void setLabelTextColor(int color) {
		labelText.setTextColor(color);
	}

	public void show() {
		root.setVisibility(VISIBLE);
	}

	public void hide() {
		root.setVisibility(GONE);
	}

	public void showFirstState() {
		root.findViewById(R.id.view_d8).setVisibility(View.VISIBLE);
		root.findViewById(R.id.view_d1).setVisibility(View.GONE);
	}

	public void showSecondState() {
		root.findViewById(R.id.view_d8).setVisibility(View.GONE);
		root.findViewById(R.id.view_d1).setVisibility(View.VISIBLE);
	}

	public void setArrowIcon() {
		// Sets only the right drawable; passing 0 for the other sides removes any left, top or
		// bottom drawable.
		labelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.elnoren.reserveseat.R.drawable.ic_group_info_right_arrow, 0);
	}
}
