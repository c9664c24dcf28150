package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * "More results" footer of the group search. Its visibility is toggled by changing its height,
 * not by setting GONE, so it stays attached.
 */
public class SearchMoreFooter extends RelativeLayout {
	private Context context;
	private View footerView;

	public SearchMoreFooter(Context context) {
		super(context);
		
		this.context = context;
		
		LayoutInflater inflater = LayoutInflater.from(this.context);
		this.footerView = inflater.inflate(R.layout.footer_load_trigger, null);
		addView(this.footerView, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * A height of 0 hides the content while keeping the view in the hierarchy.
	 */
	public void collapse() {
		ViewGroup.LayoutParams params = footerView.getLayoutParams();
		params.height = 0;
		footerView.setLayoutParams(params);
	}
	
	/**
	 * Back to the state before any search: hidden.
	 */
	public void reset() {
		collapse();
	}

	public void expand() {
		ViewGroup.LayoutParams params = footerView.getLayoutParams();
		params.height = LayoutParams.WRAP_CONTENT;
		footerView.setLayoutParams(params);
	}
}
