package com.elnoren.email.config;

import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.bean.User;

import javax.mail.Session;

/**
 * Constants and the signed-in account of the mail module. The module's files name it under
 * several packages (common, constant, constants); those classes extend this one, so every name
 * reads and writes the same fields. Where a task and its handler name one message differently,
 * both names hold the same value.
 */
public class AppConstants {

    public static final int PAGE_SIZE = 20;
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /** Server folders (IMAP names). */
    public static final String FOLDER_INBOX = "INBOX";
    public static final String FOLDER_SENT = "Sent Messages";
    public static final String FOLDER_DRAFTS = "Drafts";
    public static final String FOLDER_TRASH = "Deleted Messages";
    public static final String FOLDER_JUNK = "Junk";
    public static final String TRASH_FOLDER = FOLDER_TRASH;
    public static final String TRASH_FOLDER_NAME = FOLDER_TRASH;
    public static final String SENT_FOLDER = FOLDER_SENT;
    public static final String DRAFTS_FOLDER = FOLDER_DRAFTS;
    public static final String JUNK_FOLDER = FOLDER_JUNK;
    /** The container some servers keep user folders in; shown without it. */
    public static final String OTHER_FOLDERS = "其他文件夹";
    public static final String FOLDER_PREFIX = OTHER_FOLDERS;
    public static final String DEFAULT_FOLDER = FOLDER_INBOX;
    public static String defaultFolder = FOLDER_INBOX;

    /** Local folders of FolderTable that each account gets, and their types. */
    public static final String INBOX_FOLDER = FOLDER_INBOX;
    public static final String STAR_FOLDER = "Starred";
    public static final String DRAFT_FOLDER = FOLDER_DRAFTS;
    public static final String UNREAD_FOLDER = "Unread";
    public static final String REMIND_FOLDER = "Remind";
    public static final String FOLDER_ALL = "All";
    public static final int INBOX_TYPE = 1;
    public static final int STAR_TYPE = 2;
    public static final int SENT_TYPE = 3;
    public static final int DRAFT_TYPE = 4;
    public static final int UNREAD_TYPE = 5;
    public static final int REMIND_TYPE = 6;

    /** Handler messages. */
    public static final int MSG_MAIL_PARSED = 1001;
    public static final int MSG_DELETE_FAILED = 1002;
    public static final int MSG_ADD_FAILED_TABLE_DELETE = MSG_DELETE_FAILED;
    public static final int MSG_DELETE_DONE = 1003;
    public static final int MSG_DELETE_MAIL = MSG_DELETE_DONE;
    public static final int MSG_MOVE_FAILED = 1004;
    public static final int MSG_ADD_FAILED_TABLE_MOVE = MSG_MOVE_FAILED;
    public static final int MSG_MOVE_DONE = 1005;
    public static final int MSG_CHOOSE_FLODER_AT_HISTROY = MSG_MOVE_DONE;
    public static final int MSG_SEEN_FAILED = 1006;
    public static final int MSG_ADD_FAILED_TABLE = MSG_SEEN_FAILED;
    public static final int MSG_SEEN_DONE = 1007;
    public static final int MSG_REFRESH_DRAW_IMAGE = MSG_SEEN_DONE;
    public static final int MSG_UNSEEN_FAILED = 1008;
    public static final int MSG_ADD_FAILED_TABLE_UNREAD = MSG_UNSEEN_FAILED;
    public static final int MSG_UNSEEN_DONE = 1009;
    public static final int MSG_REFRESH_DRAW_IMAGE_FALSE = MSG_UNSEEN_DONE;
    public static final int MSG_BATCH_DONE = 1010;
    public static final int MSG_BATCH = MSG_BATCH_DONE;
    public static final int MSG_LIST_LOADED = 1011;
    public static final int MSG_GET_REFRESH_MAIL_LIST = MSG_LIST_LOADED;
    public static final int MSG_SAVE_DONE = 1012;
    public static final int MSG_RELOAD_DONE = 1013;
    public static final int MSG_LOAD_END = 1014;
    public static final int MSG_PENDING_LOADED = 1015;
    public static final int MSG_DELETE_SUCCESS = 1016;
    public static final int MSG_ATTACHMENTS_LOADED = 1017;
    public static final int MSG_LOAD_ATTACHMENTS = MSG_ATTACHMENTS_LOADED;
    public static final int MSG_ATTACHMENTS_SAVED = MSG_ATTACHMENTS_LOADED;
    public static final int MSG_MARK_READ = 1018;
    public static final int MSG_UIDS_QUERIED = 1019;
    public static final int MSG_MAILS_FETCHED = 1020;
    public static final int MSG_MAILS_SAVED = 1021;
    public static final int MSG_BATCH_SAVE_DONE = MSG_MAILS_SAVED;
    public static final int MSG_SYNC_DONE = 1022;
    public static final int MSG_EMAIL_UPDATED = 1023;
    public static final int MSG_MAIL_DETAIL_LOADED = MSG_EMAIL_UPDATED;
    public static final int MSG_BATCH_MARKED = 1024;
    public static final int MSG_MARK_STAR_STATUS = MSG_BATCH_MARKED;
    public static final int MSG_BATCH_READ = 1025;
    public static final int MSG_MARK_READ_STATUS = MSG_BATCH_READ;
    public static final int MSG_BATCH_DELETED = MSG_DELETE_DONE;
    public static final int MSG_BATCH_DELETE_QUEUED = 1026;
    public static final int MSG_DELETE_OR_MOVE_FAILED = MSG_BATCH_DELETE_QUEUED;
    public static final int MSG_MAIL_PARSERS = 1027;
    public static final int MSG_NEW_MAIL_LOADED = MSG_MAIL_PARSERS;
    public static final int MSG_RELOAD_LIST = 1028;
    public static final int MSG_LOAD_ERROR = 1029;
    public static final int MSG_EMAILS_LOADED = 1030;

    /** The session of the signed-in account (IMAP to read, SMTP to send). */
    public static Session mailSession;
    public static Session currentSession;
    public static Session session;

    /** The signed-in account and its receiving server. */
    public static User currentUser;
    public static ServerInfo currentAccount;
    public static ServerInfo loginAccount;
    /** Its sending server; set once a login succeeded. */
    public static ServerInfo loginServer;
    /** The servers guessed or typed for the account being added. */
    public static ServerInfo sendServerConfig;
    public static ServerInfo receiveServerConfig;
    /** The account of the last login attempt. */
    public static User loginCache;

    /** The module runs inside the app and shares its database helper. */
    public static boolean isStandalone() {
        return false;
    }
}
