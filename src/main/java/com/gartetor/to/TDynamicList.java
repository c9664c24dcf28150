package com.gartetor.to;

import java.util.List;

/**
 * One page of a dynamic (activity feed) list.
 */
public class TDynamicList<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
