/*
 * Describes the note_imgs table: nine columns with matching SQL types, a text id and no unique
 * columns; shouldUpgrade is not overridden, so TableContract's own version applies.
 */
package com.elnoren.mobile.note.db;

import com.elnoren.core.b.TableContract;

public class NoteImgsTable extends TableContract {
    public static final String TABLE_NAME = "note_imgs";

    public static final String ID = "id";
    public static final String IMG_URL = "img_url";
    public static final String LITIMG = "litimg";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String LIT_HEIGHT = "lit_height";
    public static final String LIT_WIDTH = "lit_width";
    public static final String LOCAL_PATH = "local_path";
    public static final String LOCAL_FILE_TIME = "local_file_time";

    public static final String[] COLUMNS = {ID, IMG_URL, LITIMG, WIDTH, HEIGHT, LIT_HEIGHT, LIT_WIDTH, LOCAL_PATH, LOCAL_FILE_TIME};
    /**
     * Index-aligned with COLUMNS: width, height, lit_height, lit_width and local_file_time are
     * integers; the id is text, unlike the integer id in the note tables.
     */
    public static final String[] COLUMN_TYPES = {" text", " text", " text", " integer", " integer", " integer", " integer", " text", " integer"};

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public String[] getIndexes() {
        return COLUMN_TYPES;
    }

    @Override
    public String[] getUniqueColumns() {
        return null;
    }

}
