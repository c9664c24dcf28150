/*
 * Full-screen, focusable popup inflated from the given layout, with a row of tabs above a frame of
 * pages. Each addCatalogView call appends a page and an equal-width tab, and a tab's click shows
 * its page through showPage. showPage makes only the chosen page visible and marks only its tab
 * selected. The back button dismisses the popup, and startInAnimation slides the whole content in
 * from the left over 250 ms.
 */
package com.elnoren.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The side panel of a book's catalogue, notes and bookmarks: one page each, chosen by the tabs
 * at its top.
 */
public class ReadCatalogPopupWindow extends PopupWindow implements View.OnClickListener {

	private final Activity activity;
	private final View root;
	private final LinearLayout tabs;
	private final FrameLayout pages;
	private final View backButton;
	private final List<View> pageViews = new ArrayList<View>();
	/**
	 * Default tab titles from the string array catalog_tabs, used by position when a page comes
	 * with no title.
	 */
	private final String[] titles;

	public ReadCatalogPopupWindow(Activity activity, int rootResId) {
		super(activity);
		this.activity = activity;
		root = LayoutInflater.from(activity).inflate(rootResId, null);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		tabs = (LinearLayout) root.findViewById(ResourceHelper.getResourceId(activity, "id", "ll_catalog_tabs"));
		pages = (FrameLayout) root.findViewById(ResourceHelper.getResourceId(activity, "id", "fl_catalog_pages"));
		backButton = root.findViewById(ResourceHelper.getResourceId(activity, "id", "btn_catalog_back"));
		backButton.setOnClickListener(this);
		titles = activity.getResources().getStringArray(
				ResourceHelper.getResourceId(activity, "array", "catalog_tabs"));
	}

	/** Adds a page; its tab bears the title, or the next of the panel's own titles. */
	public void addCatalogView(View page, String title) {
		// The tab's listener keeps this index, and showPage relies on page i in pageViews and tab
		// i in the tab row sharing a position.
		final int index = pageViews.size();
		pageViews.add(page);
		pages.addView(page);
		TextView tab = new TextView(activity);
		// With three titles in the array, a fourth page added with a null title gets index 3 and
		// an empty tab label.
		tab.setText(title != null ? title : index < titles.length ? titles[index] : "");
		tab.setPadding(24, 16, 24, 16);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPage(index);
			}
		});
		tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		// Every addition returns the panel to the first page, so once all pages are added the
		// first one is shown.
		showPage(0);
	}

	private void showPage(int index) {
		for (int i = 0; i < pageViews.size(); i++) {
			pageViews.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
			tabs.getChildAt(i).setSelected(i == index);
		}
	}

	public void startInAnimation() {
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(250);
		root.startAnimation(in);
	}

	public void dismissInAnimation() {
		dismiss();
	}

	public void showBtnBack() {
		backButton.setVisibility(View.VISIBLE);
	}

	public void hiddenBtnBack() {
		backButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		dismissInAnimation();
	}
}
