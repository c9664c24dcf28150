/*
 * Reads a named column as a byte array for the reflective column setter it extends.
 */
package com.elnoren.core.util;

import android.database.Cursor;

import java.lang.reflect.Method;

final class BlobColumnReader extends AndroidUtils.ColumnSetter {
    BlobColumnReader(Method m) {
        super(m);
    }

    @Override
    Object readColumn(Cursor cursor, String columnName) {
        return cursor.getBlob(cursor.getColumnIndex(columnName));
    }
}
