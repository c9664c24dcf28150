/*
 * Callback contract for reporting one chosen contact person or a cleared selection.
 */
package com.elnoren.mobile.contacts;

public interface ContactSelectionListener {
    void onPersonSelected(ContactPersonInfo person);
    void onSelectionCleared();
}
