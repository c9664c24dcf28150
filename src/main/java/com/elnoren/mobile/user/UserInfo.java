/*
 * Most members are plain getters and setters; the rest read unitConfigInfo as JSON.
 * getMirrorConfig() parses it again on every call and returns its "mirror" object. isMirror()
 * tests for that object, getMoocDomain() reads moocUrl from it, and replaceFanYaDomain() copies
 * six URLs from it into ServerConfig. equalsUser() decides whether two users are the same by
 * comparing their ids alone.
 */
package com.elnoren.mobile.user;

import android.text.TextUtils;

import com.elnoren.fanya.common.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A user account: the signed-in user (held by SessionManager and stored in the user table) or a
 * user shown in a list. Passed between screens as a Serializable extra.
 */
public class UserInfo implements Serializable {
    /**
     * Kept fixed so that serialized users stay readable after compatible field changes; changing
     * it makes older copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This field is public as well as behind getId() and setId(), so it can be changed without the
     * setter; equalsUser() compares this value.
     */
    public String id;
    private String realName;
    private String invitecode;
    private String cxId;
    private String puid;
    private String name;
    private String password;
    private String avatarUrl;
    private String nickName;
    /**
     * The int and long fields read as 0 when never set, while the String fields stay null.
     */
    private int type;
    private int sex;
    private String phone;
    private String email;
    private String department;
    private String roleId;
    private int accountType;
    private String unitId;
    private long rights;
    private String jsonString;
    private String codeInfo;
    private String unitConfig;
    private String codeInfos;
    /**
     * Raw JSON text of the unit's config. The mirror methods parse it on each call instead of
     * caching it, so a new value takes effect on their next call.
     */
    private String unitConfigInfo;
    private int copyRight;
    private int boundAccount;
    private int loginState;
    private int mainType;
    private int isNewUser;
    private int needInputCode;
    private int needIntruction;
    private String uName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public String getCxId() {
        return cxId;
    }

    public void setCxId(String cxId) {
        this.cxId = cxId;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public long getRights() {
        return rights;
    }

    public void setRights(long rights) {
        this.rights = rights;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public String getCodeInfo() {
        return codeInfo;
    }

    public void setCodeInfo(String codeInfo) {
        this.codeInfo = codeInfo;
    }

    public String getUnitConfig() {
        return unitConfig;
    }

    public void setUnitConfig(String unitConfig) {
        this.unitConfig = unitConfig;
    }

    public String getCodeInfos() {
        return codeInfos;
    }

    public void setCodeInfos(String codeInfos) {
        this.codeInfos = codeInfos;
    }

    public String getUnitConfigInfo() {
        return unitConfigInfo;
    }

    public void setUnitConfigInfo(String unitConfigInfo) {
        this.unitConfigInfo = unitConfigInfo;
    }

    public int getCopyRight() {
        return copyRight;
    }

    public void setCopyRight(int copyRight) {
        this.copyRight = copyRight;
    }

    public int getBoundAccount() {
        return boundAccount;
    }

    public void setBoundAccount(int boundAccount) {
        this.boundAccount = boundAccount;
    }

    public int getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public int getMainType() {
        return mainType;
    }

    public void setMainType(int mainType) {
        this.mainType = mainType;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public int getNeedInputCode() {
        return needInputCode;
    }

    public void setNeedInputCode(int needInputCode) {
        this.needInputCode = needInputCode;
    }

    public int getNeedIntruction() {
        return needIntruction;
    }

    public void setNeedIntruction(int needIntruction) {
        this.needIntruction = needIntruction;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public boolean equalsUser(UserInfo user) {
        // Goes through TextUtils.equals: two users whose ids are both null count as equal, and a
        // null user never matches.
        return user != null && TextUtils.equals(id, user.getId());
    }

    /**
     * The "mirror" object of the unit's config, or null when the unit has no mirror site.
     */
    private JSONObject getMirrorConfig() {
        // TextUtils.isEmpty covers both null and empty text, so neither is parsed.
        if (TextUtils.isEmpty(unitConfigInfo)) {
            return null;
        }
        try {
            // optJSONObject yields null when "mirror" is missing or is not an object, so
            // {"mirror":"none"} counts as no mirror.
            return new JSONObject(unitConfigInfo).optJSONObject("mirror");
        } catch (JSONException e) {
            // Text that is not a JSON object is treated as no mirror instead of throwing.
            return null;
        }
    }

    /**
     * True when the user's unit runs its courses on a mirror site of its own.
     */
    public boolean isMirror() {
        // A mirror object counts whatever it holds, even {} with no URLs in it.
        return getMirrorConfig() != null;
    }

    public String getMoocDomain() {
        JSONObject mirror = getMirrorConfig();
        // With null as the fallback, a missing moocUrl key gives null, so callers get null both
        // for no mirror and for a mirror without this key.
        return mirror == null ? null : mirror.optString("moocUrl", null);
    }

    /**
     * Points the course servers at the unit's mirror site, or back at the default servers when the
     * unit has none.
     */
    public void replaceFanYaDomain() {
        JSONObject mirror = getMirrorConfig();
        if (mirror == null) {
            // All six URLs are passed as null, in the same positions as in the mirror branch.
            ServerConfig.setAllUrls(null, null, null, null, null, null);
        } else {
            // The order is course, app, api, passport, ptr, stat. A key missing from the mirror
            // object is passed as null, as in the no-mirror branch.
            ServerConfig.setAllUrls(mirror.optString("courseUrl", null), mirror.optString("appUrl", null),
                    mirror.optString("apiUrl", null), mirror.optString("passportUrl", null),
                    mirror.optString("ptrUrl", null), mirror.optString("statUrl", null));
        }
    }
}
