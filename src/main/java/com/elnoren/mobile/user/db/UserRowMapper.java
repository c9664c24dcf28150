/*
 * Builds a UserInfo from the current row of a user-table cursor. It reads each column by its
 * UserTable name through the inherited getString and getInt helpers and decrypts the stored
 * password.
 */
package com.elnoren.mobile.user.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.util.CryptoUtils;

final class UserRowMapper extends AbstractRowMapper {
    /**
     * Entry point used through UserDao.USER_MAPPER; the returned object is always a UserInfo.
     */
    @Override
    public Object mapRow(Cursor cursor) throws SQLiteException {
        return cursorToUser(cursor);
    }

    /**
     * 从Cursor中获取UserInfo数据
     *
     * @param cursor Cursor
     * @return UserInfo
     * @throws SQLiteException
     */
    public UserInfo cursorToUser(Cursor cursor) throws SQLiteException {
        // A fresh object per row, so mapped users share no state.
        final UserInfo userInfo = new UserInfo();
        userInfo.setUnitId(getString(cursor, UserTable.COL_UNIT_ID));
        userInfo.setId(getString(cursor, UserTable.COL_ID));
        userInfo.setPuid(getString(cursor, UserTable.COL_PUID));
        userInfo.setName(getString(cursor, UserTable.COL_NAME));
        // Only a non-empty value is decrypted, using the same key literal that UserDao encrypts
        // with. A null or empty column is passed on as it is.
        String password = getString(cursor, UserTable.COL_PASSWORD);
        if (!TextUtils.isEmpty(password)) {
            password = CryptoUtils.desDecryptFromBase64(password, "!(**)#!#");
        }
        userInfo.setPassword(password);
        userInfo.setCxId(getString(cursor, UserTable.COL_CX_ID));
        userInfo.setRoleId(getString(cursor, UserTable.COL_ROLE_ID));
        userInfo.setRealName(getString(cursor, UserTable.COL_REAL_NAME));
        userInfo.setNickName(getString(cursor, UserTable.COL_NICK_NAME));
        userInfo.setDepartment(getString(cursor, UserTable.COL_DEPARTMENT));
        userInfo.setEmail(getString(cursor, UserTable.COL_EMAIL));
        userInfo.setPhone(getString(cursor, UserTable.COL_PHONE));
        userInfo.setAvatarUrl(getString(cursor, UserTable.COL_AVATAR_URL));
        userInfo.setSex(getInt(cursor, UserTable.COL_SEX));
        userInfo.setAccountType(getInt(cursor, UserTable.COL_ACCOUNT_TYPE));
        userInfo.setType(getInt(cursor, UserTable.COL_TYPE));
        userInfo.setRights(getInt(cursor, UserTable.COL_RIGHTS));
        userInfo.setJsonString(getString(cursor, UserTable.COL_JSON_STRING));
        userInfo.setInvitecode(getString(cursor, UserTable.COL_INVITECODE));
        userInfo.setCodeInfo(getString(cursor, UserTable.COL_CODE_INFO));
        userInfo.setUnitConfig(getString(cursor, UserTable.COL_UNIT_CONFIG));
        userInfo.setCodeInfos(getString(cursor, UserTable.COL_CODE_INFOS));
        userInfo.setUnitConfigInfo(getString(cursor, UserTable.COL_UNIT_CONFIG_INFO));
        userInfo.setCopyRight(getInt(cursor, UserTable.COL_COPY_RIGHT));
        return userInfo;
    }

}
