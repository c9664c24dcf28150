/*
 * Plain holder for the name and info values that LoginTask reads from the data payload of a login
 * response.
 */
package com.elnoren.mobile.login;

public class LoginData {

	private String name;
	private String info;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getInfo() {
		return info;
	}
}
