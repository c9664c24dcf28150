package com.elnoren.mobile.db;

import android.content.Context;

import com.elnoren.mobile.database.BaseDao;

/**
 * A DAO base of the main database, under the name the contact-group DAOs use (not an Activity).
 */
public class ContactChoiceActivity extends BaseDao {
    public ContactChoiceActivity(Context context) {
        super(context);
    }
}
