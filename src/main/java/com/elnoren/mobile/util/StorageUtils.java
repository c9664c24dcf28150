/*
 * Reports free and total bytes of the internal data partition and of external storage as StatFs
 * block count times block size. Also formats byte counts as M or G text. The external queries
 * return -1 when external storage is not mounted.
 */
package com.elnoren.mobile.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.NumberFormat;

public class StorageUtils {
    private static final int UNAVAILABLE = -1;

    /**
     * 判断外部存储是否可用
     * 
     * @return
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取内部存储剩余空间
     * 
     * @return
     */
    public static long getInternalAvailableSize() {
        File root = Environment.getDataDirectory();
        StatFs statFs = new StatFs(root.getPath());
        // Both int results are widened into long variables, so the product is computed in long and
        // large partitions do not overflow.
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 获取内部存储总空间
     * 
     * @return
     */
    public static long getInternalTotalSize() {
        File root = Environment.getDataDirectory();
        StatFs statFs = new StatFs(root.getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getBlockCount();
        return availableBlocks * blockSize;
    }

    /**
     * 获取外部存储剩余空间
     * 
     * @return
     */
    public static boolean isSdCardAvailable() {
        // True exactly when the external storage state equals MEDIA_MOUNTED.
        return isExternalStorageMounted();
    }

    public static long getAvailableSpace() {
        // Returns -1 when external storage is not mounted, so callers comparing against a needed
        // size must check for that first.
        return getExternalAvailableSize();
    }

    public static long getExternalAvailableSize() {
        if (isExternalStorageMounted()) {
            File root = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(root.getPath());
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return UNAVAILABLE;
        }
    }

    /**
     * 获取外部存储总空间
     * 
     * @return
     */
    public static long getExternalTotalSize() {
        if (isExternalStorageMounted()) {
            File root = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(root.getPath());
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getBlockCount();
            return availableBlocks * blockSize;
        } else {
            return UNAVAILABLE;
        }
    }

    /**
     * 格式化为M或G
     * 
     * @param size
     * @return
     */
    public static String formatSize(long size) {
        String result = null;
        // NumberFormat.getInstance follows the default locale, so the decimal separator can be a
        // comma, as in 1,5G.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(1);
        // Example: 1,610,612,736 bytes is 1536 MB, which reaches 1024 and becomes "1.5G "; 524,288
        // bytes gives "0.5M ". Both keep a trailing space.
        double mSize = size / 1024d / 1024d;
        if (mSize >= 1024) {
            mSize /= 1024d;
            result = nf.format(mSize) + "G ";
        } else {
            result = nf.format(mSize) + "M ";
        }
        return result;
    }
}
