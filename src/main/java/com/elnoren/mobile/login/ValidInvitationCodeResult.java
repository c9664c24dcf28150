package com.elnoren.mobile.login;

/**
 * The data of an invitation-code reply, parsed from JSON: the unit the code belongs to (newfid,
 * newdxfid, newfname, loginid), a field to complete (des, field, invitecode), an activity page
 * (url, toolbarType) or a user to show (bizType 1, params).
 */
public class ValidInvitationCodeResult {
    private String des;
    private String field;
    private String invitecode;
    private int bizType;
    private int loginid;
    private String newdxfid;
    private String newfid;
    private String newfname;
    private ValidateCodeParams params;
    private int toolbarType;
    private String url;

    public String getDes() {
        return des;
    }

    public String getField() {
        return field;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public int getBizType() {
        return bizType;
    }

    public int getLoginid() {
        return loginid;
    }

    public String getNewdxfid() {
        return newdxfid;
    }

    public String getNewfid() {
        return newfid;
    }

    public String getNewfname() {
        return newfname;
    }

    public ValidateCodeParams getParams() {
        return params;
    }

    public int getToolbarType() {
        return toolbarType;
    }

    public String getUrl() {
        return url;
    }
}
