package com.elnoren.mobile.contentcenter.video;

/**
 * A video channel of the content centre as the server lists it; jsonStr keeps the raw JSON item.
 */
public class VideoChannel {
    private String uuid;
    private String name;
    private String cataName;
    private String imgUrl;
    private String owner;
    private transient String jsonStr;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getCataName() {
        return cataName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOwner() {
        return owner;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }
}
