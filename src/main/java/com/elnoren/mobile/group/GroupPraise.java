package com.elnoren.mobile.group;



/**
 * Whether the user praised a group and how many did.
 */
public class GroupPraise {
    private int isPraise;
    private int praise_count;

    public GroupPraise() {
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }
}
