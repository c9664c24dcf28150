package com.elnoren.core.dao;

import com.elnoren.core.b.AbstractRowMapper;

/**
 * The same by-name row mapper under the name the note mappers use.
 */
public abstract class BaseRowMapper<T> extends AbstractRowMapper<T> {
}
