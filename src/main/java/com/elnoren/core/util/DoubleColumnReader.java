/*
 * Reads a named column as a double for the reflective setter it extends; the value is boxed on
 * return.
 */
package com.elnoren.core.util;

import android.database.Cursor;

import java.lang.reflect.Method;

final class DoubleColumnReader extends AndroidUtils.ColumnSetter {
    DoubleColumnReader(Method m) {
        super(m);
    }

    @Override
    Object readColumn(Cursor cursor, String columnName) {
        return cursor.getDouble(cursor.getColumnIndex(columnName));
    }
}
