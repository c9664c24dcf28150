package com.elnoren.util;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.gartetor.util.HttpUtils2;

import java.io.File;

/**
 * The app's folders on external storage, its package and actions, and the URIs of the book
 * provider. Several names stand for the same value: the callers came from different modules.
 */
public class AppPaths {

    public static final String packageName = "com.elnoren.mobile.wenhuatongchuan";
    public static final String APP_PACKAGE = packageName;
    public static final String ACTION_PREFIX = packageName;

    /** The app's own folder: elnoren/chaoxingmobile on external storage. */
    public static final File rootDir = new File(Environment.getExternalStorageDirectory(),
            "elnoren/chaoxingmobile");
    public static final File baseDir = rootDir;
    public static final File tempDir = rootDir;
    public static final String ROOT_DIR = rootDir.getAbsolutePath();
    public static final String ROOT_PATH = ROOT_DIR;
    public static final String ROOT = ROOT_DIR;
    public static final String BASE_DIR = ROOT_DIR;
    public static final String BASE_PATH = ROOT_DIR;
    public static final String basePath = ROOT_DIR;
    public static final String rootPath = ROOT_DIR;
    public static final String dataDir = ROOT_DIR;
    public static final String STORAGE_DIR = ROOT_DIR;
    public static final String APP_DIR = ROOT_DIR;
    public static final String EXTERNAL_DIR = ROOT_DIR;
    public static final String imageDir = ROOT_DIR;

    /** The books folder, under a storage root; each book has its own folder named by its ssid. */
    public static final String homeFolderName = "elnoren/books";
    public static final File homeFolder = new File(Environment.getExternalStorageDirectory(),
            homeFolderName);
    public static final File bookRootFile = homeFolder;
    public static final File booksDir = homeFolder;
    public static final File bookDirectory = homeFolder;
    public static final File downloadRoot = homeFolder;
    /** OPDS downloads: the book's folder, the partial file and the saved entry. */
    public static final String opdsDirName = "opds";
    public static final String opdsTempName = "download.tmp";
    public static final String opdsIndexName = "index.xml";
    /** The account of the OPDS catalogue, set at login. */
    public static String opdsUsername;
    public static String opdsPassword;
    /** Reader databases go to the new storage folder. */
    public static boolean useNewStorage = true;

    public static final String MAIN_ACTION = packageName + ".action.MAIN";
    public static final String BOOKSHELF_ACTION = packageName + ".action.BOOKSHELF";
    public static final String ACTION_BOOKSHELF = BOOKSHELF_ACTION;
    public static final String bookshelfAction = BOOKSHELF_ACTION;
    /** Opens a book from the shelf in the reader. */
    public static final String openBookAction = packageName + ".action.OPEN_BOOK";
    /** The reader that a downloaded book is handed to. */
    public static final String READER_ACTION = openBookAction;
    public static final String readerPackage = packageName;
    public static final String readerActivity = "com.elnoren.widget.ReaderEx4Phone";
    public static final String ACTION_DOWNLOAD_FINISHED = packageName + ".action.DOWNLOAD_FINISHED";
    public static final String HTTP_ASYNC_ACTION = packageName + ".action.HTTP_ASYNC";
    public static final String RSS_DOWNLOAD_SERVICE = "com.elnoren.mobile.rss.RssDownloadService";

    public static final String PRODUCT_ID = "wenhuatongchuan";
    public static final String productId = PRODUCT_ID;
    public static final String appCode = PRODUCT_ID;
    public static final String appVersion = "3.9.4";
    public static final String ssVersion = appVersion;
    public static final String USER_AGENT = HttpUtils2.userAgent;
    public static final String clientInfo = "Android " + Build.VERSION.RELEASE + " " + Build.MODEL;
    /** Credentials for servers that ask for HTTP authentication; none by default. */
    public static String authUsername;
    public static String authPassword;

    /** The content provider of the bookshelf (com.elnoren.bookshelf.dao.BookProvider). */
    public static final String PROVIDER_AUTHORITY = packageName + ".bookshelf";
    public static final Uri SHELF_URI = Uri.parse("content://" + PROVIDER_AUTHORITY
            + "/shelf/simple/books");
    public static final Uri SHELF_ID_URI = Uri.parse("content://" + PROVIDER_AUTHORITY
            + "/shelf/simple/book");
    public static final Uri SHELF_BOOK_URI = Uri.parse("content://" + PROVIDER_AUTHORITY
            + "/shelf/books");
    public static final Uri SHELF_BOOK_ID_URI = Uri.parse("content://" + PROVIDER_AUTHORITY
            + "/shelf/book");
    public static final Uri BOOK_URI = Uri.parse("content://" + PROVIDER_AUTHORITY + "/books");
    public static final Uri BOOK_ID_URI = Uri.parse("content://" + PROVIDER_AUTHORITY + "/book");
    public static final Uri BOOK_PATH_URI = Uri.parse("content://" + PROVIDER_AUTHORITY
            + "/book/path");
    public static final Uri BOOK_MD5_URI = Uri.parse("content://" + PROVIDER_AUTHORITY
            + "/book/md5");
    public static final Uri CLASSIFY_TYPE_URI = Uri.parse("content://" + PROVIDER_AUTHORITY
            + "/classify/types");
}
