/*
 * Stores and reads user records in one SQLite table through a single process-wide instance. Reads
 * run a query on the readable database and hand the cursor, with USER_MAPPER, to the inherited get
 * or exist helper. Writes build ContentValues and report success as a positive row id or
 * affected-row count. Full-row writes go through toContentValues, which DES-encrypts the password
 * to Base64 with PASSWORD_KEY. UserRowMapper reverses this with its own copy of the key literal,
 * so the two must change together.
 */
package com.elnoren.mobile.user.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.database.BaseDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.util.CryptoUtils;

import static com.elnoren.mobile.user.db.UserTable.*;

public class UserDao extends BaseDao {
    private static UserDao instance;
    /**
     * Symmetric key for the password column. UserRowMapper decrypts with its own copy of this
     * literal, so stored rows stop decrypting if only one side changes.
     */
    private static final String PASSWORD_KEY = "!(**)#!#";
    /**
     * Shared mapper that turns a cursor row into a UserInfo for every lookup below.
     */
    public static final RowMapper<UserInfo> USER_MAPPER = new UserRowMapper();

    /**
     * Creates the instance lazily under a class lock, checking twice so that calls after the first
     * skip the lock. It keeps the application context, so the long-lived instance does not hold
     * the caller's Activity.
     */
    public static UserDao getInstance(Context context) {
        if (instance == null) {
            synchronized (UserDao.class) {
                if (instance == null) {
                    instance = new UserDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private UserDao(Context context) {
        super(context);
    }

    /**
     * The query has no selection and no ordering, so the row returned depends on what the
     * inherited get takes from the cursor and on SQLite's natural row order.
     */
    public UserInfo getFirstUser() {
        return get(dbHelper.getReadableDb().query(TABLE_NAME, null, null,
                        null, null, null, null),
                USER_MAPPER);
    }

    public UserInfo getUserById(String id) {
        return get(dbHelper.getReadableDb().query(TABLE_NAME, null, COL_ID + " = ?",
                        new String[]{id}, null, null, null),
                USER_MAPPER);
    }

    public UserInfo getUserByName(String name) {
        return get(dbHelper.getReadableDb().query(TABLE_NAME, null, COL_NAME + " = ?",
                        new String[]{name}, null, null, null),
                USER_MAPPER);
    }

    public boolean insertUser(UserInfo userInfo) {
        // SQLiteDatabase.insert returns -1 on failure, so only a real row id counts as success.
        long id = dbHelper.getWritableDb().insert(TABLE_NAME, null, toContentValues(userInfo));
        return id > 0;
    }

    /**
     * Matches on the id carried in userInfo. toContentValues skips an empty password, so an update
     * without one keeps the stored password instead of clearing it.
     */
    public boolean updateUser(UserInfo userInfo) {
        int count = dbHelper.getWritableDb().update(TABLE_NAME, toContentValues(userInfo),
                COL_ID + " = ?", new String[]{userInfo.getId()});
        return count > 0;
    }

    /**
     * Changes only the real-name column of the row with this id and leaves its other columns as
     * stored.
     */
    public boolean updateRealName(String id, String realName) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues values = new ContentValues();
        values.put(COL_REAL_NAME, realName);
        int count = db.update(TABLE_NAME, values, COL_ID + " = ?", new String[]{id});
        return count > 0;
    }

    public boolean updateCodeInfo(UserInfo userInfo) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues values = new ContentValues();
        values.put(COL_CODE_INFO, userInfo.getCodeInfo());
        int count = db.update(TABLE_NAME, values, COL_ID + " = ?", new String[]{userInfo.getId()});
        return count > 0;
    }

    public boolean updateCodeInfos(UserInfo userInfo) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues values = new ContentValues();
        values.put(COL_CODE_INFOS, userInfo.getCodeInfos());
        int count = db.update(TABLE_NAME, values, COL_ID + " = ?", new String[]{userInfo.getId()});
        return count > 0;
    }

    /**
     * True when the id query finds a row, as judged by the inherited exist helper.
     */
    public boolean hasUser(String id) {
        Cursor cursor = dbHelper.getReadableDb().query(TABLE_NAME, null, COL_ID + " = ?",
                new String[]{id}, null, null, null);
        return exist(cursor);
    }

    public boolean deleteUser(String id) {
        int count = dbHelper.getWritableDb().delete(TABLE_NAME, COL_ID + " = ?", new String[]{id});
        return count > 0;
    }

    public boolean deleteAllUsers() {
        // A null where clause removes every row of the table.
        int count = dbHelper.getWritableDb().delete(TABLE_NAME, null, null);
        return count > 0;
    }

    /**
     * Maps each table column one-to-one from userInfo, except the password. The password is stored
     * only as DES ciphertext in Base64 and is left out entirely when null or empty. An insert then
     * leaves that column unset, and an update leaves it untouched.
     */
    private ContentValues toContentValues(UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put(COL_UNIT_ID, userInfo.getUnitId());
        values.put(COL_ID, userInfo.getId());
        values.put(COL_PUID, userInfo.getPuid());
        values.put(COL_NAME, userInfo.getName());
        if (!TextUtils.isEmpty(userInfo.getPassword())) {
            values.put(COL_PASSWORD, CryptoUtils.desEncryptToBase64(userInfo.getPassword(), PASSWORD_KEY));
        }
        values.put(COL_CX_ID, userInfo.getCxId());
        values.put(COL_ROLE_ID, userInfo.getRoleId());
        values.put(COL_REAL_NAME, userInfo.getRealName());
        values.put(COL_NICK_NAME, userInfo.getNickName());
        values.put(COL_DEPARTMENT, userInfo.getDepartment());
        values.put(COL_EMAIL, userInfo.getEmail());
        values.put(COL_PHONE, userInfo.getPhone());
        values.put(COL_AVATAR_URL, userInfo.getAvatarUrl());
        values.put(COL_SEX, userInfo.getSex());
        values.put(COL_TYPE, userInfo.getType());
        values.put(COL_ACCOUNT_TYPE, userInfo.getAccountType());
        values.put(COL_RIGHTS, userInfo.getRights());
        values.put(COL_JSON_STRING, userInfo.getJsonString());
        values.put(COL_INVITECODE, userInfo.getInvitecode());
        values.put(COL_CODE_INFO, userInfo.getCodeInfo());
        values.put(COL_UNIT_CONFIG, userInfo.getUnitConfig());
        values.put(COL_CODE_INFOS, userInfo.getCodeInfos());
        values.put(COL_UNIT_CONFIG_INFO, userInfo.getUnitConfigInfo());
        values.put(COL_COPY_RIGHT, userInfo.getCopyRight());
        return values;
    }

}
