/*
 * Builds File locations for books kept one folder per book under a root directory, and turns
 * search keywords into SQL LIKE patterns. A book file is root/name/name plus an extension picked
 * from its type, and a cover is root/name/Cover.jpg. getBookFile prefers an explicit bookPath and
 * otherwise derives the location through getBookFileByType and getBookDirInFolder. The ...Default
 * and ...ByName variants fill in AppPaths.bookRootFile as the root.
 */
package com.elnoren.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.core.util.StringUtil;
import com.elnoren.document.Book;

import java.io.File;
import java.util.List;

/**
 * 文件、文件路径相关的操作工具类
 */
public final class BookFileUtils extends AndroidUtils {
    private static final String TAG6 = BookFileUtils.class.getSimpleName();
    /** 搜索关键字分割时忽略的特殊字符（正则表达式模式） */
    private static final String SPECIAL_CHARS = "!@#$%^&*()_+\\-}{/.,?><~、】【‘；’、。，￥……）（|:\"\\[\\]\\\\";


    /**
     * Returns bookPath unchanged when it holds non-whitespace text; otherwise derives
     * root/ssid/ssid.ext from bookType, e.g. ssid "123" with type 1 gives root/123/123.epub.
     */
    public static File getBookFile(File bookRoot, Book book) {
        if (isBlank(book.bookPath)) {
            return getBookFileByType(bookRoot, book.ssid, book.bookType);
        }
        else {
            return new File(book.bookPath);
        }
    }

    /**
     * True for null, for empty text and for text of only whitespace, because trim strips leading
     * and trailing spaces before the comparison.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().equals("");
    }

    /**
     * Only codes 0, 1, 2, 3 and 5 map to an extension; code 4 and any other value leave ext empty,
     * e.g. type 4 with name "abc" gives root/abc/abc.
     */
    public static File getBookFileByType(File bookRoot, String bookName, int bookType) {
        String ext = "";
        switch (bookType) {
            case 0:
                ext = ".pdz";
                break;
            case 1:
                ext = ".epub";
                break;
            case 2:
                ext = ".pdf";
                break;
            case 3:
                ext = ".pdg";
                break;
            case 5:
                ext = ".pdzx";
                break;
            default:
                break;
        }
        return new File(getBookDirInFolder(bookRoot, bookName), bookName + ext);
    }

    public static File getBookFileDefault(Book book) {
        return getBookFile(AppPaths.bookRootFile, book);
    }

    public static File getBookDirDefault(Book book) {
        return getCoverFileForBook(AppPaths.bookRootFile, book);
    }

    public static File getBookFileByName(String bookName) {
        return getCoverFileInDir(AppPaths.bookRootFile, bookName);
    }

    /**
     * Points at Cover.jpg inside the named book folder; whether the file exists is not checked.
     */
    public static File getCoverFileInDir(File boardDir, String bookName) {
        return new File(getBookDirInFolder(boardDir, bookName)
                , "Cover.jpg");
    }

    /**
     * The folder is keyed by ssid, not bookPath, so a book with an explicit path still maps here
     * to root/ssid.
     */
    public static File getBookDirForBook(File boardDir, Book book) {
        return getBookDirInFolder(boardDir, book.ssid);
    }

    public static File getBookDirForBookDefault(Book book) {
        return getBookDirForBook(AppPaths.bookRootFile, book);
    }

    public static File getBookDirByName(String boardName) {
        return getBookDirInFolder(AppPaths.bookRootFile, boardName);
    }

    public static File getBookDirInFolder(File boardDir, String bookName) {
        return new File(boardDir, bookName);
    }

    public static File getCoverFileForBook(File boardDir, Book book) {
        File bookDir = getBookDirForBook(boardDir, book);
        return new File(bookDir, "Cover.jpg");
    }

    /**
     * 创建进入阅读器的Intent，使用PackageManager察看是否支持此Intent
     */
    private static Intent createReaderIntent(File bookFile,
            Context context) {
        Intent intent = null;
        PackageManager pm = context.getPackageManager();
        intent = new Intent(Intent.ACTION_VIEW);
        // The package manager is asked which activities match this view intent with
        // MATCH_DEFAULT_ONLY; the intent is returned pinned to one fixed component only when that
        // reader's welcome activity is among them, and null otherwise, including for an empty
        // list.
        intent.setData(Uri.parse("file:///" + bookFile.getAbsolutePath()));
        List<ResolveInfo> list = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        String activityName = null;
        for (ResolveInfo info : list) {
            activityName = info.activityInfo.name;
            if (activityName.equals("com.chaozh.iReader.ui.activity.WelcomeActivity")) {
                intent.setComponent(new ComponentName("com.chaozh.iReaderFree",
                        "com.chaozh.iReader.ui.activity.WelcomeActivity"));
                return intent;
            }
        }
        return null;
    }

    /**
     * 生成搜索匹配模式（SQL的LIKE模式） <br>
     * 用空格和可忽略的特殊字符分割关键字，分割后每段的前后拼接%
     */
    public static String toSearchPattern(String key) {
        // Each SPECIAL_CHARS character, used inside a character class, becomes a space; trimming
        // and turning each whitespace run into % then joins the words, e.g. "java, android"
        // becomes "java  android", then "java%android", then "%java%android%". Input made only of
        // separators ends up empty and yields null.
        String like = key.replaceAll("[" + SPECIAL_CHARS + "]", " ");
        like = like.trim();
        like = like.replaceAll("\\s+", "%");
        if (StringUtil.isEmpty(like)) {
            return null;
        }
        else {
            like = "%" + like + "%";
            return like;
        }
    }

}
