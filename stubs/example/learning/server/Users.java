// Part of the stand-in for the maker's server: the accounts, which several parts share. Sign-in
// is a plain stand-in: the first sign-in of a name makes its account, and every sign-in of it
// signs that account in. Each account is a JSON object in the store's "users" list, with "uid",
// "puid", "name", "nick" and "fid" (its unit); the routes add what their parts keep on it.
package example.learning.server;

import org.json.JSONException;
import org.json.JSONObject;

public class Users {
    /** The cookie that a sign-in sets, naming the user's uid. */
    public static final String COOKIE = "standin_uid";

    private final Store store;
    private JSONObject current;

    Users(Store store) {
        this.store = store;
    }

    /** Signs in the account of the name in the unit, made on its first sign-in. */
    public synchronized JSONObject signIn(String name, String unitId) {
        JSONObject user = store.get("users", "name", name);
        try {
            if (user == null) {
                user = new JSONObject();
                user.put("uid", store.newId());
                user.put("puid", store.newId());
                user.put("name", name);
                user.put("nick", name);
                store.add("users", "uid", user);
            }
            if (unitId != null && !unitId.isEmpty()) {
                user.put("fid", unitId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        current = user;
        return user;
    }

    /** The account of the uid or puid, or null. */
    public JSONObject find(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        JSONObject user = store.get("users", "uid", id);
        return user != null ? user : store.get("users", "puid", id);
    }

    /** The account signed in last, or null. */
    public synchronized JSONObject current() {
        return current;
    }
}
