/*
 * Holds one contest work as plain fields, each with a getter and a setter. No setter checks or
 * converts its value, so whatever the parser stores, null strings included, is what the screens
 * read back.
 */
package com.elnoren.mobile.bestbeautiful;

/**
 * One work of the library photo contest, as {@link BestLibsParser} reads it from the server.
 */
public class BestLibsInfo {

	/**
	 * Numeric fields start at 0 and strings at null until a setter runs. A work built without some
	 * field therefore reads as 0 or null instead of failing.
	 */
	private int id;
	private String content;
	private String userName;
	private int goodSize;
	private String imageUrl;
	/**
	 * insertTime is a long, unlike the int fields, so a value wider than 32 bits fits without
	 * being cut short.
	 */
	private long insertTime;
	/**
	 * number, phone and orders are kept as strings, so leading zeros or non-digit characters in
	 * them survive exactly as given.
	 */
	private String number;
	private String phone;
	private int schoolId;
	private String schoolName;
	private int isCheck;
	private String checkMsg;
	private String orders;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getGoodSize() {
		return goodSize;
	}

	public void setGoodSize(int goodSize) {
		this.goodSize = goodSize;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public String getCheckMsg() {
		return checkMsg;
	}

	public void setCheckMsg(String checkMsg) {
		this.checkMsg = checkMsg;
	}

	public String getOrders() {
		return orders;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}
}
