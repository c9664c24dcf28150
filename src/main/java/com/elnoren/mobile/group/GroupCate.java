package com.elnoren.mobile.group;

import java.io.Serializable;

/**
 * A group category as the group list screens take it: its name and whether its groups are public.
 */
public class GroupCate implements Serializable {
    private String cateName;
    private int ispublic;

    public GroupCate() {
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public int getIspublic() {
        return ispublic;
    }

    public void setIspublic(int ispublic) {
        this.ispublic = ispublic;
    }
}
