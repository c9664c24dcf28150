/*
 * Holds one share option: a type code, image and text resource ids, and a flag that ShareItemView
 * reads to choose the label color. The flag starts as true, and only the four-argument constructor
 * or setNormal can clear it.
 */
package com.elnoren.share.document;

/**
 * 要分享的item
 * 
 */
public class ShareItem {
	private int type;
	private int imageRes;
	private int textRes;
	private boolean normal = true;	// 指示是不是可用的，如果不可用，view设置为暗色表示
	
	public ShareItem() {
		super();
	}
	

	public ShareItem(int type, int imageRes, int textRes, boolean normal) {
		super();
		this.type = type;
		this.imageRes = imageRes;
		this.textRes = textRes;
		this.normal = normal;
	}

	/**
	 * Delegates with normal set to true, so items built this way show the label in the normal
	 * color.
	 */
	public ShareItem(int type, int imageRes, int textRes) {
		this(type, imageRes, textRes, true);
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getImageRes() {
		return imageRes;
	}
	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}
	public int getTextRes() {
		return textRes;
	}
	public void setTextRes(int textRes) {
		this.textRes = textRes;
	}


	public boolean isNormal() {
		return normal;
	}


	public void setNormal(boolean normal) {
		this.normal = normal;
	}
}
