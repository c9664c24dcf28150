/*
 * Holds a unit's fields behind plain getters and setters with no checks, so any field can be null,
 * false or zero when it was never set.
 */
package com.elnoren.mobile.unit;

import java.io.Serializable;

/**
 * A unit (school or library) a user belongs to; stored in the unit table and passed as a
 * Serializable argument.
 */
public class UnitInfo implements Serializable {
    /**
     * Kept fixed so that serialized copies stay readable after compatible field changes; changing
     * it makes older copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String domain;
    private String dxfid;
    private String pid;
    private String allianceName;
    /**
     * allowJoin and loginType are primitives, so when unset they read as false and 0 rather than
     * null.
     */
    private boolean allowJoin;
    private int loginType;
    private String homepageTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDxfid() {
        return dxfid;
    }

    public void setDxfid(String dxfid) {
        this.dxfid = dxfid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAllianceName() {
        return allianceName;
    }

    public void setAllianceName(String allianceName) {
        this.allianceName = allianceName;
    }

    public boolean isAllowJoin() {
        return allowJoin;
    }

    public void setAllowJoin(boolean allowJoin) {
        this.allowJoin = allowJoin;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getHomepageTitle() {
        return homepageTitle;
    }

    public void setHomepageTitle(String homepageTitle) {
        this.homepageTitle = homepageTitle;
    }
}
