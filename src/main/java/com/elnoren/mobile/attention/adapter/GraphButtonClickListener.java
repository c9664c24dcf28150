/*
 * Forwards a tap on the title bar's chart button to the fragment's openActivityGraph.
 */
package com.elnoren.mobile.attention.adapter;

import android.view.View;

class GraphButtonClickListener implements View.OnClickListener {
	final AttentionSelfActionFragment fragment;
	GraphButtonClickListener(AttentionSelfActionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openActivityGraph();
	}
}
