/*
 * Collects what the editor produced for one outgoing mail: sender, three recipient arrays,
 * subject, body and two attachment lists. Unlike the stored beans it is not Serializable. Every
 * field starts null, so code that sends or saves it must handle absent recipients or attachment
 * lists as null, not as empty.
 */
package com.elnoren.email.bean;

import java.util.ArrayList;

/**
 * A mail written in the editor, as it is sent or saved as a draft.
 */
public class MailInfo {

    private String fromAddress;
    /**
     * Each setter keeps the caller's array or list reference rather than a copy, so later changes
     * the caller makes to it show through this object.
     */
    private String[] receivers;
    private String[] cReceivers;
    private String[] mReceivers;
    private String subject;
    private String content;
    /**
     * Regular and inline attachments are kept in two separate lists of the same Attachment type.
     */
    private ArrayList<Attachment> attachmentInfos;
    private ArrayList<Attachment> inlineAttachInfo;

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String[] getReceivers() {
        return receivers;
    }

    public void setReceivers(String[] receivers) {
        this.receivers = receivers;
    }

    public String[] getcReceivers() {
        return cReceivers;
    }

    public void setcReceivers(String[] cReceivers) {
        this.cReceivers = cReceivers;
    }

    public String[] getmReceivers() {
        return mReceivers;
    }

    public void setmReceivers(String[] mReceivers) {
        this.mReceivers = mReceivers;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<Attachment> getAttachmentInfos() {
        return attachmentInfos;
    }

    public void setAttachmentInfos(ArrayList<Attachment> attachmentInfos) {
        this.attachmentInfos = attachmentInfos;
    }

    public ArrayList<Attachment> getInlineAttachInfo() {
        return inlineAttachInfo;
    }

    public void setInlineAttachInfo(ArrayList<Attachment> inlineAttachInfo) {
        this.inlineAttachInfo = inlineAttachInfo;
    }
}
