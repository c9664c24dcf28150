/*
 * Column setter for float parameters: reads the named column of the current row with
 * Cursor.getFloat, boxed for the reflective invoke.
 */
package com.elnoren.core.util;

import android.database.Cursor;

import java.lang.reflect.Method;

final class FloatColumnSetter extends AndroidUtils.ColumnSetter {

    FloatColumnSetter(Method method) {
        super(method);
    }

    @Override
    Object readColumn(Cursor cursor, String columnName) {
        return cursor.getFloat(cursor.getColumnIndex(columnName));
    }

}
