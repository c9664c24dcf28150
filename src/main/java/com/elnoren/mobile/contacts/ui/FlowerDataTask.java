/*
 * Merges loaded flower counts into the displayed persons on a background thread, then refreshes
 * the list on the main thread. Each person without flower data is matched through applyFlowerData,
 * and a concurrent change to the list ends the pass early.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.ConcurrentModificationException;
import java.util.List;

class FlowerDataTask extends AsyncTask<Void, Void, Void> {

    final ContactSelectFragment fragment;
    final List persons;
    final List flowers;

    FlowerDataTask(ContactSelectFragment fragment, List persons, List flowers) {
        this.fragment = fragment;
        this.persons = persons;
        this.flowers = flowers;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (persons != null) {
            try {
                for (Object object : persons) {
                    ContactPersonInfo person = (ContactPersonInfo) object;
                    // Persons that already hold flower data are skipped, so a later run keeps
                    // their earlier counts.
                    if (person.getUserFlowerData() == null) {
                        fragment.applyFlowerData(person, flowers);
                    }
                }
            } catch (ConcurrentModificationException e) {
                // 列表在遍历期间被修改时放弃本次填充
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void a) {
        // The refresh runs even when the loop stopped on a concurrent change, so the list redraws
        // with whatever was filled.
        fragment.personList.refreshList();
    }

}
