/*
 * Turns one cursor row of the resource table into a Resource. It reads each field with the base
 * class's typed getters, passing the ResourceTable column name. ResourceDao creates one instance
 * and calls mapRow for every row its list and lookup queries return.
 */
package com.elnoren.mobile.resource.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.resource.Resource;

class ResourceRowMapper extends AbstractRowMapper {
    final ResourceDao dao;

    ResourceRowMapper(ResourceDao dao) {
        this.dao = dao;
    }

    @Override
    public Object mapRow(Cursor cursor) throws SQLiteException{
        return readResource(cursor);
    }

    /**
     * Returns null for a null cursor. Otherwise it reads the ten fields that toContentValues
     * writes: folderId is read as a long into cfid, and _flag goes into the flag field. The four
     * count columns are not read back.
     */
    public Resource readResource(Cursor cursor) throws SQLiteException {
        Resource resource = null;
        if(cursor != null){
            resource = new Resource();
            resource.setOwner(getString(cursor, ResourceTable.OWNER));
            resource.setUnitId(getString(cursor, ResourceTable.UNIT_ID));
            resource.setCataid(getString(cursor, ResourceTable.CATA_ID));
            resource.setCataName(getString(cursor, ResourceTable.CATA_NAME));
            resource.setKey(getString(cursor, ResourceTable.KEY));
            resource.setCfid(getLong(cursor, ResourceTable.FOLDER_ID));
            resource.setContent(getString(cursor, ResourceTable.CONTENT));
            resource.setOrder(getInt(cursor, ResourceTable.RES_ORDER));
            resource.setTopsign(getInt(cursor, ResourceTable.TOP_SIGN));
            resource.set_flag(getInt(cursor, ResourceTable.FLAG_COLUMN));
        }
        return resource;
    }
}
