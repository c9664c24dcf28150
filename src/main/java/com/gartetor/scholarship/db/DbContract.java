/*
 * Describes the search-history database: its file name and version, an abstract table spec that
 * reports a table's name, column names and column types, and one concrete spec for the
 * search_history table. DbManager reads that spec to create the table or to extend it.
 */
package com.gartetor.scholarship.db;

import android.provider.BaseColumns;

public class DbContract {
    /**
     * Both values match the literals DbManager passes to its open helper.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "scholarship.sqlite3";

    private DbContract() {
    }

    /**
     * The private constructor means only classes nested inside DbContract can extend this spec.
     */
    public static abstract class TableBase
            implements BaseColumns {
        private TableBase() {
        }

        public abstract String getTableName();

        public abstract String[] getColumns();

        public abstract String[] getColumnTypes();
    }

    public static final class SearchHistoryTable
            extends DbContract.TableBase {
        public static final String TABLE_NAME = "search_history";
        public static final String COLUMN_KEYWORD = "keyword";
        public static final String COLUMN_CHANNEL = "channel";
        public static final String COLUMN_COUNT = "count";
        public static final String COLUMN_SEARCH_TIME = "searchTime";

        public static final String[] COLUMN_NAMES = {COLUMN_KEYWORD, COLUMN_CHANNEL, COLUMN_COUNT, COLUMN_SEARCH_TIME};
        /**
         * Paired with COLUMN_NAMES by index. Each type begins with a space, so a name followed by
         * its type reads as one column definition, e.g. "keyword text".
         */
        public static final String[] COLUMN_TYPES = {" text", " integer", " integer", " integer"};

        public SearchHistoryTable() {
        }

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumns() {
            return COLUMN_NAMES;
        }

        @Override
        public String[] getColumnTypes() {
            return COLUMN_TYPES;
        }
    }
}
