/*
 * Mutable request holder for a login call; LoginTask.buildParams turns it into name-value
 * parameters, always sending username, password, school id and account type id.
 */
package com.elnoren.mobile.login;

public class LoginInfo {

	private String username;
	private String password;
	/**
	 * Zero counts as unset: LoginTask leaves out the areaid parameter when this is 0.
	 */
	private int areaId;
	private int schoolId;
	private int accountTypeId;
	/**
	 * Email, phone and upwd are optional; each is sent only when non-empty.
	 */
	private String email;
	private String phone;
	private String upwd;
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public int getAreaId() {
		return areaId;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	public int getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}
	public int getAccountTypeId() {
		return accountTypeId;
	}
	public void setAccountTypeId(int accountTypeId) {
		this.accountTypeId = accountTypeId;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getUpwd() {
		return upwd;
	}
	public void setUpwd(String upwd) {
		this.upwd = upwd;
	}
	
}
