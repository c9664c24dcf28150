package com.elnoren.booktransfer;

import java.io.Serializable;

/**
 * How far the transfer of a book has come: which book, which way (0 sent, 1 received), its size
 * and the bytes moved.
 */
public class ProgressInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ssid;
	private String bookTitle;
	private int transfer_direction;
	private int bookSize;
	private int curProgress;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getBookTitle() {
		return bookTitle;
	}

	public void setBookTitle(String bookTitle) {
		this.bookTitle = bookTitle;
	}

	public int getTransfer_direction() {
		return transfer_direction;
	}

	public void setTransfer_direction(int transfer_direction) {
		this.transfer_direction = transfer_direction;
	}

	public int getBookSize() {
		return bookSize;
	}

	public void setBookSize(int bookSize) {
		this.bookSize = bookSize;
	}

	public int getCurProgress() {
		return curProgress;
	}

	public void setCurProgress(int curProgress) {
		this.curProgress = curProgress;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ProgressInfo && equals((ProgressInfo) other);
	}

	@Override
	public int hashCode() {
		return 31 * transfer_direction + (ssid == null ? 0 : ssid.hashCode());
	}

	/** The same transfer: the same book going the same way. */
	public boolean equals(ProgressInfo other) {
		return other != null && other.transfer_direction == transfer_direction
				&& (ssid == null ? other.ssid == null : ssid.equals(other.ssid));
	}
}
