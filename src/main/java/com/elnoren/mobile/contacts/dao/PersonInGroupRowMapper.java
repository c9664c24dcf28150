/*
 * Builds a new ContactPersonInfo from the current cursor row of the PersonInGroup table, reading
 * all 26 of its columns by literal name through the AbstractRowMapper helpers. PersonInGroupDao
 * uses it for every read. mapRow is the untyped entry point and delegates to readRow.
 */
package com.elnoren.mobile.contacts.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.contacts.ContactPersonInfo;

final class PersonInGroupRowMapper extends AbstractRowMapper {

    @Override
    public Object mapRow(final Cursor cursor) throws SQLiteException {
        return readRow(cursor);
    }

    /**
     * Makes the same 24 reads as ContactPersonRowMapper, in the same order, then reads gid and
     * eachother. Since no constants are used, the names must match ContactExtraTable's column
     * strings by hand.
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
        ppl.setInsertTime(getLong(resultSet, "insertTime"));
        ppl.setAttentionTime(getLong(resultSet, "attentionTime"));
        ppl.setAlias(getString(resultSet, "alias"));
        // gid comes back as an int, so a row read here can be handed to updatePerson or
        // deletePerson, which match on its uid and gid.
        ppl.setGid(getInt(resultSet, "gid"));
        ppl.setEachother(getInt(resultSet, "eachother"));
        return ppl;
    }

}
