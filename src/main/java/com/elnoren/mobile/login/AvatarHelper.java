/*
 * Reads and writes two avatar strings through the inherited getString and putString, and builds
 * two .jpg paths inside the "images" directory of DiskCache. Every key and file name comes from
 * the inherited getUserKey applied to a fixed prefix. The path methods first check that external
 * storage is mounted, then create the directory if it is missing, and only then build the path.
 */
package com.elnoren.mobile.login;

import android.content.Context;
import android.os.Environment;

import com.elnoren.mobile.database.PreferenceHelper;
import com.gartetor.cache.DiskCache;

import java.io.File;

public class AvatarHelper extends PreferenceHelper {
    /**
     * The two preference prefixes differ from the "avatar_" and "avatar_mini_" prefixes the path
     * methods pass, so stored values and file names use separate keys.
     */
    private static final String avatarPrefix = "user_avatar_";//头像prefix
    private static final String miniAvatarPrefix = "user_mini_avatar_";//小头像prefix

    public static String getMiniAvatar(Context context) {
        return getString(context, getUserKey(context, miniAvatarPrefix));
    }

    public static void setMiniAvatar(Context context, String avatar) {
        putString(context, getUserKey(context, miniAvatarPrefix), avatar);
    }

    public static String getAvatar(Context context) {
        return getString(context, getUserKey(context, avatarPrefix));
    }

    public static void setAvatar(Context context, String avatar) {
        putString(context, getUserKey(context, avatarPrefix), avatar);
    }

    /**
     * Returns an empty string, not null, when storage is not mounted, so callers must check for
     * empty before using the path. Only the directory is created here; the file itself is neither
     * created nor checked.
     */
    public static String getAvatarFile(Context context) {
        String avatarFile = "";
        String store = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(store)) {
            return avatarFile;
        }
        File imageDir = DiskCache.getInstance().getDir("images");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        File file = new File(imageDir, getUserKey(context, "avatar_")
                + ".jpg");
        avatarFile = file.toString();
        return avatarFile;
    }

    /**
     * Follows the same steps as getAvatarFile with the "avatar_mini_" prefix. For a key k returned
     * by getUserKey, the result is the images directory plus "/k.jpg".
     */
    public static String getMiniAvatarFile(Context context) {
        String avatarFile = "";
        String store = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(store)) {
            return avatarFile;
        }
        File imageDir = DiskCache.getInstance().getDir("images");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        File file = new File(imageDir, getUserKey(context,
                "avatar_mini_") + ".jpg");
        avatarFile = file.toString();
        return avatarFile;
    }
}
