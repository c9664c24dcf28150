package com.elnoren.mobile.contacts.bean;

import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.ArrayList;

/**
 * EventBus event: the people chosen so far while picking contacts, and their count.
 */
public class ContactSelectionEvent {

    public int count;
    public ArrayList<ContactPersonInfo> persons;
}
