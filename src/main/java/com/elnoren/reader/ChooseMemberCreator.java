package com.elnoren.reader;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * An action of an ActionPopup: its title, icon, what a tap does, and a tag for the tapped row.
 */
public class ChooseMemberCreator {
	private final String title;
	private final Drawable icon;
	private final View.OnClickListener listener;
	private final Object tag;

	public ChooseMemberCreator(String title, Drawable icon, View.OnClickListener listener, Object tag) {
		this.title = title;
		this.icon = icon;
		this.listener = listener;
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	public Object getTag() {
		return tag;
	}
}
