/*
 * Turns a Book record into an Intent that opens it, alongside helpers for book and cover
 * locations, LIKE search patterns, network and multitouch checks, drawable dimming and a partial
 * MD5. Every getBookIntent overload funnels into the four-argument one, defaulting the root to
 * AppPaths.bookRootFile and quiet to false. That version branches on book.fromType and, for local
 * books, finds the file through getBookFile, getBookFileWithExt and getBookDirInFolder. When a
 * file is missing it logs, shows an alert unless quiet, and returns null, so callers must check
 * the result before starting an activity.
 */
package com.elnoren.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.core.util.DialogUtil;
import com.elnoren.core.util.StringUtil;
import com.elnoren.document.Book;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 应用层封装的书籍工具类
 */
public final class BookIntentUtils extends AndroidUtils {
    private static final String TAG5 = BookIntentUtils.class.getSimpleName();
    /** 搜索关键字分割时忽略的特殊字符（正则表达式模式） */
    private static final String SPECIAL_CHARS = "!@#$%^&*()_+\\-}{/.,?><~、】【‘；’、。，￥……）（|:\"\\[\\]\\\\";

    /**
     * 获取书籍文件Intent（使用默认目录）
     */
    public static Intent getBookIntent(Context context, Book book) {
        return getBookIntent(AppPaths.bookRootFile, context, book);
    }

    public static Intent getBookIntent(File bookRoot, Context context, Book book) {
        return getBookIntent(bookRoot, false, context, book);
    }

    /**
     * 获取书籍文件Intent（使用默认目录）
     *
     * @param quiet 不进行弹出对话框显示
     */
    public static Intent getBookIntent(boolean quiet, Context context,
            Book book) {
        return getBookIntent(AppPaths.bookRootFile, quiet, context, book);
    }

    /**
     * 获取书籍文件Intent
     *
     * @param quiet 不进行弹出对话框显示
     */
    public static Intent getBookIntent(File bookRoot, boolean quiet,
            Context context, Book book) {
        Intent intent = null;
        // fromType 1 does no file check and targets AppPaths.readerActivity by class name, passing
        // extInfo and the whole Book as extras.
        if (book.fromType == 1) {
            intent = new Intent()
                    .setClassName(AppPaths.readerPackage, AppPaths.readerActivity)
                    .putExtra("bookProtocal", book.extInfo)
                    .putExtra("bookInfo", book);
        }
        else if (book.fromType == 2) {
            // A null extInfo is filled from bookPath, which changes the caller's Book, so the
            // extInfo extra and later calls see that path.
            if (book.extInfo == null) {
                book.extInfo = book.bookPath;
            }
            File file = new File(book.extInfo);
            if (!file.exists()) {
                if (!quiet) {
                    DialogUtil.showAlertTitleText(context, "错误", "文件不存在！");
                }
                Log.e(TAG5, file.getAbsolutePath() + " is not exist.");
            }
            else {
                // This intent names no class; it carries AppPaths.openBookAction, fromType 2, the
                // ssid, extInfo and the Book, and leaves resolution to whatever handles that
                // action.
                intent = new Intent()
                        .setAction(AppPaths.openBookAction)
                        .putExtra("ssid", book.ssid)
                        .putExtra("fromType", 2)
                        .putExtra("extInfo", book.extInfo)
                        .putExtra("bookInfo", book);
            }
        }
        else {// 本地
            // Every fromType other than 1 or 2 is treated as a local file under bookRoot, unless
            // bookPath gives an explicit location.
            File file = getBookFile(bookRoot, book);
            if (!file.exists()) {
                if (!quiet) {
                    DialogUtil.showAlertTitleText(context, "错误", "文件不存在！");
                }
                Log.e(TAG5, file.getAbsolutePath() + " is not exist.");
            }
            else {
                // bookType 6 through 11 inclusive go to an external viewer chosen by MIME type;
                // other types open through openBookAction with fromType 0, identified by ssid.
                if (book.bookType >= 6 && book.bookType <= 11) {
                    // 交由系统按MIME类型打开
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // FLAG_ACTIVITY_NEW_TASK allows the intent to be started from a context that
                    // is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String mimeType = getMimeType(book.bookType);
                    intent.setDataAndType(Uri.fromFile(file), mimeType);
                }
                else {
                    intent = new Intent()
                            .setAction(AppPaths.openBookAction)
                            .putExtra("fromType", 0)
                            .putExtra("ssid", book.ssid)
                            .putExtra("bookInfo", book);
                }
            }
        }
        return intent;
    }

    public static String getMimeType(int bookType) {
        return (bookType < 0 || bookType >= Book.mimeType.length) ?
                "*/*" : Book.mimeType[bookType];
    }

    /**
     * Emptiness is tested with StringUtil.isEmpty, and the extension comes from book.getBookExt()
     * instead of a local switch on bookType.
     */
    public static File getBookFile(File bookRoot, Book book) {
        if (StringUtil.isEmpty(book.bookPath)) {
            return getBookFileWithExt(bookRoot, book.ssid, book.getBookExt());
        } else {
            return new File(book.bookPath);
        }
    }

    /**
     * The type-to-extension mapping is delegated to Book.getBookExt, so it lives with the Book
     * class.
     */
    public static File getBookFileByType(File bookRoot, String bookName, int bookType) {
        return new File(getBookDirInFolder(bookRoot, bookName), bookName + Book.getBookExt(bookType));
    }

    public static File getBookFileWithExt(File bookRoot, String bookName, String ext) {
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
     * Tries lowercase cover.jpg first, then Cover.jpg, and returns null when neither exists.
     */
    private static File findCoverFile(String dirPath) {
        File coverFile = new File(dirPath, "cover.jpg");
        if (!coverFile.exists()) {
            coverFile = new File(dirPath, "Cover.jpg");
            if (!coverFile.exists()) {
                coverFile = null;
            }
        }
        return coverFile;
    }

    /**
     * An existing directory is searched directly; any other path, including one that does not
     * exist, is cut at its last / and that parent is searched, e.g. /sdcard/books/a/a.pdf searches
     * /sdcard/books/a. A null or empty path, or a non-directory path with no /, yields null.
     */
    public static File findCoverFileByPath(String filePath) {
        File coverFile = null;
        if (filePath != null && filePath.length() > 0) {
            File file = new File(filePath);
            if (file.isDirectory()) {
                if (filePath != null) {
                    coverFile = findCoverFile(filePath);
                }
            } else {
                int index = filePath.lastIndexOf("/");
                if (index > -1) {
                    String path = filePath.substring(0, index);
                    if (path != null) {
                        coverFile = findCoverFile(path);
                    }
                }
            }
        }
        return coverFile;
    }

    public static File getCoverFileInDir(File boardDir, String bookName) {
        return new File(getBookDirInFolder(boardDir, bookName)
                , "Cover.jpg");
    }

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
        intent.setData(Uri.parse("file:///" + bookFile.getAbsolutePath()));
        List<ResolveInfo> list = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        String activityName = null;
        // Returns null unless the package manager lists one fixed reader welcome activity among
        // the viewers; in that case the intent is pinned to that component.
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

    public static Intent createVideoIntent(String filePath) {
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "video/*");
        return intent;
    }

    public static Intent createWordIntent(String filePath) {
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(filePath)),
                "application/msword");
        return intent;
    }

    /**
     * Built the same way as createWordIntent, differing only in the PowerPoint MIME type.
     */
    public static Intent createPowerPointIntent(String filePath) {
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(filePath)),
                "application/vnd.ms-powerpoint");
        return intent;
    }

    /**
     * 生成搜索匹配模式（SQL的LIKE模式） <br>
     * 用空格和可忽略的特殊字符分割关键字，分割后每段的前后拼接%
     */
    public static String toSearchPattern(String key) {
        // Same splitting as in BookFileUtils, e.g. "a_b c" becomes "a b c" and then "%a%b%c%",
        // because _ is among the ignored characters.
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

    /**
     * 判断网络是否连接上了
     */
    public static boolean isNetworkConnected(Context context) {
        // True only when an active network exists and reports both isConnected and state
        // CONNECTED; no active network gives false.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否支持同时多点触摸
     */
    public static boolean hasMultitouch(Context context) {
        // Asks the package manager for the multitouch touchscreen system feature.
        return context.getPackageManager().hasSystemFeature(
                "android.hardware.touchscreen.multitouch");
    }

    public static Drawable applyDimFilter(Drawable d) {
        // Each color row keeps its channel at factor 1 and adds -50, with alpha unchanged, so a
        // pixel of 200,200,200 becomes 150,150,150, and results clamp at 0. The filter is set on
        // the given drawable itself, which is returned for chaining.
        float[] color_matrix_dim = {
                1.00f, 0.00f, 0.00f, 0.00f, -50f,
                0.00f, 1.00f, 0.00f, 0.00f, -50f,
                0.00f, 0.00f, 1.00f, 0.00f, -50f,
                0.00f, 0.00f, 0.00f, 1.00f, 0.00f
        };
        d.setColorFilter(new ColorMatrixColorFilter(color_matrix_dim));
        return d;
    }

    public static Drawable applyNormalFilter(Drawable d) {
        // An identity matrix with zero offsets, so it replaces an earlier dim filter with one that
        // leaves colors unchanged.
        float[] color_matrix_dim = {
                1.00f, 0.00f, 0.00f, 0.00f, 0f,
                0.00f, 1.00f, 0.00f, 0.00f, 0f,
                0.00f, 0.00f, 1.00f, 0.00f, 0f,
                0.00f, 0.00f, 0.00f, 1.00f, 0.00f
        };
        d.setColorFilter(new ColorMatrixColorFilter(color_matrix_dim));
        return d;
    }

    /**
     * Hashes at most the first 1024 bytes, so files that share those bytes get the same value; a
     * shorter file gets a buffer sized to its length. BigInteger(1, ...) treats the digest as
     * positive and toString(16) drops leading zeros, so the hex text can be shorter than 32
     * characters. Any exception, such as a missing file, is printed and yields null.
     */
    public static String computeMd5(File f) {
        String md5 = null;

        try {
            FileInputStream is = new FileInputStream(f);
            MessageDigest mdg = MessageDigest.getInstance("MD5");
            int readLength = 1024;
            byte[] b;
            if (f.length() > 1024) {
                b = new byte[1024];
            } else {
                b = new byte[(int) f.length()];
                readLength = b.length;
            }
            // One read call fills the buffer, and update digests readLength bytes, which equals
            // the buffer length in both branches.
            is.read(b, 0, b.length);
            mdg.update(b, 0, readLength);
            is.close();

            BigInteger bigInt = new BigInteger(1, mdg.digest());
            md5 = bigInt.toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5;
    }

    /**
     * Builds the same kind of view intent as createWordIntent with a MIME type chosen by the
     * caller, and starts it at once from the given context.
     */
    public static void openFileWithType(Context context, File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type);
        context.startActivity(intent);
    }

}
