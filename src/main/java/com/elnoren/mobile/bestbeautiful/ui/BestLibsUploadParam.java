/*
 * Holds six String values (file, content, displayName, department, phone and email) as a plain
 * mutable bean with a getter and setter for each and no checks, so any of them may be null or
 * empty.
 */
package com.elnoren.mobile.bestbeautiful.ui;

public class BestLibsUploadParam {

	private String file;
	
	private String content;
	
	private String displayName;
	
	private String department;
	
	private String phone;
	
	private String email;

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String toString() {
		// Joins every field into one line; null fields appear as the text "null", and phone and
		// email are printed as they are.
		return "BestLibsUploadParam [file=" + file + ", content=" + content
				+ ", displayName=" + displayName + ", department=" + department
				+ ", phone=" + phone + ", email=" + email + "]";
	}
	
	
}
