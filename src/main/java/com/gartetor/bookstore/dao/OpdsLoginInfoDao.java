package com.gartetor.bookstore.dao;

import android.content.Context;

import com.gartetor.bookstore.document.OpdsLoginInfo;

import java.util.List;

/**
 * OpdsLoginDao under the name its caller uses.
 */
public class OpdsLoginInfoDao {

    private final OpdsLoginDao dao;

    public OpdsLoginInfoDao(Context context) {
        dao = OpdsLoginDao.getInstance(context);
    }

    public List<OpdsLoginInfo> getAll() {
        return dao.getAll();
    }

    /** The shared database stays open for the others. */
    public void close() {
    }
}
