package com.elnoren.email.utils;

import com.elnoren.email.bean.Email;

import java.util.ArrayList;

/**
 * What the list hands to the mail detail screen: the mail opened, its folder, its place in the
 * list and the UIDs of the list's mails (to go to the next or previous one).
 */
public class MailDraft {

    private static final MailDraft INSTANCE = new MailDraft();

    private Email email;
    private String folder;
    private int index;
    private int position;
    private String subject;
    private ArrayList<String> attachments;

    public static MailDraft getInstance() {
        return INSTANCE;
    }

    public Email getEmail() {
        return email;
    }

    public void setEmail(Email email) {
        this.email = email;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    /** The kind of mailbox: 0 for drafts (the mail is edited, not answered). */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The UID of the mail opened. */
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /** The UIDs of the list's mails, in the list's order. */
    public ArrayList<String> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<String> attachments) {
        this.attachments = attachments;
    }
}
