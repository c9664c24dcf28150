/*
 * Turns the current cursor row of a ContactTable-shaped query into a new ContactPersonInfo. It
 * reads all 24 ContactTable columns by name through the AbstractRowMapper helpers. mapRow is the
 * untyped entry point, and readRow does the work with a typed result.
 */
package com.elnoren.mobile.contacts.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.contacts.ContactPersonInfo;

final class ContactPersonRowMapper extends AbstractRowMapper {

    @Override
    public Object mapRow(final Cursor cursor) throws SQLiteException {
        return readRow(cursor);
    }

    /**
     * The column names are written as literals rather than through the ContactTable constants, so
     * renaming a column there means editing this list too. gid and eachother are never read, so
     * those fields keep whatever a new ContactPersonInfo starts with.
     */
    public ContactPersonInfo readRow(final Cursor resultSet) throws SQLiteException {
        final ContactPersonInfo ppl = new ContactPersonInfo();

        ppl.setId(getInt(resultSet, "id"));
        ppl.setUid(getString(resultSet, "uid"));
        ppl.setPuid(getString(resultSet, "puid"));
        ppl.setFid(getString(resultSet, "fid"));
        ppl.setDxfid(getString(resultSet, "dxfid"));
        ppl.setPpfid(getString(resultSet, "ppfid"));
        ppl.setName(getString(resultSet, "name"));
        ppl.setNick(getString(resultSet, "nick"));
        ppl.setCata(getInt(resultSet, "cata"));
        ppl.setPhone(getString(resultSet, "phone"));
        ppl.setEmail(getString(resultSet, "email"));
        ppl.setFullpinyin(getString(resultSet, "fullpinyin"));
        ppl.setSimplepinyin(getString(resultSet, "simplepinyin"));
        ppl.setDept(getString(resultSet, "dept"));
        ppl.setRights(getString(resultSet, "rights"));
        ppl.setPic(getString(resultSet, "pic"));
        ppl.setType(getInt(resultSet, "type"));
        ppl.setSex(getInt(resultSet, "sex"));
        ppl.setStatus(getInt(resultSet, "status"));
        ppl.setSchoolname(getString(resultSet, "schoolname"));
        ppl.setTopsign(getInt(resultSet, "topsign"));
        // The two time columns are read as long, and the other integer columns as int.
        ppl.setInsertTime(getLong(resultSet, "insertTime"));
        ppl.setAttentionTime(getLong(resultSet, "attentionTime"));
        ppl.setAlias(getString(resultSet, "alias"));
        return ppl;
    }

}
