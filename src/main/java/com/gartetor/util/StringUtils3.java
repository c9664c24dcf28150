/*
 * Null-safe string helpers: emptiness and equality tests, URL and path parsing, bounded
 * substrings, clipboard copy, Uri-to-path lookup and case-insensitive keyword colouring. Many of
 * the methods are aliases of isEmpty, isEqual, safeSubstring or highlightKeyword, so they share
 * the same null handling. The subclasses StringUtils, StringUtils2 and StringUtil inherit these
 * statics.
 */
package com.gartetor.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

/**
 * String helpers: null-safe tests and comparisons, URL checks, keyword highlighting.
 */
public class StringUtils3 {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNull(String s) {
        return isEmpty(s);
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isEmptyString(String s) {
        return isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        // Whitespace alone counts as blank, unlike with isEmpty: " " is blank but not empty.
        return s == null || s.trim().length() == 0;
    }

    /** Null equals null; otherwise String.equals. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equals(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean areEqual(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSame(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSameId(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSameText(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean equalsTag(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isEquals(Object a, Object b) {
        // The Object form of isEqual; it uses the first argument's equals, so that argument's
        // class decides equality.
        return a == null ? b == null : a.equals(b);
    }

    /** Compares the digits only, so "+86 138-0000" and "8613800 00" match. */
    public static boolean isSamePhone(String a, String b) {
        if (a == null || b == null) {
            // When either side is null, the two match only if both are null.
            return a == b;
        }
        // Both sides are reduced to their digits alone, so two strings with no digits compare
        // equal as "".
        return a.replaceAll("[^0-9]", "").equals(b.replaceAll("[^0-9]", ""));
    }

    public static boolean contains(String s, String part) {
        return s != null && part != null && s.contains(part);
    }

    public static boolean endsWith(String s, String suffix) {
        return s != null && suffix != null && s.endsWith(suffix);
    }

    public static boolean isHttpUrl(String s) {
        if (s == null) {
            return false;
        }
        String l = s.trim().toLowerCase();
        return l.startsWith("http://") || l.startsWith("https://");
    }

    public static boolean isUrl(String s) {
        // Unlike isHttpUrl, this requires the whole trimmed string to match the pattern, not just
        // its start.
        return s != null && RegexUtils.urlPattern.matcher(s.trim()).matches();
    }

    /** A URL with a scheme, such as http://x/y or file:///z. */
    public static boolean isAbsoluteUrl(String s) {
        // The scheme must be a letter followed by letters, digits, +, . or -, and then "://";
        // "mailto:x" has no // and fails.
        return s != null && s.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*");
    }

    /** Digits of the string as an int, 0 when it is no number. */
    public static int parseInt(String s) {
        try {
            // A null string throws on trim and overflow such as "99999999999" throws on parse;
            // both are caught and give 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** substring with the bounds clamped to the string; null stays null. */
    public static String safeSubstring(String s, int start, int end) {
        if (s == null) {
            return null;
        }
        // start is clamped to 0..length, then end to start..length, so safeSubstring("hello", 3,
        // 1) gives "" and safeSubstring("hello", -2, 99) gives "hello".
        start = Math.max(0, Math.min(start, s.length()));
        end = Math.max(start, Math.min(end, s.length()));
        return s.substring(start, end);
    }

    public static String subString(String s, int start, int end) {
        return safeSubstring(s, start, end);
    }

    /** The path of a URL, without scheme, host, query and fragment: "http://h/a/b.jpg?x=1" gives "/a/b.jpg". */
    public static String extractPath(String url) {
        if (url == null) {
            return null;
        }
        String s = url;
        int i = s.indexOf("://");
        if (i >= 0) {
            int slash = s.indexOf('/', i + 3);
            s = slash < 0 ? "" : s.substring(slash);
        }
        // A string with no scheme is treated as a path already, so "a/b?x" gives "a/b".
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        int h = s.indexOf('#');
        if (h >= 0) {
            s = s.substring(0, h);
        }
        return s;
    }

    public static void copyToClipboard(Context context, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service the copy is skipped with no error.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /** The file path of a content or file Uri, null when it has none. */
    public static String getPath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri gives its path directly, a content Uri is looked up in the MediaStore DATA
        // column, and any other scheme falls back to getPath.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor c = null;
            try {
                c = activity.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
                // Returns null when the query gives no row or fails; a cursor that was opened is
                // closed in either case.
                if (c != null && c.moveToFirst()) {
                    return c.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return null;
        }
        return uri.getPath();
    }

    /** Colours every occurrence of keyword (case ignored) in text; returns text. */
    public static SpannableStringBuilder highlight(SpannableStringBuilder text, String keyword, int color) {
        colorKeyword(text, keyword, color);
        return text;
    }

    public static SpannableString highlightKeyword(SpannableString text, String keyword, int color) {
        colorKeyword(text, keyword, color);
        return text;
    }

    public static SpannableString highlightText(SpannableString text, String keyword, int color) {
        return highlightKeyword(text, keyword, color);
    }

    private static void colorKeyword(Spannable text, String keyword, int color) {
        // An empty keyword returns early; otherwise indexOf("") would keep matching at index 0 and
        // the search below would never advance.
        if (text == null || isEmpty(keyword)) {
            return;
        }
        // Matching runs on lower-cased copies of the text and the keyword, and the indexes found
        // are applied to the spans of the original text.
        String s = text.toString().toLowerCase();
        String k = keyword.toLowerCase();
        int i = s.indexOf(k);
        while (i >= 0) {
            text.setSpan(new ForegroundColorSpan(color), i, i + k.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches don't overlap: the keyword "aa" in
            // "aaaa" colours 0-2 and 2-4.
            i = s.indexOf(k, i + k.length());
        }
    }
}
