/*
 * Reads a named column as a short for the reflective setter it extends; the value is boxed on
 * return.
 */
package com.elnoren.core.util;

import android.database.Cursor;

import java.lang.reflect.Method;

final class ShortColumnReader extends AndroidUtils.ColumnSetter {
    ShortColumnReader(Method m) {
        super(m);
    }

    @Override
    Object readColumn(Cursor cursor, String columnName) {
        return cursor.getShort(cursor.getColumnIndex(columnName));
    }
}
