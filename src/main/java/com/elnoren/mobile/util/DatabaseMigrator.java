/*
 * Copies the app's database files into a db folder under the app root path. The folder is created
 * if needed and its files are deleted synchronously. A DbCopyTask is then started on the shared
 * executor, so the copy finishes after migrateFiltered returns. A filter narrows the copy to one
 * database by name, and the filter "-c" only empties the folder.
 */
package com.elnoren.mobile.util;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.util.AppPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.concurrent.Executor;

public class DatabaseMigrator {
    static final String dbDir = AppPaths.rootPath + File.separator + "db";
    /**
     * Passing "." to getDatabasePath yields a path inside the databases directory, which
     * DbCopyTask uses as its source.
     */
    static final String ROOT_NAME = ".";
    private static Executor executor = ThreadPools.defaultExecutor();

    public static void migrate(Context context) {
        migrateFiltered(context, null);
    }

    public static void migrateFiltered(Context context, String filter) {
        File dir = new File(dbDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            // Only the top level is emptied, since File.delete cannot remove a directory that
            // still has contents.
            for (File file : files) {
                file.delete();
            }
        }
        // "-c" only clears the target directory without copying.
        if (!"-c".equals(filter)) {
            File srcDir = context.getDatabasePath(ROOT_NAME);
            new DbCopyTask(srcDir, dir, filter).executeOnExecutor(executor);
        }
    }

    /**
     * A null or empty filter copies the file; otherwise it is copied only when its name equals the
     * filter plus ".db", ignoring case, so "Chat" matches "chat.db".
     */
    public static void copyIfMatched(File src, File dest, String filter) {
        if (TextUtils.isEmpty(filter)) {
            copyFile(src, dest);
        } else if (TextUtils.equals((filter + ".db").toLowerCase(), src.getName().toLowerCase())) {
            copyFile(src, dest);
        }
    }

    /**
     * Any exception during the channel transfer is swallowed, so a failed copy is silent to
     * callers.
     */
    public static void copyFile(File src, File dest) {
        try {
            FileInputStream inputStream = new FileInputStream(src);
            FileChannel inputChannel = inputStream.getChannel();
            FileOutputStream outputStream = new FileOutputStream(dest);
            FileChannel outputChannel = outputStream.getChannel();
            final long size = inputChannel.size();
            outputChannel.transferFrom(inputChannel, 0, size);
            inputChannel.close();
            inputStream.close();
            outputChannel.close();
            outputStream.close();
        } catch (Exception ignored) {
        }
    }
}
