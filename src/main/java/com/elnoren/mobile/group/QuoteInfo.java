/*
 * Parcelable for forwarded content: a link, logo, title, description, body, a numeric type with
 * its display name, and a description link. The parcel order puts transferDescriptionLink fourth,
 * right after the title, instead of last as declared. Both the constructor and writeToParcel use
 * that same order, so the fields survive a round trip.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

public class QuoteInfo implements Parcelable {

	private String transferLink; // 转发链接
	private String transferLogo; // 转发的logo
	private String transferTitle; // 转发的标题
	private String transferDescription; // 转发的描述
	private String transferContent; // 转发的内容
	/**
	 * 转发类型
	 */
	private int transferType;
	private String transferTypeTitle; // 转发类型的名称
	private String transferDescriptionLink; // 转发描述链接

	public QuoteInfo() {
	}

	/**
	 * The description link is read fourth, before the description, to match the write order, not
	 * the field declaration order.
	 */
	public QuoteInfo(Parcel in) {
		this.transferLink = in.readString();
		this.transferLogo = in.readString();
		this.transferTitle = in.readString();
		this.transferDescriptionLink = in.readString();
		this.transferDescription = in.readString();
		this.transferContent = in.readString();
		this.transferType = in.readInt();
		this.transferTypeTitle = in.readString();
	}

	/**
	 * Parcel uses this field to rebuild QuoteInfo objects when they come back out of an intent or
	 * bundle.
	 */
	public static final Parcelable.Creator<QuoteInfo> CREATOR = new QuoteInfoCreator();

	/**
	 * Seven strings and one int in a fixed sequence. Nulls are allowed for the strings, and
	 * transferType is the only int, written seventh.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(transferLink);
		dest.writeString(transferLogo);
		dest.writeString(transferTitle);
		dest.writeString(transferDescriptionLink);
		dest.writeString(transferDescription);
		dest.writeString(transferContent);
		dest.writeInt(transferType);
		dest.writeString(transferTypeTitle);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getTransferLink() {
		return transferLink;
	}

	public void setTransferLink(String transferLink) {
		this.transferLink = transferLink;
	}

	public String getTransferLogo() {
		return transferLogo;
	}

	public void setTransferLogo(String transferLogo) {
		this.transferLogo = transferLogo;
	}

	public String getTransferTitle() {
		return transferTitle;
	}

	public void setTransferTitle(String transferTitle) {
		this.transferTitle = transferTitle;
	}

	public String getTransferDescription() {
		return transferDescription;
	}

	public void setTransferDescription(String transferDescription) {
		this.transferDescription = transferDescription;
	}

	public String getTransferContent() {
		return transferContent;
	}

	public void setTransferContent(String transferContent) {
		this.transferContent = transferContent;
	}

	public String getTransferDescriptionLink() {
		return transferDescriptionLink;
	}

	public void setTransferDescriptionLink(String transferDescriptionLink) {
		this.transferDescriptionLink = transferDescriptionLink;
	}

	public int getTransferType() {
		return transferType;
	}

	public void setTransferType(int transferType) {
		this.transferType = transferType;
	}

	public String getTransferTypeTitle() {
		return transferTypeTitle;
	}

	public void setTransferTypeTitle(String transferTypeTitle) {
		this.transferTypeTitle = transferTypeTitle;
	}
	
	
}
