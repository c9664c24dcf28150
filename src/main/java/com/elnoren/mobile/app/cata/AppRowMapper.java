/*
 * Turns one cursor row of an app table into an AppInfo, reading each column by its AppTable name
 * through the AbstractRowMapper helpers. It reads the same columns that AppCache.toContentValues
 * writes.
 */
package com.elnoren.mobile.app.cata;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.app.AppInfo;

final class AppRowMapper extends AbstractRowMapper {
    public AppRowMapper() {
    }

    /**
     * This entry point for the query helpers returns the AppInfo built by readAppInfo, typed as
     * Object.
     */
    @Override
    public Object mapRow(Cursor cursor) throws SQLiteException {
        return this.readAppInfo(cursor);
    }

    /**
     * Columns are read by name, so the cursor must cover all of them, as AppCache's queries do
     * with a null projection.
     */
    public AppInfo readAppInfo(Cursor cursor) throws SQLiteException {
        AppInfo info = new AppInfo();
        info.setAid(this.getString(cursor, AppTable.COLUMN_AID));
        info.setAppId(this.getString(cursor, AppTable.COLUMN_APP_ID));
        info.setName(this.getString(cursor, AppTable.COLUMN_APP_NAME));
        info.setCataId(this.getString(cursor, AppTable.COLUMN_CATA_ID));
        info.setOwner(this.getString(cursor, AppTable.COLUMN_OWNER));
        info.setUnitId(this.getString(cursor, AppTable.COLUMN_UNIT_ID));
        info.setOrder(this.getInt(cursor, AppTable.COLUMN_SITE_ORDER));
        info.setUrl(this.getString(cursor, AppTable.COLUMN_APP_URL));
        info.setAvailable(this.getInt(cursor, AppTable.COLUMN_AVAILABLE));
        info.setResourceType(this.getInt(cursor, AppTable.COLUMN_RESOURCE_TYPE));
        info.setDescription(this.getString(cursor, AppTable.COLUMN_DESCRIPTION));
        info.setFocus(this.getInt(cursor, AppTable.COLUMN_FOCUS));
        info.setLoginId(this.getInt(cursor, AppTable.COLUMN_LOGIN_ID));
        info.setLogoUrl(this.getString(cursor, AppTable.COLUMN_LOGO_URL));
        info.setLoginUrl(this.getString(cursor, AppTable.COLUMN_LOGIN_URL));
        info.setNeedLogin(this.getInt(cursor, AppTable.COLUMN_NEED_LOGIN));
        info.setProperties(this.getString(cursor, AppTable.COLUMN_PROPERTIES));
        info.setUseClientTool(this.getInt(cursor, AppTable.COLUMN_USER_CLIENT_TOOL));
        info.setOtherConfig(this.getString(cursor, AppTable.COLUMN_OTHER_CONFIG));
        // addState is stored as an integer, and only the value 1 counts as added; AppCache always
        // writes 1.
        info.setAdded(this.getInt(cursor, AppTable.COLUMN_ADD_STATE) == 1);
        info.setUpdateTime(this.getLong(cursor, AppTable.COLUMN_UPDATE_TIME));
        info.setJsonStr(this.getString(cursor, AppTable.COLUMN_JSON_STR));
        return info;
    }
}
