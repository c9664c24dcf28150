/*
 * Builds a new PersonGroup from the current cursor row, reading the six ContactLabelTable columns
 * by their literal names. mapRow is the untyped entry point and delegates to readRow.
 */
package com.elnoren.mobile.contacts.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.contacts.PersonGroup;

final class PersonGroupRowMapper extends AbstractRowMapper {

    @Override
    public Object mapRow(final Cursor cursor) throws SQLiteException {
        return readRow(cursor);
    }

    public PersonGroup readRow(final Cursor resultSet) throws SQLiteException {
        final PersonGroup ppl = new PersonGroup();
        ppl.setId(getInt(resultSet, "id"));
        ppl.setName(getString(resultSet, "name"));
        ppl.setCnt(getInt(resultSet, "cnt"));
        ppl.setNorder(getInt(resultSet, "norder"));
        // The time columns use ContactLabelTable's underscore names and are read as long.
        ppl.setInserttime(getLong(resultSet, "insert_time"));
        ppl.setUpdatetime(getLong(resultSet, "update_time"));
        return ppl;
    }
}
