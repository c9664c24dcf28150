/*
 * Reads a named column as a long and boxes it to Long for the reflective setter it extends.
 */
package com.elnoren.core.util;

import android.database.Cursor;

import java.lang.reflect.Method;

final class LongColumnReader extends AndroidUtils.ColumnSetter {
    LongColumnReader(Method m) {
        super(m);
    }

    @Override
    Object readColumn(Cursor cursor, String columnName) {
        return Long.valueOf(cursor.getLong(cursor.getColumnIndex(columnName)));
    }
}
