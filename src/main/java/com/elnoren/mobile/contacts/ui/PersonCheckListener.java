/*
 * Keeps the adapter's selectedPersons in step with a person row's checkbox. Unchecking removes the
 * first entry with the same uid, and checking inserts the person at index 0 without looking for an
 * existing copy. The live list then goes to the selection listener. A null person, an empty uid or
 * a null list ends the call with no change and no callback.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.widget.PersonItemView;
import com.gartetor.util.StringUtils3;

class PersonCheckListener implements PersonItemView.PersonItemListener {
    final ContactListAdapter adapter;

    PersonCheckListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelectChanged(ContactPersonInfo info, boolean isChecked) {
        if (info == null || StringUtils3.isEmpty(info.getUid()) || adapter.selectedPersons == null) {
            return;
        }

        if (!isChecked) {
            for (int i = 0; i < adapter.selectedPersons.size(); i++) {
                String str = adapter.selectedPersons.get(i).getUid();
                if (info.getUid().equals(str)) {
                    adapter.selectedPersons.remove(i);
                    break;
                }
            }
        } else {
            adapter.selectedPersons.add(0, info);
        }
        if (adapter.listener != null) {
            adapter.listener.onSelectedPersonsChanged(adapter.selectedPersons);
        }
    }
}
