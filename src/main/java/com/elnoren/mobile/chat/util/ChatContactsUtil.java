package com.elnoren.mobile.chat.util;

import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.ArrayList;

/**
 * The persons chosen in the contact pickers, shared between the picking screens (lists, search,
 * follow lists) and the screen that asked for them. Readers that pass true take the selection
 * and leave it empty.
 */
public class ChatContactsUtil {

    private static ArrayList<ContactPersonInfo> selectedPersons;

    private ChatContactsUtil() {
    }

    public static synchronized void setSelectedPersons(ArrayList<ContactPersonInfo> persons) {
        selectedPersons = persons == null ? null : new ArrayList<>(persons);
    }

    public static synchronized ArrayList<ContactPersonInfo> getSelectedPersons(boolean clear) {
        ArrayList<ContactPersonInfo> persons = selectedPersons == null ? null : new ArrayList<>(selectedPersons);
        if (clear) {
            selectedPersons = null;
        }
        return persons;
    }

    public static ArrayList<ContactPersonInfo> getSelectedPersons() {
        return getSelectedPersons(false);
    }

    public static void cachePersons(ArrayList<ContactPersonInfo> persons) {
        setSelectedPersons(persons);
    }

    public static ArrayList<ContactPersonInfo> getCachedPersons(boolean clear) {
        return getSelectedPersons(clear);
    }

    public static ArrayList<ContactPersonInfo> getCachedPersons() {
        return getSelectedPersons(false);
    }

    public static ArrayList<ContactPersonInfo> getContacts(boolean clear) {
        return getSelectedPersons(clear);
    }

    public static ArrayList<ContactPersonInfo> loadChatPersons(boolean clear) {
        return getSelectedPersons(clear);
    }

    public static ArrayList<ContactPersonInfo> loadSelectedPersons(boolean clear) {
        return getSelectedPersons(clear);
    }

    /** Hands the persons on to the next screen, at most limit of them. */
    public static void checkMemberLimit(ArrayList<ContactPersonInfo> persons, int limit) {
        if (persons != null && persons.size() > limit) {
            setSelectedPersons(new ArrayList<>(persons.subList(0, limit)));
        } else {
            setSelectedPersons(persons);
        }
    }

    public static void prepare() {
        clear();
    }

    public static synchronized void clear() {
        selectedPersons = null;
    }
}
