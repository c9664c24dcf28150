/*
 * Scrolls the contact list to the section for the tapped index letter; the clicked view must be a
 * LetterTextView or the cast throws ClassCastException.
 */
package com.elnoren.mobile.contacts.widget;

import android.view.View;

class LetterClickListener implements View.OnClickListener {
    final ContactsPersonList owner;

    @Override
    public void onClick(View v) {
        String letter = ((LetterTextView) v).getLetter();
        this.owner.scrollToLetter(letter);
    }

    LetterClickListener(ContactsPersonList contactsPersonList) {
        this.owner = contactsPersonList;
    }
}
