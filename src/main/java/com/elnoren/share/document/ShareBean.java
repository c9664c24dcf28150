/*
 * Plain data holder that a ShareListener hands out through getShareBean; the picture can be given
 * as a path, a local path or a Bitmap. Each field starts as null or 0, and each setter stores the
 * value as given, with no checks.
 */
package com.elnoren.share.document;

import android.graphics.Bitmap;

/**
 * What is shared: a subject, a text, a link and a picture.
 */
public class ShareBean {
	/**
	 * Stored as given; this class puts no range on it.
	 */
	private int type;
	private String subject;
	private String content;
	private String url;
	private String imgPath;
	private String localImgPath;
	private Bitmap image;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getLocalImgPath() {
		return localImgPath;
	}

	public void setLocalImgPath(String localImgPath) {
		this.localImgPath = localImgPath;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
