package com.elnoren.mobile.group;

import java.util.List;

/**
 * The pinned topics of a group and the user's rights in it.
 */
public class TopTopicList {
    private List<Topic> list;
    private UserAuth userAuth;

    public TopTopicList() {
    }

    public List<Topic> getList() {
        return list;
    }

    public void setList(List<Topic> list) {
        this.list = list;
    }

    public UserAuth getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(UserAuth userAuth) {
        this.userAuth = userAuth;
    }
}
