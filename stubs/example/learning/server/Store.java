// Part of the stand-in for the maker's server: what the app sent and the server keeps, in
// memory, as named lists of JSON objects (groups, topics, replies, notes...), in the order they
// came. Ids are handed out here, one counter for all lists.
package example.learning.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    private final Map<String, List<JSONObject>> lists = new HashMap<String, List<JSONObject>>();
    private long lastId;

    /** A new id, never handed out before. */
    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    /** Adds the item to the list, after a new id in its "id" when it has none; the item. */
    public JSONObject add(String list, JSONObject item) {
        return add(list, "id", item);
    }

    /** Adds the item to the list, after a new id in its idKey when it has none; the item. */
    public synchronized JSONObject add(String list, String idKey, JSONObject item) {
        try {
            if (!item.has(idKey)) {
                item.put(idKey, newId());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        items(list).add(item);
        return item;
    }

    /** The items of the list, oldest first (a copy; the items themselves are the kept ones). */
    public synchronized List<JSONObject> list(String list) {
        return new ArrayList<JSONObject>(items(list));
    }

    public synchronized List<JSONObject> find(String list, Predicate<JSONObject> which) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject item : items(list)) {
            if (which.test(item)) {
                found.add(item);
            }
        }
        return found;
    }

    /** The first item whose key holds the value (compared as text), or null. */
    public JSONObject get(String list, String key, Object value) {
        List<JSONObject> found = find(list, is(key, value));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Removes the items; how many there were. */
    public synchronized int remove(String list, Predicate<JSONObject> which) {
        int removed = 0;
        for (Iterator<JSONObject> it = items(list).iterator(); it.hasNext(); ) {
            if (which.test(it.next())) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    /** Items whose key holds the value, compared as text; a null value matches none. */
    public static Predicate<JSONObject> is(final String key, final Object value) {
        return item -> value != null && item.has(key) && String.valueOf(value).equals(item.opt(key).toString());
    }

    private List<JSONObject> items(String list) {
        List<JSONObject> items = lists.get(list);
        if (items == null) {
            items = new ArrayList<JSONObject>();
            lists.put(list, items);
        }
        return items;
    }
}
