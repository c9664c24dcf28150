/*
 * Runs IMAP operations for the current account held in AppConstants: fetching mail into MailParser
 * objects, listing UIDs, setting and clearing flags, moving messages, and creating, renaming and
 * deleting folders. Each public operation opens its own store connection with the account's
 * credentials, opens the folder it needs and does its work, so no connection is shared between
 * calls. Messages are addressed either by a 1-based sequence number, which changes after an
 * expunge, or by an IMAP UID, and many operations come in both forms. The aliases near the end
 * forward to these operations under other names. Folder operations report their outcome through a
 * FolderCallback, using a listener attached before the change.
 */
package com.elnoren.email.service;

import android.content.Context;
import android.util.Log;

import com.elnoren.email.bean.MailAuthenticator;
import com.elnoren.email.bean.UIDInfo;
import com.elnoren.email.common.AppConstants;
import com.elnoren.email.enums.FolderOption;
import com.elnoren.email.enums.MailboxType;
import com.elnoren.email.utils.FolderCallback;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.MailProperties;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.List;

import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.StoreClosedException;
import javax.mail.UIDFolder;
import javax.mail.internet.MimeMessage;

/**
 * 和收件服务器相关处理
 */
public class MailHelper {
    private static final String TAG = MailHelper.class.getSimpleName();
	/**
	 * Session that every store is taken from. It stays null when AppConstants.mailSession was null
	 * at construction, and then each operation fails at its first getStore call.
	 */
	private Session session;
	/**
	 * Builds a fresh helper on each call rather than returning a shared one, so each helper gets
	 * the session chosen from the account at that moment.
	 */
	public static MailHelper getInstance(Context context) {
        return new MailHelper(context);
	}

	private MailHelper(Context context) {
        // Nothing is set up unless the shared session exists, even for Outlook accounts, whose
        // session is built separately.
        if (AppConstants.mailSession != null) {
            // Outlook accounts are detected by the login name containing the OUTLOOK enum's
            // string. They get a new session built from IMAP SSL properties for the server name,
            // with an authenticator holding the account's login and password. Any other account
            // reuses the shared AppConstants.mailSession object.
            if (AppConstants.currentAccount.getLoginName().contains(MailboxType.OUTLOOK.toString())) {
                session = Session.getInstance(
                        MailProperties.getImapSslProperties(AppConstants.currentAccount.getServerName()),
                            new MailAuthenticator(AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword()));
            } else {
                session = AppConstants.mailSession;
            }
        }
	}
	
    /**
     * 收取邮箱中的邮件(根据邮件的UID,返回对应的所有邮件对象列表)
     */
    public List<MailParser> receiveMail (String virtualBoxName, long[] uid) {
        // Returns a MailParser for each requested UID that still exists, in the order of uid. It
        // returns null when the folder is empty or connecting or opening fails, and an empty list
        // when the UID lookup fails. The two branches differ only in how the store connects.
        List<MailParser> userMails = null;
        IMAPFolder myInbox = null;
        Message[] receivedMails = new Message[0];
        userMails = null;
        if (AppConstants.currentAccount.getLoginName().contains(MailboxType.OUTLOOK.toString())) {
            try {
                IMAPStore store = (IMAPStore) session.getStore("imap");
                // connect(user, password) takes the host from the session's properties and uses
                // the loginAccount credentials, not currentAccount.
                store.connect(AppConstants.loginAccount.getLoginName(), AppConstants.loginAccount.getPassword());
                myInbox = (IMAPFolder)store.getFolder(virtualBoxName);
                myInbox.open(Folder.READ_ONLY);
                // An empty folder closes the folder and store and returns null, before any UID
                // lookup.
                if (myInbox.getMessageCount()==0) {
                    myInbox.close(false);
                    store.close();
                    return null;
                }
                userMails = new ArrayList<MailParser>();
                // The returned array lines up with uid: entry i is the message for uid[i], or null
                // when that UID no longer exists.
                receivedMails = getMessagesByUid(uid, myInbox);
            } catch (Exception e) {
                LogUtil.error(TAG, Log.getStackTraceString(e));
            }
        } else {
            try {
                IMAPStore store = (IMAPStore) session.getStore("imap");
                // This branch names the server explicitly and uses the currentAccount credentials.
                store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
                myInbox = (IMAPFolder)store.getFolder(virtualBoxName);
                myInbox.open(Folder.READ_ONLY);
                if (myInbox.getMessageCount()==0) {
                    myInbox.close(false);
                    store.close();
                    return null;
                }
                userMails = new ArrayList<MailParser>();
                receivedMails = getMessagesByUid(uid, myInbox);
            } catch (Exception e) {
                LogUtil.error(TAG, Log.getStackTraceString(e));
            }
        }
        
        // Counts entries including nulls. After an error the count is 0, because the array keeps
        // its empty initial value.
        LogUtil.debug(TAG, "getServerMsgSize=== " + receivedMails.length);
        
        if (receivedMails!=null && receivedMails.length>0) {
            FetchProfile fetchProfile = new FetchProfile();
            // The envelope headers (From, To, Subject, Date and similar) are prefetched for all
            // found messages in one request, so building the parsers does not fetch each header
            // separately.
            fetchProfile.add(FetchProfile.Item.ENVELOPE);
            try {
                // fetch gets only the non-null messages, while the loop walks the original array
                // so that index i still pairs receivedMails[i] with uid[i]. For uids {10, 11, 12}
                // with 11 gone, the fetch gets two messages; the loop skips i = 1 and builds
                // parsers with UIDs "10" and "12".
                myInbox.fetch(withoutMissing(receivedMails), fetchProfile);
                MimeMessage temp = null;
                for (int i=0; i<receivedMails.length; i++) {
                    temp = (MimeMessage)receivedMails[i];
                    if (temp == null) {
                        continue;
                    }
                    // The UID string comes from the requested array, not from the server.
                    String recMailUID = Long.toString(uid[i]);
                    MailParser receivedMail = new MailParser(temp, recMailUID);
                    userMails.add(receivedMail);
                }
            } catch (MessagingException e) {
                // If the envelope fetch throws, the method returns the list still empty.
                LogUtil.error(TAG, Log.getStackTraceString(e));
            }
        }
        return userMails;
    }

	private Message[] getMessagesByUid(long[] uid, IMAPFolder searchRange) throws StoreClosedException {
		// Looks up messages by a UID array. Any failure other than a closed store is logged and
		// becomes an empty array.
		Message[] result = new Message[0];
		try {
			result = searchRange.getMessagesByUID(uid);
		} catch (StoreClosedException e) {
			throw e;
		} catch (MessagingException e) {
			LogUtil.error("The messages could not be fetched from the server.", e.getMessage());
		} catch (Exception e) {
			LogUtil.error("An unexpected error occurd. " + e.getClass().getSimpleName(), Log.getStackTraceString(e));
		}
		return result;
	}

	/**
	 * Copies the non-null entries into a new array, keeping their order. For example, {m1, null,
	 * m3} gives {m1, m3}, and an all-null or empty input gives an empty array.
	 */
	private static Message[] withoutMissing(Message[] messages) {
		List<Message> found = new ArrayList<Message>();
		for (Message message : messages) {
			if (message != null) {
				found.add(message);
			}
		}
		return found.toArray(new Message[0]);
	}

	/**
	 * 返回邮件在文件夹中的UID，获取失败时返回0
	 */
	private long getMessageUid(Message message, IMAPFolder remoteFolder) throws StoreClosedException {
		// If the message belongs to another folder, getUID throws; the generic clause turns that
		// into the same 0 result.
		long uid = 0L;
		try {
			uid = remoteFolder.getUID(message);
		} catch (StoreClosedException e) {
			throw e;
		} catch (MessagingException e) {
			LogUtil.error("The messages could not be fetched from the server.", e.getMessage());
		} catch (Exception e) {
			LogUtil.error("An unexpected error occurd. " + e.getClass().getSimpleName(), Log.getStackTraceString(e));
		}
		return uid;
	}

	/**
	 * 根据UID区间返回邮件
	 */
	private Message[] getMessagesByUidRange(long startUid, long endUid, IMAPFolder searchRange) throws StoreClosedException {
		// Both bounds are inclusive, and UIDFolder.LASTUID as endUid reaches the newest message.
		// For example, 100 to LASTUID returns every message with UID 100 or higher. Failures other
		// than a closed store give an empty array.
		Message[] result = new Message[0];
		try {
			result = searchRange.getMessagesByUID(startUid, endUid);
		} catch (StoreClosedException e) {
			throw e;
		} catch (MessagingException e) {
			LogUtil.error("The messages could not be fetched from the server.", e.getMessage());
		} catch (Exception e) {
			LogUtil.error("An unexpected error occurd. " + e.getClass().getSimpleName(), Log.getStackTraceString(e));
		}
		return result;
	}

	/**
	 * 创建文件夹
	 */
	public void createFolder(String folderName, FolderCallback callback) throws MessagingException{
        // Connects with the imaps store, while most fetch and flag operations ask for plain imap.
        // The session's properties decide how each protocol is configured.
        Store store = session.getStore("imaps");
		// A failure to reach the server propagates as a MessagingException without calling
		// onFailed. Only errors after connecting are turned into callback failures.
		store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
		Folder rootFolder = store.getDefaultFolder();
		try {
		    // The folder is looked up under the store's default (root) folder, so folderName is a
		    // path from the top level.
		    Folder newFolder = rootFolder.getFolder(folderName);
		    // The listener is added before create so that the creation event it turns into
		    // callback.onCreated is not missed.
		    newFolder.addFolderListener(new CreateFolderListener(this, callback, folderName));
			// 当不存在与folderName同名的文件夹时,返回true;存在时，返回false
			boolean result = newFolder.create(Folder.HOLDS_MESSAGES);
			// A false result and a thrown error both report FolderOption.CREATE through onFailed,
			// so the callback receives the same type for either case.
			if (!result) {
				if (callback != null) {
					callback.onFailed(FolderOption.CREATE.getType());
				}
			}
			System.out.println("MailHelper create folder " + result);
		} catch (Exception e) {
			LogUtil.error(TAG, Log.getStackTraceString(e));
			if (callback != null) {
				callback.onFailed(FolderOption.CREATE.getType());
			}
		}
	}
	
	/**
	 * 重命名文件夹
	 * @param folderName 重命名的文件夹名称
	 * @param newFolderName 新文件夹名称
	 */
	public void renameFolder(String folderName, String newFolderName, FolderCallback callback) throws MessagingException {
        Store store = session.getStore("imaps");
		store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
		Folder rootFolder = store.getDefaultFolder();
		try {
			Folder oldFolder = rootFolder.getFolder(folderName);
			// The listener reports the names passed in here, not names read from the event.
			oldFolder.addFolderListener(new RenameFolderListener(this, callback, folderName, newFolderName));
			// The target is resolved under the root, so a nested folder moves to the top level.
			// For example, renaming a/b to c gives c, not a/c.
			boolean result = oldFolder.renameTo(rootFolder.getFolder(newFolderName));
			if (!result) {
				if (callback != null) {
					callback.onFailed(FolderOption.RENAME.getType());
				}
			}
			System.out.println("MailHelper rename folder " + result);
		} catch (Exception e) {
			LogUtil.error(TAG, Log.getStackTraceString(e));
			if (callback != null) {
				callback.onFailed(FolderOption.RENAME.getType());
			}
		}
	}
	
    /**
     * 删除文件夹
     */
    public void deleteFolder(String folderName, FolderCallback callback, boolean isLocalDeleteFolder) throws MessagingException {
        Store store = session.getStore("imaps");
        store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
        Folder rootFolder = store.getDefaultFolder();
        try {
            Folder oldFolder = rootFolder.getFolder(folderName);
            oldFolder.addFolderListener(new DeleteFolderListener(this, callback, folderName));
            // delete(true) also removes subfolders. isLocalDeleteFolder only selects which type,
            // DELETE_LOCAL or DELETE, reaches onFailed, both for a false result and for a thrown
            // error.
            boolean result = oldFolder.delete(true);
            System.out.println("MailHelper delete folder " + result);
            if (!result) {
                if (callback != null) {
                    if (isLocalDeleteFolder) {
                        callback.onFailed(FolderOption.DELETE_LOCAL.getType());
                    } else {
                        callback.onFailed(FolderOption.DELETE.getType());
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, Log.getStackTraceString(e));
            if (callback != null) {
                if (isLocalDeleteFolder) {
                    callback.onFailed(FolderOption.DELETE_LOCAL.getType());
                } else {
                    callback.onFailed(FolderOption.DELETE.getType());
                }
            }
        }
    }
	
	/**
	 * 根据邮件序号 重设邮件标志位
	 * 该方法 设置对象的标志位
	 * @param mailSeqNum 邮件序号，从1开始
	 * @throws MessagingException
	 */
	public void setMessageFlag (String virtualBoxName, int mailSeqNum, Flags.Flag flag) throws MessagingException {
        // Sets the flag on the single message at a 1-based position; a position outside 1..message
        // count makes getMessage throw.
        Store store = session.getStore("imap");
		store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
	    Folder myInbox = store.getFolder(virtualBoxName);
		// Write access is needed to change flags.
		myInbox.open(Folder.READ_WRITE);
		Message msg = myInbox.getMessage(mailSeqNum);
		if (msg != null) {
		    msg.setFlag(flag, true);
		}
		// close(true) expunges. When flag is DELETED, the message is removed from the folder,
		// along with any other message already marked deleted.
		myInbox.close(true);
		store.close();
	}
	
	/**
	 * 根据邮件UID标识 重设邮件标志位
	 * 该方法 设置对象的标志位
     * @param mailUid 邮件UID
     * @throws MessagingException
	 */
	public void setMessageFlagByUid(String virtualBoxName, long mailUid, Flags.Flag flag) throws MessagingException {
	    IMAPStore store = (IMAPStore) session.getStore("imap");
	    store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
	    IMAPFolder myInbox = (IMAPFolder)store.getFolder(virtualBoxName);
	    myInbox.open(Folder.READ_WRITE);
	    // A UID that no longer exists gives null; the call then only opens and closes the folder.
	    Message msg = myInbox.getMessageByUID(mailUid);
	    if (msg != null) {
	        msg.setFlag(flag, true);
	    }
	    myInbox.close(true);
	    store.close();
    }
	
	/**
	 * 根据邮件序号 重设邮件标志位
	 * 该方法 设置对象的标志位
	 * @param mailSeqNums 邮件序号，从1开始
	 * @throws MessagingException
	 */
	public void setMessagesFlag (String virtualBoxName, int[] mailSeqNums, Flags.Flag flag) throws MessagingException {
        Store store = session.getStore("imap");
		store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
	        Folder myInbox = store.getFolder(virtualBoxName);
		myInbox.open(Folder.READ_WRITE);
		// Positions refer to the current numbering, so after an expunge the same number can point
		// at a different message; the UID variants avoid this.
		Message[] msg = myInbox.getMessages(mailSeqNums);
		for (int i = 0; i < msg.length; i++) {
		    msg[i].setFlag(flag, true);
		}
		myInbox.close(true);
		store.close();
	}
	
	/**
	 * 根据邮件UID 重设邮件标志位
	 * 该方法 设置对象的标志位
	 * @param mailUids 邮件UID
	 * @throws MessagingException
	 */
	public void setMessagesFlagByUid (String virtualBoxName, long[] mailUids, Flags.Flag flag) throws MessagingException {
	    IMAPStore store = (IMAPStore) session.getStore("imap");
	    store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
	    IMAPFolder myInbox = (IMAPFolder)store.getFolder(virtualBoxName);
	    myInbox.open(Folder.READ_WRITE);
	    // getMessagesByUID can return null entries for UIDs that no longer exist. The loop calls
	    // setFlag on each entry that is present.
	    Message[] msg = myInbox.getMessagesByUID(mailUids);
	    for (int i = 0; i < msg.length; i++) {
	        if (msg[i] != null) {
	            msg[i].setFlag(flag, true);
	        }
	    }
	    myInbox.close(true);
	    store.close();
	}
	
	/**
	 * 根据邮件序号 标记邮件为未读
	 * 该方法 设置对象的标志位
	 * @param mailSeqNum 邮件序号，从1开始
	 * @throws MessagingException
	 */
    public void markAsUnread (String virtualBoxName, int mailSeqNum) throws MessagingException {
        Store store = session.getStore("imap");
        store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
        Folder myInbox = store.getFolder(virtualBoxName);
        myInbox.open(Folder.READ_WRITE);
        Message msg = myInbox.getMessage(mailSeqNum);
        // SEEN is cleared only when it is present, so an already unread message is left untouched.
        if (msg.getFlags().contains(Flags.Flag.SEEN)) {
            msg.setFlag(Flags.Flag.SEEN, false);
        }
        myInbox.close(true);
        store.close();
    }
    
    /**
     * 根据邮件UID标识 标记邮件为未读
     * 该方法 设置对象的标志位
     * @param mailUid 邮件UID
     * @throws MessagingException
     */
    public void markAsUnreadByUid (String virtualBoxName, long mailUid) throws MessagingException {
        IMAPStore store = (IMAPStore) session.getStore("imap");
        store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
        IMAPFolder myInbox = (IMAPFolder)store.getFolder(virtualBoxName);
        myInbox.open(Folder.READ_WRITE);
        Message msg = myInbox.getMessageByUID(mailUid);
        if (msg.getFlags().contains(Flags.Flag.SEEN)) {
            msg.setFlag(Flags.Flag.SEEN, false);
        }
        myInbox.close(true);
        store.close();
    }
    
    /**
     * 根据邮件序号 取消邮件星标
     * 该方法 设置对象的标志位
     * @param mailSeqNum 邮件序号，从1开始
     * @throws MessagingException
     */
    public void unflagMessage (String virtualBoxName, int mailSeqNum) throws MessagingException {
        Store store = session.getStore("imap");
        store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
        Folder myInbox = store.getFolder(virtualBoxName);
        myInbox.open(Folder.READ_WRITE);
        Message msg = myInbox.getMessage(mailSeqNum);
        // FLAGGED is the IMAP flag that mail clients show as a star. It is cleared only when it is
        // set.
        if (msg.getFlags().contains(Flags.Flag.FLAGGED)) {
            msg.setFlag(Flags.Flag.FLAGGED, false);
        }
        myInbox.close(true);
        store.close();
    }
    
    /**
     * 根据邮件UID取消邮件星标
     * 该方法 设置对象的标志位
     * @param mailUid 邮件UID
     * @throws MessagingException
     */
    public void unflagMessageByUid (String virtualBoxName, long mailUid) throws MessagingException {
        IMAPStore store = (IMAPStore) session.getStore("imap");
        store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
        IMAPFolder myInbox = (IMAPFolder)store.getFolder(virtualBoxName);
        myInbox.open(Folder.READ_WRITE);
        Message msg = myInbox.getMessageByUID(mailUid);
        // A missing UID yields null, which this check turns into a no-op.
        if (msg != null && msg.getFlags().contains(Flags.Flag.FLAGGED)) {
            msg.setFlag(Flags.Flag.FLAGGED, false);
        }
        myInbox.close(true);
        store.close();
    }
	
	/**
	 * 根据邮件UID返回一封邮件
	 */
	private Message getMessageByUid(long mailUID, IMAPFolder remoteFolder) throws StoreClosedException {
		// Returns the message, or null for a missing UID or any error other than a closed store,
		// which propagates.
		Message messageOnServer = null;
		try {
			messageOnServer = remoteFolder.getMessageByUID(mailUID);
			return messageOnServer;
		} catch (StoreClosedException e) {
			throw e;
		} catch (MessagingException e) {
			LogUtil.error("The messages could not be fetched from the server.", e.getMessage());
		} catch (Exception e) {
			LogUtil.error("An unexpected error occurd. " + e.getClass().getSimpleName(), Log.getStackTraceString(e));
		}
		return messageOnServer;
	}
    
    /**
     * 根据邮件序号 移动邮件到其它文件夹中
     * 该方法根据邮件编号将邮件从一个文件夹移动到另一个文件夹
     * @param mailSeqNum 邮件序号，从1开始
     * @throws MessagingException
     */
    public void moveMessage (String virtualBoxName, int mailSeqNum, String folderNameMoveTo) throws MessagingException {
        // A move is done as a copy followed by marking the message DELETED, and the close(true)
        // below expunges the source message. A failed copy throws before the flag is set, so the
        // message leaves virtualBoxName only after a successful copy.
        Store store = session.getStore("imaps");
		store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
	    Folder sourceFolder = store.getFolder(virtualBoxName);
        sourceFolder.open(Folder.READ_WRITE);
        IMAPFolder destinationFolder = (IMAPFolder) store.getFolder(folderNameMoveTo);
        if (destinationFolder.exists()) {
        	destinationFolder.open(Folder.READ_WRITE);
        }
        // The single sequence number is wrapped in an array so the batch copy and flag calls can
        // be used.
        Message[] msg = sourceFolder.getMessages(new int[]{mailSeqNum});
		if (msg.length != 0) {
			sourceFolder.copyMessages(msg, destinationFolder);
			sourceFolder.setFlags(msg, new Flags(Flags.Flag.DELETED), true);
		}
        sourceFolder.close(true);
        store.close();
	}
    
    /**
     * 根据邮件UID 移动邮件到其它文件夹中
     * 该方法根据邮件UID将邮件从一个文件夹移动到另一个文件夹
     * @param _getLastMsgUID 邮件UID
     * @throws MessagingException
     */
    public void moveMessageByUid (String virtualBoxName, long _getLastMsgUID, String newFolderName) throws MessagingException {
        IMAPStore store = (IMAPStore) session.getStore("imap");
        store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
        IMAPFolder sourceFolder = (IMAPFolder)store.getFolder(virtualBoxName);
        sourceFolder.open(Folder.READ_WRITE);
        IMAPFolder destinationFolder = (IMAPFolder) store.getFolder(newFolderName);
        if (destinationFolder.exists()) {
            destinationFolder.open(Folder.READ_WRITE);
        }
        Message msg = sourceFolder.getMessageByUID(_getLastMsgUID);
        // A missing UID, or a message already expunged in this session, is skipped: nothing is
        // copied or flagged.
        if (msg != null && !msg.isExpunged()) {
            sourceFolder.copyMessages(new Message[]{msg}, destinationFolder);
            sourceFolder.setFlags(new Message[]{msg}, new Flags(Flags.Flag.DELETED), true);
        }
        sourceFolder.close(true);
        store.close();
    }
    
    /**
     * 根据邮件序号 移动邮件到其它文件夹中
     * 该方法根据邮件编号将邮件从一个文件夹移动到另一个文件夹
     * @param mailSeqNum 邮件序号，从1开始
     * @throws MessagingException
     */
    public void moveMessages (String virtualBoxName, int[] mailSeqNum, String folderNameMoveTo) throws MessagingException {
        Store store = session.getStore("imap");
		store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
        Folder sourceFolder = store.getFolder(virtualBoxName);
        sourceFolder.open(Folder.READ_WRITE);
        Folder destinationFolder = store.getFolder(folderNameMoveTo);
        // Unlike the single-message variants, this opens the destination unconditionally, so a
        // missing destination folder makes open throw before anything is copied.
        destinationFolder.open(Folder.READ_WRITE);
        Message[] messages = sourceFolder.getMessages(mailSeqNum);
		// An empty array of positions skips the copy and the flagging, but the source is still
		// closed with expunge.
		if (messages.length != 0) {
			sourceFolder.copyMessages(messages, destinationFolder);
			sourceFolder.setFlags(messages, new Flags(Flags.Flag.DELETED), true);
		}
        sourceFolder.close(true);
        store.close();
	}
    
    /**
     * 根据邮件UID 移动邮件到其它文件夹中
     * 该方法根据邮件UID将邮件从一个文件夹移动到另一个文件夹
     * @param mailUids 邮件UID
     * @throws MessagingException
     */
    public void moveMessagesByUid (String virtualBoxName, long[] mailUids, String folderNameMoveTo) throws MessagingException {
        IMAPStore store = (IMAPStore) session.getStore("imap");
        store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
        IMAPFolder sourceFolder = (IMAPFolder)store.getFolder(virtualBoxName);
        sourceFolder.open(Folder.READ_WRITE);
        // As in moveMessages, a missing destination makes open throw before anything moves. The
        // UIDs are resolved only after both folders are open.
        Folder destinationFolder = store.getFolder(folderNameMoveTo);
        destinationFolder.open(Folder.READ_WRITE);
        Message[] messages = sourceFolder.getMessagesByUID(mailUids);
        if (messages.length != 0) {
            sourceFolder.copyMessages(messages, destinationFolder);
            sourceFolder.setFlags(messages, new Flags(Flags.Flag.DELETED), true);
        }
        sourceFolder.close(true);
        store.close();
    }

    public List<Long> listUids(String folderName) throws Exception {
        // Returns the UID of every message in the folder in sequence order. For example, three
        // messages with UIDs 4, 7 and 9 give [4, 7, 9].
        Store store = session.getStore("imap");
    	store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
        IMAPFolder sourceFolder = (IMAPFolder)store.getFolder(folderName);
        sourceFolder.open(Folder.READ_WRITE);
        Message messages[] = sourceFolder.getMessages();
        FetchProfile fetchProfile = new FetchProfile();
        fetchProfile.add(UIDFolder.FetchProfileItem.UID);
        // Prefetching the UID item loads all UIDs in one request, so getUID in the loop answers
        // from the loaded values instead of asking the server for each message.
        sourceFolder.fetch(messages, fetchProfile);
        List<Long> uids = new ArrayList<>();
        for (int i = 0; i < messages.length; i++) {
            long uid = sourceFolder.getUID(messages[i]);
            uids.add(new Long(uid));
        }
        // The folder was opened read-write and is closed with expunge, so listing also removes any
        // messages already marked deleted.
        sourceFolder.close(true);
        store.close();
        return uids;
    }

    public List<UIDInfo> listUidInfos(String folderName) throws Exception {
        Store store = session.getStore("imap");
    	store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
        IMAPFolder sourceFolder = (IMAPFolder)store.getFolder(folderName);
        sourceFolder.open(Folder.READ_WRITE);
        Message messages[] = sourceFolder.getMessages();
        FetchProfile fetchProfile = new FetchProfile();
        fetchProfile.add(UIDFolder.FetchProfileItem.UID);
        sourceFolder.fetch(messages, fetchProfile);
        List<UIDInfo> infos = new ArrayList<>();
        Message msg = null;
        for (int i = 0; i < messages.length; i++) {
            msg = messages[i];
            long uid = sourceFolder.getUID(msg);
            UIDInfo info = new UIDInfo();
            info.setMsgUid(uid);
            // For IMAP the received date is the server's internal date for the message. Each UID
            // is paired with it in sequence order, using the same walk as listUids.
            info.setDate(msg.getReceivedDate());
            infos.add(info);
        }
        // Closing with expunge has the same side effect as in listUids.
        sourceFolder.close(true);
        store.close();
        return infos;
    }

    /**
     * 根据邮件UID收取一封邮件
     * @throws Exception 
     */
    public MailParser fetchMail(String virtualBoxName, long uid) throws Exception {
        // Returns a parser for the message with this UID, or null when the UID is missing or the
        // lookup fails with anything other than a closed store. The connection uses the current
        // account's server with the login account's name and password.
        MailParser userMail = null;
        IMAPStore store = (IMAPStore) session.getStore("imap");
		store.connect(AppConstants.currentAccount.getServerName(), AppConstants.loginAccount.getLoginName(), AppConstants.loginAccount.getPassword());
		IMAPFolder myInbox = (IMAPFolder)store.getFolder(virtualBoxName);
		myInbox.open(Folder.READ_ONLY);
        Message receivedMail = getMessageByUid(uid, myInbox);
        if (receivedMail == null) {
        	myInbox.close(true);
            store.close();
            return null;
        }
        // The UID string is read back from the folder rather than formatted from the uid argument;
        // for an existing message the two match.
        String recMailUID = Long.toString(myInbox.getUID(receivedMail));
        userMail = new MailParser((MimeMessage)receivedMail, recMailUID);
        return userMail;
    }

    /**
	 * 根据邮件UID列表返回邮件列表
     * @throws Exception 
	 */
	public List<MailParser> fetchMailContents(String folder, long[] mailUids) throws Exception {
		// Returns parsers only for UIDs that still exist, in the order getMessagesByUID returned
		// them, because withoutMissing drops the missing ones. For example, UIDs {5, 6, 7} with 6
		// gone give two parsers, "5" and "7".
		List<MailParser> receivedMails = new ArrayList<>();
        IMAPStore store = null;
        IMAPFolder sourceFolder = null;
        Message[] messages = null;
            store = (IMAPStore) session.getStore("imap");
            store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
            sourceFolder = (IMAPFolder)store.getFolder(folder);
            sourceFolder.open(Folder.READ_ONLY);
            messages = withoutMissing(sourceFolder.getMessagesByUID(mailUids));
            FetchProfile fetchProfile = new FetchProfile();
            // CONTENT_INFO prefetches content type, disposition, description, size and line count
            // for all messages in one request, before the parsers read them.
            fetchProfile.add(FetchProfile.Item.CONTENT_INFO);
            sourceFolder.fetch(messages, fetchProfile);
            LogUtil.debug("receive_msg", "start---for");
            if (messages != null && messages.length > 0) {
            	for (Message receivedMail : messages) {
                    // The UID comes from the folder, not from mailUids, because once missing
                    // entries are dropped the array no longer lines up with mailUids.
                    String recMailUID = Long.toString(sourceFolder.getUID(receivedMail));
                    MailParser mail = new MailParser((MimeMessage)receivedMail, recMailUID);
                    LogUtil.error(TAG, String.valueOf(mail.isReply()));
                    receivedMails.add(mail);
            	}
			}
        if (messages == null) {
        	sourceFolder.close(true);
            store.close();
            return null;
        }
        return receivedMails;
	}
	
	public MailParser fetchMailContent(String folder, long mailUid) throws Exception {
	    // Reads one message by UID with its content info prefetched. On success the folder stays
	    // open; an IMAP message's content can only be loaded from the server while its folder is
	    // open.
	    IMAPStore store = (IMAPStore) session.getStore("imap");
        store.connect(AppConstants.currentAccount.getServerName(), AppConstants.currentAccount.getLoginName(), AppConstants.currentAccount.getPassword());
        IMAPFolder sourceFolder = (IMAPFolder)store.getFolder(folder);
        sourceFolder.open(Folder.READ_ONLY);
        Message message = sourceFolder.getMessageByUID(mailUid);
        // A missing UID returns null before anything is fetched.
        if (message == null) {
            sourceFolder.close(true);
            store.close();
            return null;
        }
        FetchProfile fetchProfile = new FetchProfile();
        fetchProfile.add(FetchProfile.Item.CONTENT_INFO);
        Message[] messages = new Message[]{message};
        sourceFolder.fetch(messages, fetchProfile);

        return new MailParser((MimeMessage)messages[0], "");
	}

    /*
     * The names the mail screens and tasks call the operations above by.
     */

    public void setFlag(String virtualBoxName, int mailSeqNum, Flags.Flag flag) throws MessagingException {
        // The int overload takes a 1-based sequence number and the long overload below takes a
        // UID. Java picks the overload by argument type, so setFlag(box, 5, f) sets position 5
        // while setFlag(box, 5L, f) sets UID 5.
        setMessageFlag(virtualBoxName, mailSeqNum, flag);
    }

    public void setFlag(String virtualBoxName, long mailUid, Flags.Flag flag) throws MessagingException {
        setMessageFlagByUid(virtualBoxName, mailUid, flag);
    }

    public void setFlagByNumber(String virtualBoxName, int mailSeqNum, Flags.Flag flag) throws MessagingException {
        setMessageFlag(virtualBoxName, mailSeqNum, flag);
    }

    public void setFlagByUid(String virtualBoxName, long mailUid, Flags.Flag flag) throws MessagingException {
        setMessageFlagByUid(virtualBoxName, mailUid, flag);
    }

    public void setFlags(String virtualBoxName, long[] mailUids, Flags.Flag flag) throws MessagingException {
        // The array holds UIDs; sequence-number arrays go through setMessagesFlag directly.
        setMessagesFlagByUid(virtualBoxName, mailUids, flag);
    }

    public void clearSeenFlag(String virtualBoxName, int mailSeqNum) throws MessagingException {
        // Clears SEEN by position only; the UID form is reached through markAsUnreadByUid itself.
        markAsUnread(virtualBoxName, mailSeqNum);
    }

    public void removeStar(String virtualBoxName, int mailSeqNum) throws MessagingException {
        // Unstars by position; the next alias does the same by UID, and a missing UID does nothing
        // there.
        unflagMessage(virtualBoxName, mailSeqNum);
    }

    public void removeStarByUid(String virtualBoxName, long mailUid) throws MessagingException {
        unflagMessageByUid(virtualBoxName, mailUid);
    }

    public void moveMessage(String virtualBoxName, long mailUid, String folderNameMoveTo) throws MessagingException {
        // Overloads the int moveMessage above. A long argument selects the UID move over imap, an
        // int the sequence-number move over imaps. For example, moveMessage(box, 3, dest) moves
        // position 3, while moveMessage(box, 3L, dest) moves UID 3.
        moveMessageByUid(virtualBoxName, mailUid, folderNameMoveTo);
    }

    public void moveMessages(String virtualBoxName, long[] mailUids, String folderNameMoveTo) throws MessagingException {
        // Likewise, long[] selects the UID batch move and int[] the positional one, and both open
        // the destination unconditionally.
        moveMessagesByUid(virtualBoxName, mailUids, folderNameMoveTo);
    }

    public List<MailParser> fetchMessages(String virtualBoxName, long[] uids) {
        // The three fetch aliases all call receiveMail unchanged, so they share its null and
        // empty-list results and its envelope-only prefetch.
        return receiveMail(virtualBoxName, uids);
    }

    public List<MailParser> fetchNewMessages(String virtualBoxName, long[] uids) {
        return receiveMail(virtualBoxName, uids);
    }

    public List<MailParser> fetchMailsByUid(String virtualBoxName, long[] uids) {
        return receiveMail(virtualBoxName, uids);
    }

    public MailParser fetchMailDetail(String folder, long mailUid) throws Exception {
        // Same as fetchMailContent, including null for a missing UID and the folder left open on
        // success.
        return fetchMailContent(folder, mailUid);
    }

    /**
     * The content and attachments of the mail of this UID, read from the server; null when the
     * folder has no such mail.
     */
    public com.elnoren.email.bean.Email getEmailByMailId(String folder, String mailUid) throws Exception {
        // Long.parseLong throws NumberFormatException for a UID string that is not a decimal
        // number, such as "abc", before any connection is made.
        MailParser parser = fetchMailContent(folder, Long.parseLong(mailUid));
        if (parser == null) {
            return null;
        }
        com.elnoren.email.bean.Email email = new com.elnoren.email.bean.Email();
        email.setMailContent(parser.getMailContent());
        email.setAttachmentList(parser.getAttachmentArrayList());
        // hasAttachment follows getAttachmentArrayList, while attachmentInfo stores
        // getAttachments().size() as text, such as "2" for two attachments; the two getters are
        // separate MailParser members.
        email.setHasAttachment(!parser.getAttachmentArrayList().isEmpty());
        email.setAttachmentInfo(String.valueOf(parser.getAttachments().size()));
        return email;
    }
}
