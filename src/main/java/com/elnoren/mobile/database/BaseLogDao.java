package com.elnoren.mobile.database;

import android.content.Context;

/**
 * A DAO base of the main database, under the name its DAOs use.
 */
public class BaseLogDao extends BaseDao {
    public BaseLogDao(Context context) {
        super(context);
    }
}
