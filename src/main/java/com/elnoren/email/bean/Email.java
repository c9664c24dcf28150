/*
 * Carries one mail's addresses, subject, date, several forms of content, flags and attachment
 * data, each set separately through its setter. The attachment input streams are transient, so
 * serializing the mail leaves them out and a deserialized copy holds null there. isDownLoadAttach
 * is the only member with logic: it checks the attachment files on disk and falls back to a stored
 * flag.
 */
package com.elnoren.email.bean;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import javax.mail.internet.InternetAddress;

/**
 * One mail as the lists and the detail screen show it: a MailTable row or a parsed server mail.
 */
public class Email implements Serializable {

    private int mailID;
    private int uid;
    private int folderId;
    private int messageNum;
    private String messageId;
    private String msgUID;
    /**
     * from is a single address, while to, cc and bcc are arrays; each may be null until it is set.
     */
    private InternetAddress from;
    private InternetAddress[] to;
    private InternetAddress[] cc;
    private InternetAddress[] bcc;
    private String subject;
    private Date sentdate;
    /**
     * content, textContent and mailContent are independent fields, so setting one does not change
     * the others.
     */
    private String content;
    private String textContent;
    private String mailContent;
    private String attachmentInfo;
    private boolean html;
    private boolean seen;
    private boolean replysign;
    private boolean star;
    private boolean envelope;
    private boolean hasAttachment;
    /**
     * isDownLoadAttach returns this stored flag only when its file check finds nothing missing.
     */
    private boolean downLoadAttach;
    private boolean select;
    private ArrayList<String> cidList;
    /**
     * attachments holds strings while attachmentList holds Attachment objects, and only
     * attachmentList is read by isDownLoadAttach.
     */
    private ArrayList<String> attachments;
    /**
     * Marked transient because input streams are not serializable; it is the only field dropped
     * when the object is serialized.
     */
    private transient ArrayList<InputStream> attachmentsInputStreamsList;
    private ArrayList<Attachment> attachmentList;

    public int getMailID() {
        return mailID;
    }

    public void setMailID(int mailID) {
        this.mailID = mailID;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMsgUID() {
        return msgUID;
    }

    public void setMsgUID(String msgUID) {
        this.msgUID = msgUID;
    }

    public InternetAddress getFrom() {
        return from;
    }

    public void setFrom(InternetAddress from) {
        this.from = from;
    }

    public InternetAddress[] getTo() {
        return to;
    }

    public void setTo(InternetAddress[] to) {
        this.to = to;
    }

    public InternetAddress[] getCc() {
        return cc;
    }

    public void setCc(InternetAddress[] cc) {
        this.cc = cc;
    }

    public InternetAddress[] getBcc() {
        return bcc;
    }

    public void setBcc(InternetAddress[] bcc) {
        this.bcc = bcc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Date getSentdate() {
        return sentdate;
    }

    public void setSentdate(Date sentdate) {
        this.sentdate = sentdate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getMailContent() {
        return mailContent;
    }

    public void setMailContent(String mailContent) {
        this.mailContent = mailContent;
    }

    public String getAttachmentInfo() {
        return attachmentInfo;
    }

    public void setAttachmentInfo(String attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }

    public boolean isHtml() {
        return html;
    }

    public void setHtml(boolean html) {
        this.html = html;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public boolean isReplysign() {
        return replysign;
    }

    public void setReplysign(boolean replysign) {
        this.replysign = replysign;
    }

    public boolean isStar() {
        return star;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    public boolean isEnvelope() {
        return envelope;
    }

    public void setEnvelope(boolean envelope) {
        this.envelope = envelope;
    }

    public boolean isHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    /**
     * True when an attachment of the stored mail has no local file yet, so the mail is fetched
     * again from the server to get it.
     */
    public boolean isDownLoadAttach() {
        // The file check runs only when the mail is marked as having attachments and the list is
        // present; otherwise the stored flag decides.
        if (hasAttachment && attachmentList != null) {
            for (Attachment attachment : attachmentList) {
                // A null path counts as missing, just like a path with no file behind it, so an
                // attachment that was never saved locally makes the result true.
                if (attachment.getFilePath() == null
                        || !new java.io.File(attachment.getFilePath()).exists()) {
                    // Returns on the first missing file. For example, with three attachments where
                    // the second has no file, the third is never checked.
                    return true;
                }
            }
        }
        // Reached when every listed file exists or no check ran. For example, if hasAttachment is
        // false, the flag is returned even when a file is missing.
        return downLoadAttach;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public ArrayList<String> getCidList() {
        return cidList;
    }

    public void setCidList(ArrayList<String> cidList) {
        this.cidList = cidList;
    }

    public ArrayList<String> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<String> attachments) {
        this.attachments = attachments;
    }

    /**
     * After deserialization this returns null, even if streams were set before.
     */
    public ArrayList<InputStream> getAttachmentsInputStreamsList() {
        return attachmentsInputStreamsList;
    }

    public void setAttachmentsInputStreamsList(ArrayList<InputStream> attachmentsInputStreamsList) {
        this.attachmentsInputStreamsList = attachmentsInputStreamsList;
    }

    public ArrayList<Attachment> getAttachmentList() {
        return attachmentList;
    }

    /**
     * Keeps the list passed in, so later changes the caller makes to that list show up in
     * isDownLoadAttach.
     */
    public void setAttachmentList(ArrayList<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
