/*
 * Profile record of another user as the server sends it. convertToUser maps it onto the lighter
 * User model.
 */
package com.elnoren.fanya.common.model;

import com.elnoren.fanya.common.AppConfig;
import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.api.ApiUrls;

public class Classmate extends BaseGearBean {
	private static final long serialVersionUID = -7260802275437876489L;

	public String cxid; // 用户Id
	public String email;
	public int emailStatus;
	public String className;
	public String departmentName; // 院系
	public String userName;
	public String passWord;
	public String gender;
	public String majorName; // 专业
	public String idno;
	public long lastLoginTime;
	public String prefix;
	public String realName;
	public String telphone;
	public int schoolTime;
	public int level;
	public String intro;
	public String birthday;
	public int status;
	public int role;
	public int state;
	public String fid;
	public String moocTeacherId;
	public int isadmin;
	public int module;

	public User convertToUser() {
		User user = new User();
		user.id = cxid;
		// The avatar URL is a format pattern that the user's cxid is filled into below.
		String url = ApiUrls.userImageUrl;
		// When AppConfig.useApiBaseUrl is set, each occurrence of moocBaseUrl in the pattern is
		// swapped for apiBaseUrl before cxid is filled in, so the image is fetched from the api
		// host.
		if (AppConfig.useApiBaseUrl) {
			url = url.replace(ServerConfig.moocBaseUrl, ServerConfig.apiBaseUrl);
		}
		user.imageurl = String.format(url, cxid);
		user.name = realName;
		user.email = email;
		user.username = userName;
		return user;
	}
}
