/*
 * Passes each mail query and update straight to the shared MailStorage singleton, which the
 * constructor initialises with the given context before any call. Many methods are second names
 * for one another that only forward, so changing the method they forward to changes them all.
 * Mails are addressed three ways: by server UID plus folder name, by Message-ID, or by the integer
 * mailId of the stored row. Every method except the constructor adds no logic of its own, apart
 * from the null check in saveMail.
 */
package com.elnoren.email.dao;

import android.content.Context;

import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FolderBean;
import com.elnoren.email.db.MailStorage;
import com.elnoren.email.service.MailParser;

import java.util.List;

/**
 * The mails of the signed-in account in elnoren_mail.db (MailTable, AttachmentTable), by
 * folder name.
 */
public class EmailDao {

    private final MailStorage storage;

    public EmailDao(Context context) {
        storage = MailStorage.getInstance();
        storage.init(context);
    }

    /**
     * Uses the three-argument getMailsPage; loadMore uses the two-argument overload with an offset
     * instead.
     */
    public List<Email> loadEmails(String folder, int page, boolean upToPage) throws Exception {
        return storage.getMailsPage(folder, page, upToPage);
    }

    public List<Email> queryPages(String folder, int page, boolean upToPage) throws Exception {
        return loadEmails(folder, page, upToPage);
    }

    /** The page of mails after the first offset ones. */
    public List<Email> loadMore(String folder, int offset) throws Exception {
        return storage.getMailsPage(folder, offset);
    }

    public List<Email> queryFrom(String folder, int offset) throws Exception {
        return loadMore(folder, offset);
    }

    public List<Email> loadStarred(String folder) throws Exception {
        return storage.getStarredMails(folder);
    }

    public List<Email> queryStarred(String folder) throws Exception {
        return loadStarred(folder);
    }

    public List<Email> loadUnread(String folder) throws Exception {
        return storage.getUnreadMails(folder);
    }

    public List<Email> queryUnread(String folder) throws Exception {
        return loadUnread(folder);
    }

    /**
     * Takes the UID as a boxed Long, whereas isStored and the deleteUids list take it as text, so
     * callers must convert between the forms.
     */
    public Email getEmail(Long msgUid, String folder) throws Exception {
        return storage.getMailByUid(msgUid, folder);
    }

    public Email queryByUid(Long msgUid, String folder) throws Exception {
        return getEmail(msgUid, folder);
    }

    public Email queryByMessageId(String messageId) throws Exception {
        return storage.getMailByMsgId(messageId);
    }

    public Email queryByMailId(String messageId) throws Exception {
        return queryByMessageId(messageId);
    }

    public List<FolderBean> getFolders() {
        return storage.getFolderBeans();
    }

    /** The highest UID stored for the folder, null when it has no mail. */
    public String getLastUid(String folder) {
        return storage.getLatestMsgUid(folder);
    }

    public String getLatestUid(String folder) {
        return getLastUid(folder);
    }

    public String getMaxUid(String folder) {
        return getLastUid(folder);
    }

    public boolean isStored(String msgUid, String folder) {
        return storage.hasMail(msgUid, folder);
    }

    public boolean exists(String msgUid, String folder) {
        return isStored(msgUid, folder);
    }

    /** Keeps only the folder's mails whose UID is in the list ("'1','2'"): the others left the server. */
    public void deleteUids(String msgUids, String folder) throws Exception {
        // The list must already be quoted and comma-joined. For example "'7','9'" keeps UIDs 7 and
        // 9 and deletes the folder's other rows.
        storage.deleteMailsNotIn(msgUids, folder);
    }

    public void syncUids(String msgUids, String folder) throws Exception {
        deleteUids(msgUids, folder);
    }

    public void deleteByMailId(int mailId) {
        storage.deleteMailById(mailId);
    }

    /** Stores the headers of the mails (new rows are envelopes until their content is saved). */
    public void saveMails(List<MailParser> mails, String folder) throws Exception {
        storage.saveMails(mails, folder);
    }

    public void save(List<MailParser> mails, String folder) throws Exception {
        saveMails(mails, folder);
    }

    public void saveEmails(List<MailParser> mails, String folder) throws Exception {
        saveMails(mails, folder);
    }

    /** Stores the content and attachments of the mail of this UID. */
    public void saveMail(MailParser mail, String folder, long msgUid) throws Exception {
        // A null mail is skipped without error, so the stored row is left as it was.
        if (mail != null) {
            storage.updateMailByUid(mail, folder, msgUid);
        }
    }

    public void saveMailDetail(MailParser mail, String folder, long msgUid) throws Exception {
        saveMail(mail, folder, msgUid);
    }

    /**
     * Hands the parsed mails and the UID array to updateMailsByUid as they are; how the two are
     * paired is decided by MailStorage.
     */
    public void saveWithUids(List<MailParser> mails, String folder, long[] msgUids) throws Exception {
        storage.updateMailsByUid(mails, folder, msgUids);
    }

    public void updateAttachment(Attachment attachment) {
        storage.updateAttachmentPath(attachment);
    }

    /** Marks the mail read (1) or unread (0), keeping whether it was answered. */
    public void updateReadState(Email email, int status) {
        storage.updateReadStatusByMailId(email, status);
    }

    /**
     * updateSeen, updateRead, updateReadFlag and updateEmail all forward to updateReadState with
     * unchanged arguments.
     */
    public void updateSeen(Email email, int status) {
        updateReadState(email, status);
    }

    public void updateRead(Email email, int status) {
        updateReadState(email, status);
    }

    public void updateReadFlag(Email email, int status) {
        updateReadState(email, status);
    }

    public void updateEmail(Email email, int status) {
        updateReadState(email, status);
    }

    public void updateStar(int mailId, int star) {
        // The star flag is written as given and is keyed by mailId, the same id deleteByMailId
        // uses, not by the server UID.
        storage.updateStarStatus(mailId, star);
    }

    public void updateStarred(int mailId, int star) {
        updateStar(mailId, star);
    }
}
