package com.elnoren.mobile.contacts.bean;

import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The people of the unit directory as the server sends them, in three categories: inner users
 * (cata 1), the user's own (cata 2) and others (cata 4).
 */
public class CataPersons {

    private List<ContactPersonInfo> innerUsers;
    private List<ContactPersonInfo> ownerUsers;
    private List<ContactPersonInfo> otherUsers;

    public List<ContactPersonInfo> getInnerUsers() {
        return innerUsers;
    }

    public void setInnerUsers(List<ContactPersonInfo> innerUsers) {
        this.innerUsers = innerUsers;
    }

    public List<ContactPersonInfo> getOwnerUsers() {
        return ownerUsers;
    }

    public void setOwnerUsers(List<ContactPersonInfo> ownerUsers) {
        this.ownerUsers = ownerUsers;
    }

    public List<ContactPersonInfo> getOtherUsers() {
        return otherUsers;
    }

    public void setOtherUsers(List<ContactPersonInfo> otherUsers) {
        this.otherUsers = otherUsers;
    }

    /**
     * Stamps each person with the cata of the category he came in.
     */
    public void updateCata() {
        setCata(innerUsers, ContactPersonInfo.CATA_INNER_USERS);
        setCata(ownerUsers, ContactPersonInfo.CATA_OWNER_USERS);
        setCata(otherUsers, ContactPersonInfo.CATA_OTHER_USERS);
    }

    private static void setCata(List<ContactPersonInfo> persons, int cata) {
        if (persons != null) {
            for (ContactPersonInfo person : persons) {
                person.setCata(cata);
            }
        }
    }

    /**
     * All people of the three categories, inner users first.
     */
    public List<ContactPersonInfo> getAllUserList() {
        List<ContactPersonInfo> all = new ArrayList<>();
        if (innerUsers != null) {
            all.addAll(innerUsers);
        }
        if (ownerUsers != null) {
            all.addAll(ownerUsers);
        }
        if (otherUsers != null) {
            all.addAll(otherUsers);
        }
        return all;
    }
}
