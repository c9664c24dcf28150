package com.elnoren.email.utils;

import android.content.Context;

import com.elnoren.email.activity.AccountServerSettingActivity;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.bean.User;
import com.elnoren.email.config.AppConstants;
import com.elnoren.email.db.MailStorage;
import com.elnoren.email.enums.ProtocolType;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Folder;
import javax.mail.Store;

/**
 * Keeps an account once its servers took the login: the account, its server and its folders in
 * elnoren_mail.db, the account and its folder names in the preferences ("spConfigInfo"), and the
 * account as AppConstants' signed-in one.
 */
public class AccountUtils {

    private static final String TAG = "AccountUtils";

    private AccountUtils() {
    }

    /** The servers are AppConstants.sendServerConfig and receiveServerConfig, checked before. */
    public static void saveAccount(String loginName, String password) {
        Context context = PrefsHelper.getContext();
        MailStorage storage = MailStorage.getInstance();
        storage.init(context);
        // No server folders yet (initMailbox lists them next); a known account's stale ones go.
        storage.saveAccount(loginName, new ArrayList<String>());
        int uid = storage.getAccountUid(loginName);

        ServerInfo smtp = AppConstants.sendServerConfig;
        ServerInfo imap = AppConstants.receiveServerConfig;
        smtp.setLoginName(loginName);
        smtp.setPassword(password);
        smtp.setUid(uid);
        smtp.setProtocol(ProtocolType.SMTP.getProtocol());
        imap.setLoginName(loginName);
        imap.setPassword(password);
        imap.setUid(uid);
        storage.saveServerInfo(smtp);

        PrefsHelper prefs = new PrefsHelper(context, "spConfigInfo");
        prefs.putString("sp_userName", loginName);
        prefs.putString("sp_password", password);
        prefs.putInt("sp_uid", uid);
        prefs.putString("sp_inbox_folder_name", AppConstants.FOLDER_INBOX);
        prefs.putString("sp_sent_folder_name", AppConstants.FOLDER_SENT);
        prefs.putString("sp_draft_folder_name", AppConstants.FOLDER_DRAFTS);
        prefs.putString("sp_delete_folder_name", AppConstants.FOLDER_TRASH);
        prefs.putString("sp_junk_folder_name", AppConstants.FOLDER_JUNK);
        prefs.putString("sp_star_folder_name", AppConstants.STAR_FOLDER);
        prefs.putString("sp_no_read_folder_name", AppConstants.UNREAD_FOLDER);

        User user = new User();
        user.setUid(uid);
        user.setLoginName(loginName);
        user.setPassword(password);
        user.setSTMPInfo(smtp);
        user.setIMAPInfo(imap);
        AppConstants.currentUser = user;
        AppConstants.loginCache = user;
        AppConstants.currentAccount = imap;
        AppConstants.loginAccount = imap;
        AppConstants.loginServer = smtp;
        storage.init(context);
    }

    /** Lists the account's folders on its IMAP server and keeps them with the account. */
    public static void initMailbox() {
        ServerInfo imap = AppConstants.currentAccount;
        List<String> folders = new ArrayList<String>();
        try {
            Store store = AppConstants.session.getStore("imap");
            store.connect(imap.getServerName(), imap.getLoginName(), imap.getPassword());
            try {
                for (Folder folder : store.getDefaultFolder().list("*")) {
                    if ((folder.getType() & Folder.HOLDS_MESSAGES) != 0) {
                        folders.add(folder.getFullName());
                    }
                }
            } finally {
                store.close();
            }
        } catch (Exception e) {
            LogUtil.error(TAG, String.valueOf(e));
            return;
        }
        MailStorage.getInstance().saveAccount(imap.getLoginName(), folders);
    }

    /** Binds the new account to the app's user and makes it the one in use. */
    public static void bindActivity(AccountServerSettingActivity activity) {
        activity.saveAccountBind();
    }
}
