/*
 * Wraps one private SharedPreferences file for storing and reading single values. putValue picks
 * the typed put from the value's runtime class, and getValue picks the typed get from the default
 * value's runtime class. A read must therefore pass a default of the same type that was written.
 * Every write goes through EditorCommitter, which calls apply() when reflection finds it and falls
 * back to commit().
 */
package com.elnoren.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PrefsUtils {

    public static final String SHARE_PREFS_NAME = "share_common_data";

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE).edit();
        // A null value removes the key instead of storing anything.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString text: a Double 1.5 becomes the string "1.5"
            // and must be read back with a String default.
            editor.putString(key, value.toString());
        }
        EditorCommitter.commit(editor);
    }

    /**
     * Returns null when context is null, or when defValue is null or of an unlisted type. It also
     * returns null when the typed read throws, such as when the stored value has a different type
     * than defValue.
     */
    public static Object getValue(Context context, String key, Object defValue) {
        Object result = null;
        try {
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
                if (defValue instanceof String) {
                    result = sp.getString(key, (String) defValue);
                } else if (defValue instanceof Integer) {
                    result = sp.getInt(key, (Integer) defValue);

                } else if (defValue instanceof Boolean) {
                    result = sp.getBoolean(key, (Boolean) defValue);

                } else if (defValue instanceof Float) {
                    result = sp.getFloat(key, (Float) defValue);

                } else if (defValue instanceof Long) {
                    result = sp.getLong(key, (Long) defValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressWarnings("unused")
    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        EditorCommitter.commit(editor);
    }

    @SuppressWarnings("unused")
    public static void clearAll(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        EditorCommitter.commit(editor);
    }

    @SuppressWarnings("unused")
    public static boolean contains2(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    @SuppressWarnings("unused")
    public static Map<String, ?> getAll2(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getAll();
    }

    /**
     * 优先通过反射调用apply()，不可用时使用commit().
     */
    private static class EditorCommitter {
        /**
         * Looked up once, when EditorCommitter is first used, and reused for every write.
         */
        private final static Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
            try {
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        /**
         * Despite its name, this prefers the asynchronous apply(). commit() runs only when apply
         * was not found or the reflective call threw one of the three caught exceptions.
         */
        public static void commit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }

}
