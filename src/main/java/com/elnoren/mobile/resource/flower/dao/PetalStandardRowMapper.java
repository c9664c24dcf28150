/*
 * Turns the current cursor row into a PetalStandardValueItem for PetalStandardDao queries; mapRow
 * is the generic entry point and just returns readItem's result.
 */
package com.elnoren.mobile.resource.flower.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.resource.flower.PetalStandardValueItem;

class PetalStandardRowMapper  extends AbstractRowMapper {
    final PetalStandardDao owner;

    PetalStandardRowMapper(PetalStandardDao owner)
    {
        this.owner = owner;
    }

    @Override
    public Object mapRow(Cursor cursor) throws SQLiteException {
        return readItem(cursor);
    }


    /**
     * Reads six integer columns by name, so the column order of the query does not matter. The
     * petals image and id columns are not read.
     */
    public PetalStandardValueItem readItem(Cursor cursor) throws SQLiteException {
        PetalStandardValueItem item = new PetalStandardValueItem();
        item.setFlowerType(getInt(cursor, PetalStandardTable.COLUMN_FTYPE));
        item.setPetals(getInt(cursor, PetalStandardTable.COLUMN_PETALS));
        item.setStage(getInt(cursor, PetalStandardTable.COLUMN_STAGE));
        item.setSvalue(getInt(cursor, PetalStandardTable.COLUMN_SVALUE));

        item.setEvalue(getInt(cursor, PetalStandardTable.COLUMN_EVALUE));
        item.setPercentage(getInt(cursor, PetalStandardTable.COLUMN_PERCENTAGE));
        return item;
    }
}
