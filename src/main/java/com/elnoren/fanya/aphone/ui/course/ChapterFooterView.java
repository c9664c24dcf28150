/*
 * Footer view that inflates its own layout into itself and lets callers hide or show the inner
 * content view while the footer itself stays in place.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.gartetor.core.R;

public class ChapterFooterView extends RelativeLayout {

	private View contentView;

	public ChapterFooterView(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(
				com.elnoren.mobile.wenhuatongchuan.R.layout.add_chapter_footer, this, true);
		contentView = view.findViewById(R.id.content_view);
	}

	public void hideContent() {
		contentView.setVisibility(View.GONE);
	}

	public void showContent() {
		contentView.setVisibility(View.VISIBLE);
	}
}
