/*
 * Stores contacts per group in the PersonInGroup table (ContactExtraTable), where gid 0 marks a
 * contact with no group and any other gid marks a grouped one. A single shared instance reads
 * through the inherited database helper and query/get helpers with PersonInGroupRowMapper.
 * Single-row reads and writes also pass the contact to ContactCache, while the bulk insert and the
 * deletes touch only the table. savePerson looks up the uid and gid pair, then updates or inserts.
 * The replace methods delete one side of the gid split before inserting the new list.
 */
package com.elnoren.mobile.contacts.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.contacts.ContactCache;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.db.ContactChoiceActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonInGroupDao extends ContactChoiceActivity {
	private static final String TAG = "SqlitePersonInGroupDao";
    private static PersonInGroupDao instance;

    /**
     * Created lazily under the class lock and bound to the application context.
     */
    public static synchronized PersonInGroupDao getInstance(final Context context) {
        if (instance == null) {
            instance = new PersonInGroupDao(context.getApplicationContext());
        }
        return instance;
    }
	
    /**
     * A shared mapper that reads all 26 columns, gid and eachother included.
     */
    public static final RowMapper<ContactPersonInfo> rowMapper = new PersonInGroupRowMapper();
    
    private PersonInGroupDao(final Context context) {
        super(context);
    }

    /**
     * 根据是否分组查询
     * @param ungrouped true未作分组的联系人/false已作分组的联系人
     */
    public List<ContactPersonInfo> listByGroupState(boolean ungrouped) {
    	SQLiteDatabase database = dbHelper.getReadableDb();
    	// Both selections are fixed literals with no bind arguments: " gid = 0 " for ungrouped
    	// rows and " gid != 0 " for grouped ones.
    	if (ungrouped) {
    		return query(
                    database.query(ContactExtraTable.TABLE_NAME, null, ContactExtraTable.COLUMN_GID + " = 0 ", null, null, null, null),
                    rowMapper);
    	}
    	return query(
                database.query(ContactExtraTable.TABLE_NAME, null, ContactExtraTable.COLUMN_GID + " != 0 ", null, null, null, null),
                rowMapper);
    }

    public ContactPersonInfo getByUidAndGid(final String uid, final int gid) {
    	// The cache is keyed by uid alone and keeps no gid, so the row is always read from the
    	// table for the gid asked for.
    	SQLiteDatabase database = dbHelper.getReadableDb();
        // uid and gid go in as bind arguments, with the int gid turned into a string, so 7 becomes
        // "7". Whatever get returns is passed to the cache before being returned.
        ContactPersonInfo info = get(database.query(ContactExtraTable.TABLE_NAME, null,
                ContactExtraTable.COLUMN_UID + "=? and " + ContactExtraTable.COLUMN_GID + "=?", new String[] { uid, "" + gid }, null, null, null), rowMapper);
        ContactCache.getInstance().addContact(info);

        return info;
    }

    public boolean insertPerson(final ContactPersonInfo ppl) {
        // The cache is updated before the insert, whatever its outcome. The result is true only
        // when insert returns a row id above 0.
        ContactCache.getInstance().addContact(ppl);
        return dbHelper.getWritableDb().insert(ContactExtraTable.TABLE_NAME, null, toContentValues(ppl)) > 0;
    }

    /**
     * Synchronized on the instance, as deleteByGroupState is. All rows go in one transaction, and
     * null entries or entries with a null or empty uid are skipped. gid is not checked, so each
     * row lands on whichever side of the gid split its own gid puts it. Returns true for any
     * non-empty list and false for a null or empty one, and adds nothing to ContactCache.
     */
    public synchronized boolean insertAll(final List<ContactPersonInfo> ppls) {
        if (ppls != null && !ppls.isEmpty()) {
            final SQLiteDatabase db = dbHelper.getWritableDb();
            db.beginTransaction();
            for (final ContactPersonInfo ppl : ppls) {
                if (ppl != null && !TextUtils.isEmpty(ppl.getUid())) {
                    db.insert(ContactExtraTable.TABLE_NAME, null, toContentValues(ppl));
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return true;
        }
        return false;
    }
    
    /**
     * 替换已分组内联系人
     */
    public boolean replaceGrouped(final List<ContactPersonInfo> groupedPersons) {
		// The delete runs first and on its own, so a null or empty list still removes every
		// grouped row, and the method then returns false.
		deleteByGroupState(false);
		return insertAll(groupedPersons);
	}
    
    /**
     * 替换未分组内联系人
     */
    public boolean replaceUngrouped(final List<ContactPersonInfo> ungroupedPersons) {
		// Follows the same order as replaceGrouped but on the gid 0 rows, so the old ungrouped
		// rows are gone even when the new list is null or empty.
		deleteByGroupState(true);
		return insertAll(ungroupedPersons);
	}

    /**
     * Matches by uid and gid, so only this contact's row in its own group is overwritten.
     */
    public boolean updatePerson(final ContactPersonInfo ppl) {
        // The cache takes the new values before the update runs, even when no row matches. The
        // result is true only if a row changed.
        ContactCache.getInstance().addContact(ppl);
        return dbHelper.getWritableDb().update(ContactExtraTable.TABLE_NAME, toContentValues(ppl),
                ContactExtraTable.COLUMN_UID + "=? and " + ContactExtraTable.COLUMN_GID + "=?",
                new String[] { ppl.getUid(), "" + ppl.getGid() }) > 0;
    }

    public boolean savePerson(final ContactPersonInfo ppl) {
        if (ppl == null) {
            return false;
        }

        // Existence is checked through getByUidAndGid, which reads the row of that uid and gid.
        if (getByUidAndGid(ppl.getUid(), ppl.getGid()) != null) {
            // Both branches add ppl to the cache after the lookup has already added the stored
            // row, so ppl is the last value the cache receives.
            return updatePerson(ppl);
        } else {
            return insertPerson(ppl);
        }
    }

    public boolean deletePerson(final ContactPersonInfo ppl) {
        // A null contact returns false. Otherwise gid is turned into a string and passed along
        // with uid and puid, so gid 0 becomes "0".
        return ppl != null && deleteByIds(ppl.getUid(), ppl.getPuid(), ppl.getGid() + "");
    }

    /**
     * Builds the where clause from whichever of puid and uid are non-empty, and always ends with
     * gid. For example, uid "u1", an empty puid and gid "3" give "uid=? and gid=? " with arguments
     * u1 and 3. With both puid and uid empty, every row of that gid is deleted. Returns true only
     * if at least one row was removed.
     */
    public boolean deleteByIds(final String uid, final String puid, final String gid) {
        final StringBuilder sb = new StringBuilder();
        final List<String> values = new ArrayList<String>();
        if (!TextUtils.isEmpty(puid)) {
            sb.append(ContactExtraTable.COLUMN_PUID).append("=? and ");
            values.add(puid);
        }
        if (!TextUtils.isEmpty(uid)) {
            sb.append(ContactExtraTable.COLUMN_UID).append("=? and ");
            values.add(uid);
        }
        sb.append(ContactExtraTable.COLUMN_GID).append("=? ");
        values.add(gid);
        return dbHelper.getWritableDb().delete(ContactExtraTable.TABLE_NAME, sb.toString(), values.toArray(new String[0])) > 0;
    }

    /**
     * Always returns true, whatever was deleted.
     */
    public boolean deleteAll() {
        dbHelper.getWritableDb().delete(ContactExtraTable.TABLE_NAME, null, null);
        return true;
    }
    
    /**
     * Returns true whatever number of rows was removed. true selects the gid 0 rows and false
     * selects all others, matching listByGroupState.
     */
    public synchronized boolean deleteByGroupState(boolean ungrouped){
    	SQLiteDatabase db = dbHelper.getWritableDb();
    	if (ungrouped) {
    		db.delete(ContactExtraTable.TABLE_NAME, ContactExtraTable.COLUMN_GID + "=0", null); // gid=0 的属未分组联系人
		} else {
			db.delete(ContactExtraTable.TABLE_NAME, ContactExtraTable.COLUMN_GID + "!=0", null); // gid!=0 的属已分组联系人 
		}
        return true;
    }

    /**
     * The 24 shared columns are keyed through ContactTable's constants, whose strings equal
     * ContactExtraTable's. gid and eachother are keyed through ContactExtraTable. All 26 columns
     * are written, id included.
     */
    private ContentValues toContentValues(final ContactPersonInfo p) {
        final ContentValues values = new ContentValues();
        values.put(ContactTable.COLUMN_ID, p.getId());
        values.put(ContactTable.COLUMN_UID, p.getUid());
        values.put(ContactTable.COLUMN_PUID, p.getPuid());
        values.put(ContactTable.COLUMN_FID, p.getFid());
        values.put(ContactTable.COLUMN_DXFID, p.getDxfid());
        values.put(ContactTable.COLUMN_PPFID, p.getPpfid());
        values.put(ContactTable.COLUMN_NAME, p.getName());
        values.put(ContactTable.COLUMN_NICK, p.getNick());
        values.put(ContactTable.COLUMN_CATA, p.getCata());
        values.put(ContactTable.COLUMN_PHONE, p.getPhone());
        values.put(ContactTable.COLUMN_EMAIL, p.getEmail());
        values.put(ContactTable.COLUMN_FULLPINYIN, p.getFullpinyin());
        values.put(ContactTable.COLUMN_SIMPLEPINYIN, p.getSimplepinyin());
        values.put(ContactTable.COLUMN_DEPT, p.getDept());
        values.put(ContactTable.COLUMN_RIGHTS, p.getRights());
        values.put(ContactTable.COLUMN_PIC, p.getPic());
        values.put(ContactTable.COLUMN_TYPE, p.getType());
        values.put(ContactTable.COLUMN_SEX, p.getSex());
        values.put(ContactTable.COLUMN_STATUS, p.getStatus());
        values.put(ContactTable.COLUMN_SCHOOLNAME, p.getSchoolname());
        values.put(ContactTable.COLUMN_TOPSIGN, p.getTopsign());
        values.put(ContactTable.COLUMN_INSERT_TIME, p.getInsertTime());
        values.put(ContactTable.COLUMN_ATTENTION_TIME, p.getAttentionTime());
        values.put(ContactTable.COLUMN_ALIAS, p.getAlias());
        values.put(ContactExtraTable.COLUMN_GID, p.getGid());
        values.put(ContactExtraTable.COLUMN_EACHOTHER, p.getEachother());
        return values;
    }
}
