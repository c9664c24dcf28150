/*
 * Static accessors over two SharedPreferences files: "user_info" holds the saved account, and
 * "validate_sign" holds a validation state and a data-update flag. Each call opens its file again
 * and returns a fixed default when the key is absent. The stored password may be encrypted, with a
 * boolean flag stored beside it, and getPassword decrypts it with CryptoUtils and a fixed key.
 * Writes use commit, so each one has finished when its setter returns.
 */
package com.elnoren.mobile.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartetor.util.CryptoUtils;

public class LoginPrefs {
    private static final String USER_INFO_PREFS = "user_info";
    private static final String VALIDATE_SIGN_PREFS = "validate_sign";
    private static final String KEY_UID = "uid";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_ENCRYPTED_PASSWORD = "encryptedPassword";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_MODE = "mode";
    private static final String KEY_SCHOOL_ID = "schoolid";
    private static final String KEY_SCHOOL = "school";
    private static final String KEY_VALIDATE_STATE = "validatestate";
    private static final String KEY_UPDATE_DATA_STATE = "updatedatastate";

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    /**
     * Returned by getValidateState when no state has been saved.
     */
    public static final int INVALID_VALUE = -1;

    /**
     * Used by getPassword to decrypt; it must match the key used when the stored value was
     * encrypted.
     */
    private static final String PASSWORD_DECRYPT_KEY = "PASSWORD_KEY_PLACEHOLDER";

    public static String getUsername(Context ctx) {
        // Mode 0 equals Context.MODE_PRIVATE. The name falls back to "guest" when none has been
        // saved.
        SharedPreferences pref = ctx.getSharedPreferences(USER_INFO_PREFS, 0);
        return pref.getString(KEY_USERNAME, "guest");
    }

    public static String getPassword(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(USER_INFO_PREFS, 0);
        // This flag chooses the path: when true, the stored string goes through
        // desDecryptFromBase64; when false or absent, the string is returned as stored, which is
        // empty if no password was saved.
        boolean encrypted = pref.getBoolean(KEY_ENCRYPTED_PASSWORD, false);
        String original = pref.getString(KEY_PASSWORD, "");
        String realPsw = encrypted ? CryptoUtils.desDecryptFromBase64(original, PASSWORD_DECRYPT_KEY) : original;
        return realPsw;
    }
    
    public static int getMode(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(USER_INFO_PREFS, 0);
        // Returns MODE_DEFAULT (0) when unset; MODE_ONE and MODE_TWO are the other declared
        // values.
        return pref.getInt(KEY_MODE, MODE_DEFAULT);
    }

    /**
     * 学校id
     */
    public static int getSchoolId(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(USER_INFO_PREFS, 0);
        // Returns -1, the same value as INVALID_VALUE, when no school has been saved.
        return pref.getInt(KEY_SCHOOL_ID, -1);
    }
    
    public static String getUid(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(USER_INFO_PREFS, 0);
        return pref.getString(KEY_UID, "");
    }

    /**学校*/
    public static String getSchool(Context ctx){
        SharedPreferences pref = ctx.getSharedPreferences(USER_INFO_PREFS, 0);
        return pref.getString(KEY_SCHOOL, "");
    }

    public static void setValidateState(Context ctx, int validateState) {
        // These two flags live in "validate_sign" rather than in the account file, so they are
        // read and written separately from the account fields.
        ctx.getSharedPreferences(VALIDATE_SIGN_PREFS, 0).edit().putInt(KEY_VALIDATE_STATE, validateState).commit();
    }

    public static int getValidateState(Context ctx) {
        return ctx.getSharedPreferences(VALIDATE_SIGN_PREFS, 0).getInt(KEY_VALIDATE_STATE, INVALID_VALUE);
    }

    public static void setUpdateDataState(Context ctx, boolean isCorrect) {
        ctx.getSharedPreferences(VALIDATE_SIGN_PREFS, 0).edit().putBoolean(KEY_UPDATE_DATA_STATE, isCorrect).commit();
    }

    public static boolean getUpdateDataState(Context ctx) {
        // Returns false when the flag has never been set.
        return ctx.getSharedPreferences(VALIDATE_SIGN_PREFS, 0).getBoolean(KEY_UPDATE_DATA_STATE, false);
    }

    /**
     * Writes a fixed account in one commit and marks its password as encrypted, so getPassword
     * will later decrypt the stored string with PASSWORD_DECRYPT_KEY. The uid, mode and school
     * name are left as they were.
     */
    public static void saveDefaultAccount(Context ctx) {
        ctx.getSharedPreferences(LoginPrefs.USER_INFO_PREFS, 0).edit()
                .putString(LoginPrefs.KEY_USERNAME, "test.user@mail.example") 
                .putString(LoginPrefs.KEY_PASSWORD, "ENCRYPTED_PASSWORD_PLACEHOLDER")
                .putInt(LoginPrefs.KEY_SCHOOL_ID, 9324)
                .putBoolean(LoginPrefs.KEY_ENCRYPTED_PASSWORD, true)
        .commit();
    }
}
