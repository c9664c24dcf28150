/*
 * Plain mutable data holder of six int fields and four String fields, each with a getter and
 * setter that store and return the value unchanged, with no validation and no derived values. It
 * does not implement Parcelable, unlike the other beans shown here, so it cannot be put into an
 * Intent or Bundle as a Parcelable.
 */
package com.elnoren.mobile.group.bean;

public class StatusInfoBean{
    /**
     * Int fields default to 0 and String fields to null until a setter assigns them.
     */
    private int type;
    private String name;
    private int count;
    private int level;
    private String desc;
    private int flag;

    private int score;
    private int status;
    private String url;
    private String icon;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
