/*
 * Plain holder for one page-mode entry. PageModeAdapter passes title to setText and icon to
 * setImageResource, so both are resource ids; the background, text colour, selected and mode id
 * values are stored here but not read by that adapter.
 */
package com.elnoren.reader;

public class PageModeItem {
	private int title;
	private int icon;
	private int backgroundRes;
	private int textColorRes;
	private int selectedRes;
	private int modeId;
	
	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}
	
	public int getBackgroundRes() {
		return backgroundRes;
	}

	public void setBackgroundRes(int backgroundRes) {
		this.backgroundRes = backgroundRes;
	}
	
	public int getTextColorRes() {
		return textColorRes;
	}

	public void setTextColorRes(int textColorRes) {
		this.textColorRes = textColorRes;
	}

	public int getSelectedRes() {
		return selectedRes;
	}

	public void setSelectedRes(int selectedRes) {
		this.selectedRes = selectedRes;
	}

	public int getModeId() {
		return modeId;
	}

	public void setModeId(int modeId) {
		this.modeId = modeId;
	}
}
