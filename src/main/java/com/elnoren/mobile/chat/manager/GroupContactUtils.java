/*
 * Builds a de-duplicated contact list from a selection. Each member id of every selected group
 * conversation that loads locally becomes a bare contact holding only a uid, and the directly
 * selected people are added after those.
 */
package com.elnoren.mobile.chat.manager;

import android.os.Bundle;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupContactUtils {
    public static ArrayList<ContactPersonInfo> mergeGroupMembers(List<ConversationInfo> chatArray,
                                                                 List<ContactPersonInfo> personItems) {
        // The HashSet removes duplicates only as far as ContactPersonInfo's equals and hashCode
        // allow, and the order of the returned list is unspecified.
        Set<ContactPersonInfo> returnSet = new HashSet<>();
        if (chatArray != null) {
            for (int i = 0; i < chatArray.size(); i++) {
                ConversationInfo conversationInfo = chatArray.get(i);
                // If the group cannot be loaded, this returns null and that conversation adds no
                // members.
                EMGroup group = ChatManager.loadGroup(conversationInfo.getId());

                if (group != null) {
                    List<String> memberIds = group.getMembers();
                    if (memberIds != null && memberIds.size() > 0) {
                        for (int j = 0; j < memberIds.size(); j++) {
                            ContactPersonInfo contactPersonInfo = new ContactPersonInfo();
                            contactPersonInfo.setUid(memberIds.get(j));
                            returnSet.add(contactPersonInfo);
                        }
                    }
                }
            }
        }

        if (personItems != null) {
            // These are added after the group members. HashSet keeps the element already present,
            // so a selected person equal to an existing member leaves the bare uid-only entry in
            // place.
            returnSet.addAll(personItems);
        }
        return new ArrayList<>(returnSet);
    }

    public static ArrayList<ContactPersonInfo> getSelectedContacts(Bundle bundle) {
        if (bundle == null) {
            // A null bundle yields an empty list, never null.
            return new ArrayList<>();
        }

        List<ConversationInfo> chatArray = bundle.getParcelableArrayList("selectedItems");
        List<ContactPersonInfo> personItems = bundle.getParcelableArrayList("selectedPersonItems");
        return mergeGroupMembers(chatArray, personItems);
    }
}
