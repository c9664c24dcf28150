package com.elnoren.email.constants;

/**
 * The column names of elnoren_mail.db under the name EmailDbHelper uses; see
 * com.elnoren.email.schema.DbColumns.
 */
public interface DbColumns extends com.elnoren.email.schema.DbColumns {
}
