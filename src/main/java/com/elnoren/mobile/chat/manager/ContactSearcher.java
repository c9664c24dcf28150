/*
 * Searches contacts through a static in-memory cache that all instances share. An empty keyword or
 * an empty cache starts a full asynchronous load through SystemContactsLoader, and
 * ContactSearchCallback refills the cache from the result. Otherwise the cached list is filtered
 * synchronously, and the matches go straight to the callback's onPostExecute without onPreExecute.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.common.ContextHolder;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.SystemContactsLoader;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public class ContactSearcher extends ContextHolder {
    static List<ContactPersonInfo> cachedContacts = new ArrayList();

    public ContactSearcher(Context context) {
        super(context);
    }

    public void searchContacts(TaskCallback callback) {
        filterOrFetchContacts((String) null, callback);
    }

    public void filterOrFetchContacts(final String keyword, TaskCallback taskCallback) {
        // Example: the first search for "ann" finds the cache empty, so it loads from the system
        // and hands the keyword to the loader as its single argument. A later search for "ann"
        // filters the cache instead.
        if (cachedContacts.isEmpty() || TextUtils.isEmpty(keyword)) {
            SystemContactsLoader loader = new SystemContactsLoader(context);
            loader.setListener(new ContactSearchCallback(this, taskCallback));
            loader.execute(new String[]{keyword});
            return;
        }

        List<ContactPersonInfo> contacts = new ArrayList();
        List<ContactPersonInfo> allContacts = cachedContacts;

        for (int i = 0; i < allContacts.size(); ++i) {
            ContactPersonInfo person = allContacts.get(i);
            if (matchesContact(person, keyword)) {
                contacts.add(person);
            }
        }

        // With a null callback the filtered list is built and then dropped.
        if (taskCallback != null) {
            taskCallback.onPostExecute(contacts);
        }

    }

    /**
     * Filter contacts according to name, phone, email and description.
     */
    private boolean matchesContact(ContactPersonInfo person, String keyword) {
        return containsIgnoreCase(person.getName(), keyword)
                || containsIgnoreCase(person.getPhone(), keyword)
                || containsIgnoreCase(person.getEmail(), keyword)
                || containsIgnoreCase(person.getShowDesc(), keyword);
    }

    /**
     * A null or blank field never matches. The keyword is non-null here because an empty keyword
     * never reaches the filtering branch.
     */
    private boolean containsIgnoreCase(String field, String keyword) {
        // 不区分大小写
        return StringUtils3.isBlank(field) ? false :
                field.toLowerCase().contains(keyword.toLowerCase());
    }
}
