/*
 * Merges the server's phone-match reply into the local contact list and hands the merged list to
 * the list widget. Each returned person replaces the first local contact with the same non-empty
 * phone, at that contact's position, and takes the local name as its display text. The
 * replacements are collected and passed to loadExtraInfo.
 */
package com.elnoren.mobile.contacts.ui;

import android.text.TextUtils;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsgList;

import java.util.ArrayList;
import java.util.List;

class PhoneMatchTask extends AsyncTaskBase {
    final ContactSelectFragment fragment;
    final List persons;

    PhoneMatchTask(ContactSelectFragment fragment, List persons) {
        this.fragment = fragment;
        this.persons = persons;
    }

    @Override
    public void onPostExecute(Object object) {
        TMsgList tMsgList = (TMsgList) object;
        List<ContactPersonInfo> libknowPersons = tMsgList.getMsg();
        List<ContactPersonInfo> libknowPersons1 = new ArrayList<>();
        // If the result is not 1 or the list is null, the local list is left as it is but still
        // shown, and loadExtraInfo receives an empty list, which it ignores.
        if (tMsgList.getResult() == 1 && libknowPersons != null) {
            for (ContactPersonInfo fetchedPerson : libknowPersons) {
                for (int index = 0; index < persons.size(); index++) {
                    ContactPersonInfo localPerson = (ContactPersonInfo) persons.get(index);
                    if (!TextUtils.isEmpty(localPerson.getPhone())
                            && TextUtils.equals(localPerson.getPhone(), fetchedPerson.getPhone())) {
                        fetchedPerson.setShowDesc(localPerson.getName());
                        // Removing and then adding at the same index keeps the contact's position.
                        // For example, local [A, B] with B's phone returned gives [A, B'] and a
                        // collected list of [B'].
                        persons.remove(index);
                        persons.add(index, fetchedPerson);
                        libknowPersons1.add(fetchedPerson);
                        // The break stops at the first phone match, so when several local entries
                        // share a number, only the first is replaced.
                        break;
                    }
                }

            }

        }

        fragment.personList.setListPerson(persons);
        fragment.loadExtraInfo(libknowPersons1);

    }

}
