package com.gartetor.loader;

import android.content.Context;

import com.gartetor.common.JsonParser;
import com.gartetor.util.CommonUtils2;
import com.google.gson.internal.$Gson$Types;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the raw reply in a Result into its status, message and data, with the bean class that
 * the caller hands in. A reply is a JSON object: its status in "result" (or "status"), its
 * message in "msg" (or "message"; "errorMsg" when it failed) and its data in "data" or "msg".
 * A list is a JSON array, or an object whose "list" holds the items beside "allCount", "page"
 * and "pageCount".
 */
public class DataParser {

    /** Sets status and message from the reply; the JSON object, or null when there is none. */
    private static JSONObject status(Context context, Result result) {
        String raw = result.getRawData();
        if (raw == null || raw.trim().length() == 0) {
            result.setStatus(0);
            return null;
        }
        try {
            JSONObject json = new JSONObject(raw);
            int status;
            Object s = json.has("result") ? json.opt("result") : json.opt("status");
            if (s instanceof Boolean) {
                status = (Boolean) s ? 1 : 0;
            } else if (s instanceof Number) {
                status = ((Number) s).intValue();
            } else {
                status = s == null ? 0 : ("true".equalsIgnoreCase(s.toString()) ? 1 : parseInt(s.toString()));
            }
            result.setStatus(status);
            String message = status == 1 ? text(json, "msg", "message") : text(json, "errorMsg", "msg", "message");
            result.setMessage(message);
            return json;
        } catch (Exception e) {
            processError(context, result, e, null);
            return null;
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The first key that holds a plain value, as text. */
    private static String text(JSONObject json, String... keys) {
        for (String key : keys) {
            Object v = json.opt(key);
            if (v != null && v != JSONObject.NULL && !(v instanceof JSONObject) && !(v instanceof JSONArray)) {
                return v.toString();
            }
        }
        return null;
    }

    private static Object first(JSONObject json, String... keys) {
        for (String key : keys) {
            Object v = json.opt(key);
            if (v != null && v != JSONObject.NULL) {
                return v;
            }
        }
        return null;
    }

    private static <T> T bean(Object value, Class<T> clazz) {
        if (value == null) {
            return null;
        }
        if (clazz == String.class) {
            return clazz.cast(value.toString());
        }
        return JsonParser.getInstance().fromJson(value.toString(), clazz);
    }

    private static <T> List<T> items(Object value, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        JSONArray array = value instanceof JSONArray ? (JSONArray) value
                : value instanceof JSONObject ? ((JSONObject) value).optJSONArray("list") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                if (item != null && item != JSONObject.NULL) {
                    list.add(bean(item, clazz));
                }
            }
        }
        return list;
    }

    private static void fill(Context context, Result result, Runnable parse) {
        try {
            parse.run();
        } catch (Exception e) {
            processError(context, result, e, null);
        }
    }

    public static void parseResultStatus(Context context, Result result) {
        status(context, result);
    }

    /** Data: the bean of "data" (or "msg"). */
    public static void parseObject(final Context context, final Result result, final Class clazz) {
        final JSONObject json = status(context, result);
        if (json != null && result.getStatus() == 1) {
            fill(context, result, new Runnable() {
                public void run() {
                    result.setData(bean(first(json, "data", "msg"), clazz));
                }
            });
        }
    }

    /** Data: the bean of "msg" (or "data"). */
    public static void parseMsgObject(final Context context, final Result result, final Class clazz) {
        final JSONObject json = status(context, result);
        if (json != null && result.getStatus() == 1) {
            fill(context, result, new Runnable() {
                public void run() {
                    result.setData(bean(first(json, "msg", "data"), clazz));
                }
            });
        }
    }

    /** Data: a ListData of the page in "data" (or "msg"). */
    public static void parseList(final Context context, final Result result, final Class clazz) {
        final JSONObject json = status(context, result);
        if (json != null && result.getStatus() == 1) {
            fill(context, result, new Runnable() {
                public void run() {
                    Object page = first(json, "data", "msg");
                    ListData listData = new ListData();
                    listData.setList(items(page, clazz));
                    JSONObject paging = page instanceof JSONObject ? (JSONObject) page : json;
                    listData.setAllCount(paging.optInt("allCount", listData.getList().size()));
                    listData.setPage(paging.optInt("page", 1));
                    listData.setPageCount(paging.optInt("pageCount", 1));
                    result.setData(listData);
                }
            });
        }
    }

    /** Data: the List of items in "data" (or "msg"). */
    public static void parseList3(final Context context, final Result result, final Class clazz) {
        final JSONObject json = status(context, result);
        if (json != null && result.getStatus() == 1) {
            fill(context, result, new Runnable() {
                public void run() {
                    result.setData(items(first(json, "data", "msg"), clazz));
                }
            });
        }
    }

    /** Data: the List of items in "msg" (or "data"). */
    public static void parseList4(final Context context, final Result result, final Class clazz) {
        final JSONObject json = status(context, result);
        if (json != null && result.getStatus() == 1) {
            fill(context, result, new Runnable() {
                public void run() {
                    result.setData(items(first(json, "msg", "data"), clazz));
                }
            });
        }
    }

    /** Marks the result failed, with the exception's text or, without one, the message given. */
    public static Result processError(Context context, Result result, Exception e, String message) {
        result.setStatus(0);
        if (e != null) {
            result.setMessage(CommonUtils2.getExceptionMessage(context, e));
        } else if (message != null) {
            result.setMessage(message);
        }
        return result;
    }

    /** The type raw&lt;arg&gt;, e.g. TData&lt;Group&gt;. */
    public static ParameterizedType type(Class raw, Type arg) {
        return $Gson$Types.newParameterizedTypeWithOwner(null, raw, arg);
    }
}
