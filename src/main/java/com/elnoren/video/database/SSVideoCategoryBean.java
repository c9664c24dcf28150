/*
 * Carries one video category's id and display name as a serializable pair of strings; both stay
 * null until their setters are called.
 */
package com.elnoren.video.database;

import java.io.Serializable;

/**
 * A category of videos.
 */
public class SSVideoCategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String strCateId;
    private String strCateName;


    public String getStrCateId() {
        return strCateId;
    }

    public void setStrCateId(String strCateId) {
        this.strCateId = strCateId;
    }

    public String getStrCateName() {
        return strCateName;
    }

    public void setStrCateName(String strCateName) {
        this.strCateName = strCateName;
    }

}
