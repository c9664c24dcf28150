/*
 * Reads and writes people in the ContactPersonInfo table, where one uid can have rows under
 * several category numbers (cata), through a single process-wide instance. Lookups by uid, name or
 * puid check ContactCache first and put the database row into that cache on a miss, and several
 * writes push the saved or re-read person into the cache as well. queryGrouped merges a person's
 * rows across categories into one result whose cata is the sum of the merged values. Batch writers
 * use one transaction that commits only if no insert fails, and loadUidsInBackground hands
 * uncached uids to PersonUidLoadTask.
 */
package com.elnoren.mobile.contacts.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.contacts.ContactCache;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.database.BaseDao;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.util.PrefsUtils;
import com.gartetor.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PersonDao extends BaseDao {
	private static final String TAG = "ContactPersonInfoDao";

	private static PersonDao instance;

	public static final RowMapper<ContactPersonInfo> rowMapper = new ContactPersonRowMapper();

	private PersonDao(Context context) {
		super(context);
	}

	public static synchronized PersonDao getInstance(Context context) {
		if (instance == null) {
			instance = new PersonDao(context.getApplicationContext());
		}
		return instance;
	}

	public List<ContactPersonInfo> listAll() {
		final SQLiteDatabase db = databaseManager.getReadableDatabase();
		// Rows without an id are left out; saveNameAndPic and saveProfile never write the id
		// column.
		Cursor cursor = db.query("ContactPersonInfo", null, "id is not null ", null, null, null, null);
		return query(cursor, rowMapper);
	}

	public List<ContactPersonInfo> listByCata(int cata) {
		final SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor cursor = db.query("ContactPersonInfo", null, "cata=?", new String[] { cata + "" }, null, null, null);
		return query(cursor, rowMapper);
	}

	/**
	 * true returns raw cata 1 rows; false merges cata 2 and 4 rows per person through
	 * queryGrouped, so someone stored under both comes back once with cata 6.
	 */
	public List<ContactPersonInfo> listByCategory(boolean one) {
		final SQLiteDatabase db = databaseManager.getReadableDatabase();
		if (one) {
			Cursor cursor = db.query("ContactPersonInfo", null, "cata=?", new String[] { "1" }, null, null, null);
			return query(cursor, rowMapper);
		} else {
			String selection = "cata=? or cata=?";
			String[] args = new String[] { "2", "4" };
			return queryGrouped(selection, args);
		}
	}

	/**
	 * Counts raw rows, not merged people, so with false a person stored under both 2 and 4 counts
	 * twice although listByCategory(false) returns them once.
	 */
	public int countByCategory(boolean one) {
		int count = 0;
		Cursor cursor = null;
		final SQLiteDatabase db = databaseManager.getReadableDatabase();
		if (one) {
			cursor = db.rawQuery("select count(1) from ContactPersonInfo where cata=?", new String[] { "1" });
		} else {
			cursor = db.rawQuery("select count(1) from ContactPersonInfo where cata=? or cata=?", new String[] { "2", "4" });
		}
		if (cursor != null && cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		return count;
	}

	public List<ContactPersonInfo> listVisible() {
		// cata below 8 leaves out the cata 8 rows that saveNameAndPic and saveProfile insert; what
		// remains is merged per person.
		String selection = "cata<8";
		return queryGrouped(selection, null);
	}

	// 按联系人字段分组，cata 取同一联系人各分类之和
	public List<ContactPersonInfo> queryGrouped(String selection, String[] args) {
		final SQLiteDatabase db = databaseManager.getReadableDatabase();
		// Only these thirteen columns are selected and grouped, so a person's rows merge only when
		// all thirteen agree; a difference in any, such as status, gives separate results. alias,
		// dept and the other unlisted columns are not in the result.
		String[] columns = new String[] { "uid", "name", "id", "puid", "nick", "phone", "email", "fullpinyin", "pic", "simplepinyin", "sex", "status", "schoolname" };
		StringBuilder sb = new StringBuilder();
		sb.append("select ");
		for (int i = 0; i < columns.length; i++) {
			sb.append(columns[i]).append(",");
		}
		// For selection "cata=? or cata=?" this builds: select uid,...,schoolname,sum(cata) as
		// cata from ContactPersonInfo where cata=? or cata=? group by uid,...,schoolname.
		sb.append("sum(").append("cata").append(") as ").append("cata").append(" from ");
		sb.append("ContactPersonInfo");
		// selection is inserted verbatim and must be valid SQL; its ? marks are bound from args,
		// which may be null when it has none.
		sb.append(" where ").append(selection);
		sb.append(" group by ");
		for (int i = 0; i < columns.length; i++) {
			sb.append(columns[i]);
			if (i < columns.length - 1) {
				sb.append(",");
			}
		}
		String sql = sb.toString();
		Cursor cursor = db.rawQuery(sql, args);
		return query(cursor, rowMapper);
	}

	public ContactPersonInfo getByUid(String uid) {
		// Cache first; on a miss the row read by get is passed to addContact before it is
		// returned.
		ContactPersonInfo person = ContactCache.getInstance().getContact(uid);
		if (person == null) {
			final SQLiteDatabase db = databaseManager.getReadableDatabase();
			final Cursor cursor = db.query("ContactPersonInfo", null, "uid=?", new String[] { uid }, null, null, null);
			person = get(cursor, rowMapper);
			ContactCache.getInstance().addContact(person);
		}
		return person;
	}

	public List<ContactPersonInfo> listByUids(List<String> uids) {
		List<ContactPersonInfo> conversations = null;
		if (uids != null && !uids.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			sb.append("(");
			for (int i = 0; i < uids.size(); i++) {
				String uid = uids.get(i);
				// Uids are inlined rather than bound: each is wrapped in single quotes with inner
				// quotes doubled, so a'b becomes 'a''b' and the list reads like ('x','a''b').
				// String.valueOf turns a null element into the text null.
				sb.append("'").append(String.valueOf(uid).replace("'", "''")).append("'");
				if (i < uids.size() - 1) {
					sb.append(",");
				}
			}
			sb.append(")");
			final SQLiteDatabase db = databaseManager.getReadableDatabase();
			final Cursor cursor = db.query("ContactPersonInfo", null, "uid in " + sb.toString(), null, null, null, null);
			conversations = query(cursor, rowMapper);
		} else {
			// A null or empty list gives an empty list without touching the database.
			conversations = new ArrayList<ContactPersonInfo>();
		}
		return conversations;
	}

	public void loadUidsInBackground(List<String> uids, TaskCallback callback, Executor executor) {
		// Changes the caller's list: walking from the end lets remove(i) drop entries without
		// shifting indexes still to be visited. A uid stays only if it is neither cached nor
		// fresh, and is then registered with addUid; whatever remains is loaded by
		// PersonUidLoadTask on the given executor, and the callback is never called when nothing
		// remains.
		for (int i = uids.size() - 1; i >= 0; i--) {
			String uid = uids.get(i);
			if (ContactCache.getInstance().getContact(uid) == null && !ContactCache.getInstance().isFresh(uid)) {
				ContactCache.getInstance().addUid(uid);
			} else {
				uids.remove(i);
			}
		}

		if (!uids.isEmpty()) {
			new PersonUidLoadTask(this, uids, callback).executeOnExecutor(executor);
		}
	}

	public List<ContactPersonInfo> listByName(String name) {
		final SQLiteDatabase db = databaseManager.getReadableDatabase();
		// Exact name match returning every row, with no cache involved.
		final Cursor cursor = db.query("ContactPersonInfo", null, "name=?", new String[] { name }, null, null, null);
		return query(cursor, rowMapper);
	}

	public ContactPersonInfo getByName(String name) {
		// Same cache-then-database path as getByUid, keyed on the exact name.
		ContactPersonInfo contact = ContactCache.getInstance().getContactByName(name);
		if (contact == null) {
			final SQLiteDatabase db = databaseManager.getReadableDatabase();
			final Cursor cursor = db.query("ContactPersonInfo", null, "name=?", new String[] { name }, null, null, null);
			contact = get(cursor, rowMapper);
			ContactCache.getInstance().addContact(contact);
		}
		return contact;
	}

	public ContactPersonInfo getByPuid(String puid) {
		// Same cache-then-database path as getByUid, keyed on puid.
		ContactPersonInfo contact = ContactCache.getInstance().getContactByPuid(puid);
		if (contact == null) {
			final SQLiteDatabase db = databaseManager.getReadableDatabase();
			final Cursor cursor = db.query("ContactPersonInfo", null, "puid=?", new String[] { puid }, null, null, null);
			contact = get(cursor, rowMapper);
			ContactCache.getInstance().addContact(contact);
		}
		return contact;
	}

	public ContactPersonInfo getByUidAndCata(String uid, int cata) {
		final SQLiteDatabase db = databaseManager.getReadableDatabase();
		// Skips the cache; saveAll relies on it to find the row for one exact uid and cata pair.
		final Cursor cursor = db.query("ContactPersonInfo", null, "uid=? and cata=?", new String[] { uid, cata + "" }, null, null, null);
		return get(cursor, rowMapper);
	}

	public List<ContactPersonInfo> searchVisible(String keyword) {
		List<ContactPersonInfo> list = null;
		// A null or empty keyword returns null, not an empty list. The keyword is wildcarded as in
		// DepartmentDao.searchByName and bound once per ? mark; fullpinyin has its spaces removed
		// before matching, so a stored "zhang san" matches the keyword "zhangsan".
		if (!TextUtils.isEmpty(keyword)) {
			keyword = "%" + keyword.replace(" ", "%") + "%";
			String selection = "cata<8 and (name like ? or simplepinyin like ? or replace(fullpinyin,' ','') like ? or phone like ? or email like ?  or alias like ?  or schoolname like ?)";
			list = queryGrouped(selection, new String[] { keyword, keyword, keyword, keyword, keyword, keyword, keyword });
		}
		return list;
	}

	public List<ContactPersonInfo> search(String keyword) {
		List<ContactPersonInfo> list = null;
		if (!TextUtils.isEmpty(keyword)) {
			keyword = "%" + keyword.replace(" ", "%") + "%";
			// Same as searchVisible without the cata<8 limit, so cata 8 rows are searched too; no
			// outer parentheses are needed because nothing else is and-ed with it.
			String selection = "name like ? or simplepinyin like ? or replace(fullpinyin,' ','') like ? or phone like ? or email like ?  or alias like ?  or schoolname like ?";
			list = queryGrouped(selection, new String[] { keyword, keyword, keyword, keyword, keyword, keyword, keyword });
		}
		return list;
	}

	public boolean insertPerson(ContactPersonInfo person) {
		// The cache is updated before the insert, so it holds the person even if the insert fails.
		ContactCache.getInstance().addContact(person);
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		final long rowID = db.insert("ContactPersonInfo", null, toContentValues(person));
		return rowID > 0;
	}

	public boolean saveAll(List<ContactPersonInfo> persons) {
		if (persons == null || persons.isEmpty()) {
			// A null or empty list returns false before any transaction starts.
			return false;
		}
		boolean result = true;
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		for (ContactPersonInfo person : persons) {
			if (person != null && !TextUtils.isEmpty(person.getUid())) {
				ContentValues values = toContentValues(person);
				// Any cata 8 row for this uid is deleted first, inside the same transaction.
				db.delete("ContactPersonInfo", "uid=? and cata =8", new String[] { person.getUid() });
				ContactPersonInfo old = getByUidAndCata(person.getUid(), person.getCata());
				// When a row for this uid and cata exists, its stored status replaces the incoming
				// one and the row is overwritten; otherwise a new row is inserted.
				if (old != null) {
					person.setStatus(old.getStatus());
					person.setCata(old.getCata());
					ContactCache.getInstance().addContact(person);
					db.update("ContactPersonInfo", toContentValues(person), "uid=? and cata=?", new String[] { person.getUid(), person.getCata() + "" });
				} else {
					final long rowID = db.insert("ContactPersonInfo", null, values);
					// Only a failed insert aborts and rolls back; update results are not checked,
					// and persons that are null or lack a uid are skipped.
					if (rowID <= 0) {
						result = false;
						break;
					}
				}
			}
		}
		if (result) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
		return result;
	}

	/**
	 * 批量插入联系人，并删除这些 uid 在 cata=8 下的记录
	 */
	public boolean insertFriends(List<ContactPersonInfo> list) {
		long startTime = System.currentTimeMillis();
		if (list == null || list.isEmpty()) {
			return false;
		}
		boolean result = true;
		StringBuilder uids = new StringBuilder();
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.beginTransaction();
		for (int i = 0; i < list.size(); i++) {
			ContactPersonInfo friend = list.get(i);
			if (friend != null && !TextUtils.isEmpty(friend.getUid())) {
				// Uids are double-quoted with inner quotes doubled. A comma is put before every
				// uid but the first, so the list never ends with a comma.
				if (uids.length() > 0) {
					uids.append(",");
				}
				uids.append("\"").append(friend.getUid().replace("\"", "\"\"")).append("\"");
				final long rowID = db.insert("ContactPersonInfo", null, toContentValues(friend));
				if (rowID <= 0) {
					result = false;
					break;
				}
			}
		}
		// Runs even after a failed insert broke the loop, but the transaction is then not marked
		// successful, so endTransaction undoes both the inserts and this delete.
		if (uids.length() > 0) {
			// For uids a and b the delete clause becomes cata =8 and uid in ("a","b").
			uids.insert(0, "(").append(")");
			// 删除这些 uid 在 cata=8 下的记录
			db.delete("ContactPersonInfo", "cata =8 and uid in " + uids.toString(), null);
		}
		if (result) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
		long endTime = System.currentTimeMillis();
		Log.d(TAG, "insertAllContactOrFriends:size=" + list.size() + " ; time=" + (endTime - startTime));
		return result;
	}

	public boolean deleteFriend(String uid) {
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		// Removes only the cata 2 row of this uid; its other categories and the cache are left as
		// they are.
		return db.delete("ContactPersonInfo", "uid=? and cata=2", new String[] { uid }) > 0;
	}

	public boolean updatePerson(ContactPersonInfo person) {
		ContactCache.getInstance().addContact(person);
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		// Rewrites every row with this uid, whatever its cata, with all columns including cata,
		// after caching the person.
		return db.update("ContactPersonInfo", toContentValues(person), "uid=?", new String[] { person.getUid() }) > 0;
	}

	public boolean savePerson(ContactPersonInfo person) {
		if (person == null) {
			return false;
		}
		// Existence comes from getByUid, which answers from ContactCache before the database and
		// caches a row it loads.
		final ContactPersonInfo existing = getByUid(person.getUid());
		return (existing != null) ? updatePerson(person) : insertPerson(person);
	}

	public boolean saveNameAndPic(String name, String uid, String pic) {
		boolean result = true;
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		Cursor cursor = db.query("ContactPersonInfo", null, "uid=?", new String[] { uid }, null, null, null);
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("name", name);
		values.put("pic", pic);
		// Existing rows for the uid, in every cata, get only name and pic replaced; with none, a
		// row holding just uid, name, pic and cata 8 is inserted. The cache is not updated here.
		if (cursor.getCount() > 0) {
			result = db.update("ContactPersonInfo", values, "uid=?", new String[] { uid }) > 0;
		} else {
			values.put("cata", 8);
			long rowID = db.insert("ContactPersonInfo", null, values);
			return rowID > 0;
		}
		return result;
	}

	public boolean saveProfile(UserProfile user) {
		boolean result = false;
		// user must be non-null; an empty uid returns false without touching the database.
		if (!TextUtils.isEmpty(user.getUid())) {
			final SQLiteDatabase db = databaseManager.getWritableDatabase();
			Cursor cursor = db.query("ContactPersonInfo", null, "uid=?", new String[] { user.getUid() }, null, null, null);
			if (cursor.getCount() > 0) {
				// Passing cata -1 makes profileToValues omit cata, so existing rows keep their
				// categories, while a new row is tagged cata 8. After a successful write the
				// stored row is read back and cached.
				result = db.update("ContactPersonInfo", profileToValues(user, -1), "uid=?", new String[] { user.getUid() }) > 0;
			} else {
				result = db.insert("ContactPersonInfo", null, profileToValues(user, 8)) > 0;
			}
			if (result) {
				Cursor c = db.query("ContactPersonInfo", null, "uid=?", new String[] { user.getUid() }, null, null, null);
				ContactPersonInfo person = get(c, rowMapper);
				ContactCache.getInstance().addContact(person);
			}
		}
		return result;
	}

	public boolean clearAll() {
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.delete("ContactPersonInfo", null, null);
		// Also removes the two preference entries; the cache itself is not cleared.
		PrefsUtils.remove(databaseManager.getContext(), "sp_key_friend_md5");
		PrefsUtils.remove(databaseManager.getContext(), "sp_key_dept_md5");
		return true;
	}

	public boolean deleteByCata(int cata) {
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.delete("ContactPersonInfo", "cata =?", new String[] { cata + "" });
		return true;
	}

	public boolean deleteFriendsAndDepts() {
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		// One statement doing what deleteCategoryOne and deleteCategoryTwoFour do together.
		db.delete("ContactPersonInfo", "cata =1 or cata =2 or cata =4", null);
		return true;
	}

	public boolean deleteCategoryOne() {
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.delete("ContactPersonInfo", "cata =1", null);
		return true;
	}

	public boolean deleteCategoryTwoFour() {
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.delete("ContactPersonInfo", "cata =2 or cata =4", null);
		return true;
	}

	public boolean updateAlias(String uid, String alias) {
		ContentValues values = new ContentValues();
		values.put("alias", alias);
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		boolean result = db.update("ContactPersonInfo", values, "uid=?", new String[] { uid }) > 0;
		// The row is re-read and cached only when the update changed something, so the cache then
		// carries the new alias.
		if (result) {
			Cursor cursor = db.query("ContactPersonInfo", null, "uid=?", new String[] { uid }, null, null, null);
			ContactPersonInfo person = get(cursor, rowMapper);
			ContactCache.getInstance().addContact(person);
		}
		return result;
	}

	public String getAliasByUid(String uid) {
		String alias = null;
		ContactPersonInfo person = ContactCache.getInstance().getContact(uid);
		if (person != null) {
			// A cached person with an empty alias is discarded and the database is asked instead.
			if (!TextUtils.isEmpty(person.getAlias())) {
				alias = person.getAlias();
				return alias;
			} else {
				person = null;
			}
		}
		if (person == null) {
			final SQLiteDatabase db = databaseManager.getReadableDatabase();
			List<ContactPersonInfo> list = query(db.query("ContactPersonInfo", null, "uid=?", new String[] { uid }, null, null, null), rowMapper);
			// Among the uid's rows the first with a non-empty alias wins and is cached; if none
			// has one, the last row read is cached and null is returned.
			if (list != null)
				for (ContactPersonInfo contact : list) {
					person = contact;
					if (!TextUtils.isEmpty(contact.getAlias())) {
						alias = contact.getAlias();
						ContactCache.getInstance().addContact(person);
						return alias;
					}
				}
			if (person != null) {
				ContactCache.getInstance().addContact(person);
			}
		}
		return alias;
	}

	public boolean updateAliasByPuid(String puid, String alias) {
		ContentValues values = new ContentValues();
		values.put("alias", alias);
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		boolean result = db.update("ContactPersonInfo", values, "puid=?", new String[] { puid }) > 0;
		// PersonInGroup rows with this puid get the same alias, but the returned result reflects
		// only the ContactPersonInfo update.
		db.update("PersonInGroup", values, "puid=?", new String[] { puid });
		if (result) {
			Cursor cursor = db.query("ContactPersonInfo", null, "puid=?", new String[] { puid }, null, null, null);
			ContactPersonInfo person = get(cursor, rowMapper);
			ContactCache.getInstance().addContact(person);
		}
		return result;
	}

	public String getAliasByPuid(String puid) {
		String alias = null;
		// An empty puid returns null. Otherwise the lookups run cache, then PersonInGroup rows,
		// then ContactPersonInfo rows, and the first non-empty alias found is cached and returned.
		if (!TextUtils.isEmpty(puid)) {
			ContactPersonInfo person = ContactCache.getInstance().getContactByPuid(puid);
			if (person != null) {
				if (!TextUtils.isEmpty(person.getAlias())) {
					alias = person.getAlias();
					return alias;
				} else {
					person = null;
				}
			}
			if (person == null) {
				final SQLiteDatabase db = databaseManager.getReadableDatabase();
				List<ContactPersonInfo> list = query(db.query("PersonInGroup", null, "puid=?", new String[] { puid }, null, null, null),
						rowMapper);
				if (list != null)
					for (ContactPersonInfo contact : list) {
						person = contact;
						if (!TextUtils.isEmpty(contact.getAlias())) {
							alias = contact.getAlias();
							ContactCache.getInstance().addContact(person);
							return alias;
						}
					}
				list = query(db.query("ContactPersonInfo", null, "puid=?", new String[] { puid }, null, null, null), rowMapper);
				if (list != null)
					for (ContactPersonInfo contact : list) {
						person = contact;
						if (!TextUtils.isEmpty(contact.getAlias())) {
							alias = contact.getAlias();
							ContactCache.getInstance().addContact(person);
							return alias;
						}
					}
				// With no alias found, the last row read from either table is cached.
				if (person != null) {
					ContactCache.getInstance().addContact(person);
				}
			}
		}
		return alias;
	}

	private ContentValues toContentValues(ContactPersonInfo person) {
		final ContentValues values = new ContentValues();
		// Every column, id and alias included, comes from the object, so updatePerson and saveAll
		// overwrite the stored alias with whatever the object holds.
		values.put("id", person.getId());
		values.put("uid", person.getUid());
		values.put("puid", person.getPuid());
		values.put("fid", person.getFid());
		values.put("dxfid", person.getDxfid());
		values.put("ppfid", person.getPpfid());
		values.put("name", person.getName());
		values.put("nick", person.getNick());
		values.put("cata", person.getCata());
		values.put("phone", person.getPhone());
		values.put("email", person.getEmail());
		values.put("fullpinyin", person.getFullpinyin());
		values.put("simplepinyin", person.getSimplepinyin());
		values.put("dept", person.getDept());
		values.put("rights", person.getRights());
		values.put("pic", person.getPic());
		values.put("type", person.getType());
		values.put("sex", person.getSex());
		values.put("status", person.getStatus());
		values.put("schoolname", person.getSchoolname());
		values.put("topsign", person.getTopsign());
		values.put("insertTime", person.getInsertTime());
		values.put("attentionTime", person.getAttentionTime());
		values.put("alias", person.getAlias());
		return values;
	}

	private ContentValues profileToValues(UserProfile user, int cata) {
		final ContentValues values = new ContentValues();
		values.put("uid", user.getUid());
		values.put("puid", user.getPuid());
		values.put("fid", user.getFid());
		values.put("name", user.getName());
		values.put("nick", user.getNick());
		// A cata of zero or below leaves the column out; the map also has no id, alias, status or
		// pinyin, so an update keeps those stored values.
		if (cata > 0) {
			values.put("cata", cata);
		}
		values.put("phone", user.getPhone());
		values.put("email", user.getEmail());
		values.put("dept", user.getDept());
		values.put("rights", user.getRights());
		values.put("pic", user.getPic());
		values.put("sex", user.getSex());
		values.put("schoolname", user.getSchoolname());
		return values;
	}
}
