/*
 * Column setter for String parameters: reads the named column of the cursor's current row with
 * Cursor.getString and passes it to the setter.
 */
package com.elnoren.core.util;

import android.database.Cursor;

import java.lang.reflect.Method;

final class StringColumnSetter extends AndroidUtils.ColumnSetter {

    StringColumnSetter(Method method) {
        super(method);
    }
    
    @Override
    Object readColumn(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

}
