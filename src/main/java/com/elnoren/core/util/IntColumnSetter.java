/*
 * Column setter for int parameters: reads the named column of the current row with Cursor.getInt,
 * boxed for the reflective invoke.
 */
package com.elnoren.core.util;

import android.database.Cursor;

import java.lang.reflect.Method;

final class IntColumnSetter extends AndroidUtils.ColumnSetter {

    IntColumnSetter(Method method) {
        super(method);
    }

    @Override
    Object readColumn(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

}
