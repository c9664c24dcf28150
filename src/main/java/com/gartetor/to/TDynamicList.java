package com.gartetor.to;

import java.util.List;

/**
 * One page of a dynamic (activity feed) list.
 */
public class TDynamicList<T> {

    private List<T> list;
    private Object index_Id;
    private Object index_updateTime;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    /** Where the next page starts: the id and update time of the last item. */
    public Object getIndex_Id() {
        return index_Id;
    }

    public Object getIndex_updateTime() {
        return index_updateTime;
    }
}
