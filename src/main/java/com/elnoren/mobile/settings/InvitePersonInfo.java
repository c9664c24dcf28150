package com.elnoren.mobile.settings;

/**
 * A person who joined with the user's invitation code, as the invite list returns it.
 */
public class InvitePersonInfo {
    private String uid;
    private String name;
    private String pic;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
