/*
 * Defines the table layout for the book download assist store: the table name, four column names
 * and a matching array of four " text" strings returned as its indexes, with no unique columns.
 */
package com.elnoren.mobile.downloadassist;

import com.elnoren.core.b.TableContract;

public class DownloadAssistConfig extends TableContract {
    public static String assistName = "bookDownloadAssist";

    public static String dxNumberKey = "dxNumber";
    public static String unitIdKey = "unitId";
    public static String ssidKey = "ssid";
    public static String extraKey = "d";

    public static final String[] keys = {
            dxNumberKey, unitIdKey, ssidKey, extraKey};

    /**
     * Holds one entry for each entry of keys, in the same order.
     */
    public static final String[] placeholderTexts = {

            " text", " text", " text", " text"
    };

    @Override
    public String getTableName() {
        return assistName;
    }

    @Override
    public String[] getColumnNames() {
        return keys;
    }

    @Override
    public String[] getIndexes() {
        return placeholderTexts;
    }

    @Override
    public String[] getUniqueColumns() {
        // Returns null rather than an empty array when there are no unique columns.
        return null;
    }
}
