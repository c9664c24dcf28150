/*
 * Opens the app's main SQLite database as one shared SQLiteOpenHelper and builds its schema from
 * the contract list in contracts(). A fresh database gets every listed table in onCreate. On a
 * version change, onUpgrade walks the same list: each missing table is created, and each existing
 * one is passed to TableHelper.upgradeTable unless its contract's shouldUpgrade returns true. The
 * DAO bases reach the database through getInstance, and each accessor here returns one of the
 * framework's two handles, readable or writable.
 */
package com.elnoren.mobile.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.core.b.TableContract;
import com.elnoren.core.b.TableHelper;
import com.elnoren.mobile.chat.db.ChatGroupTable;
import com.elnoren.mobile.chat.db.ConversationFolderTable;
import com.elnoren.mobile.chat.db.ConversationItemTable;
import com.elnoren.mobile.contacts.dao.ContactExtraTable;
import com.elnoren.mobile.contacts.dao.ContactGroupTable;
import com.elnoren.mobile.contacts.dao.ContactLabelTable;
import com.elnoren.mobile.contacts.dao.ContactTable;
import com.elnoren.mobile.login.auth.db.AuthTable;
import com.elnoren.mobile.note.db.DynamicCacheTable;
import com.elnoren.mobile.note.db.FileRelationTable;
import com.elnoren.mobile.note.db.Note2Table;
import com.elnoren.mobile.note.db.NoteBookTable;
import com.elnoren.mobile.note.db.NoteBookTable2;
import com.elnoren.mobile.note.db.NoteImgsTable;
import com.elnoren.mobile.note.db.NoteHisTable;
import com.elnoren.mobile.note.db.NoteTable;
import com.elnoren.mobile.note.db.ThreadLogTable;
import com.elnoren.mobile.resource.cache.HomeResourceJsonTable;
import com.elnoren.mobile.resource.cache.HomeResourceTable;
import com.elnoren.mobile.resource.cache.ResControlTable;
import com.elnoren.mobile.resource.cache.ResCourseTable;
import com.elnoren.mobile.resource.cache.ResourceLogTable;
import com.elnoren.mobile.resource.cache.ResourceTable;
import com.elnoren.mobile.resource.cache.SubjectTable;
import com.elnoren.mobile.resource.cache.SystemAppTable;
import com.elnoren.mobile.resource.flower.dao.PetalStandardTable;
import com.elnoren.mobile.search.dao.SearchHistoryTable;
import com.elnoren.mobile.unit.db.UnitTable;
import com.elnoren.mobile.user.db.UserTable;

/**
 * The app's main database: one table for each schema class below. On an upgrade a table whose
 * schema does not rebuild it itself (shouldUpgrade) gets the columns it lacks.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    /**
     * The on-disk file name; a different name would open a separate, empty database.
     */
    public static final String DATABASE_NAME = "mobile.db";
    /** NoteTable and NoteBookTable2 move their rows for databases older than 65. */
    public static final int DATABASE_VERSION = 65;

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static DatabaseManager instance;
    private final Context context;

    /**
     * Synchronized so two threads calling first at once still build a single helper. The
     * application context is stored so the singleton holds no Activity.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper does not open the file here; the first getReadableDatabase or
     * getWritableDatabase call opens it and runs onCreate or onUpgrade as the stored version
     * requires.
     */
    private DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Builds new contract objects on each call, and onCreate creates tables in this array order. A
     * new table belongs in this list. An existing install runs onUpgrade, and so gets the table,
     * only when DATABASE_VERSION is raised.
     */
    static TableContract[] contracts() {
        return new TableContract[]{new UserTable(), new UnitTable(), new AuthTable(),
                new ChatGroupTable(), new ConversationFolderTable(), new ConversationItemTable(),
                new ContactTable(), new ContactExtraTable(), new ContactGroupTable(), new ContactLabelTable(),
                new NoteTable(), new Note2Table(), new NoteBookTable(), new NoteBookTable2(), new NoteImgsTable(), new NoteHisTable(),
                new ThreadLogTable(), new DynamicCacheTable(), new FileRelationTable(),
                new ResourceTable(), new HomeResourceTable(), new HomeResourceJsonTable(), new ResControlTable(),
                new ResCourseTable(), new ResourceLogTable(), new SubjectTable(), new SystemAppTable(),
                new PetalStandardTable(), new SearchHistoryTable()};
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file has no tables yet.
        for (TableContract contract : contracts()) {
            TableHelper.createTable(db, contract, contract.getTableName());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (TableContract contract : contracts()) {
            // A table added to contracts() after the install's old version is created fresh here
            // rather than upgraded.
            if (!TableHelper.tableExists(db, contract.getTableName())) {
                TableHelper.createTable(db, contract, contract.getTableName());
            } else if (!contract.shouldUpgrade(db, oldVersion, newVersion)) {
                // oldVersion and newVersion are not passed on, so upgradeTable works only from the
                // contract and the table as it is now.
                TableHelper.upgradeTable(db, contract, contract.getTableName());
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * All six accessors delegate to the two SQLiteOpenHelper methods. The first call may open the
     * file and run onCreate or onUpgrade, so it can take noticeably longer than later calls.
     */
    public SQLiteDatabase getReadableDb() {
        return getReadableDatabase();
    }

    public SQLiteDatabase getWritableDb() {
        return getWritableDatabase();
    }

    public SQLiteDatabase getReadable() {
        return getReadableDatabase();
    }

    public SQLiteDatabase getWritable() {
        return getWritableDatabase();
    }

    public SQLiteDatabase openReadable() {
        return getReadableDatabase();
    }

    public SQLiteDatabase openWritable() {
        return getWritableDatabase();
    }
}
