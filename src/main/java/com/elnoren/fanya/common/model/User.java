package com.elnoren.fanya.common.model;

import java.io.Serializable;

/**
 * The signed-in user of the course client, parsed from the login answer (kept whole in
 * jsonString), or an error message (msg) when the login failed.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String userid;
    public String username;
    public String name;
    public String email;
    public String password;
    public String roleid;
    public String schoolid;
    public String system;
    public String imageurl;
    public String title;
    public String department;
    public String clazz;
    public String jsonString;
    public String msg;

    public User() {
    }

    public User(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
