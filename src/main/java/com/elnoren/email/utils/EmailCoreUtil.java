/*
 * Works with javax.mail against an account's SMTP and IMAP servers. check proves a login by
 * opening and closing both a transport and a store. Only then does it keep the tried servers in
 * AppConstants and hand the Session to the callback. buildMessage turns a MailInfo into a MIME
 * message, which sendMail sends and appendTo files into an IMAP folder: the sent folder after
 * sending, or the drafts folder for saveDraft. Each call connects over the network on the calling
 * thread, so it must not run on Android's main thread.
 */
package com.elnoren.email.utils;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.email.activity.Callback;
import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.MailAuthenticator;
import com.elnoren.email.bean.MailInfo;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.config.AppConstants;
import com.elnoren.email.enums.ProtocolType;
import com.elnoren.email.enums.ServerConnectionType;
import com.elnoren.email.enums.ServerType;

import java.io.File;
import java.util.Date;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * Signing in to an account's servers, sending mail over SMTP and saving drafts over IMAP.
 */
public class EmailCoreUtil {

    private static final String TAG = "EmailCoreUtil";

    /** The IMAP server of an account whose SMTP server is known: same host with "imap". */
    public static ServerInfo deriveImap(ServerInfo smtp) {
        ServerInfo imap = new ServerInfo();
        // Every occurrence of smtp in the host name becomes imap, so smtp.mail becomes imap.mail;
        // a name without it is kept unchanged.
        imap.setServerName(smtp.getServerName().replace("smtp", "imap"));
        // Uses IMAP's encrypted default port when the SMTP server is encrypted and the plain
        // default otherwise, whatever port SMTP used.
        imap.setPort(smtp.getConnectionType() == ServerConnectionType.ENCRYPTION.getConnectionType()
                ? ServerType.IMAP.getDefaultEncryptPort() : ServerType.IMAP.getDefaultPort());
        imap.setConnectionType(smtp.getConnectionType());
        imap.setProtocol(ProtocolType.IMAP.getProtocol());
        // Login and uid are copied so both servers sign in as the same account.
        imap.setLoginName(smtp.getLoginName());
        imap.setPassword(smtp.getPassword());
        imap.setUid(smtp.getUid());
        return imap;
    }

    /**
     * Opens a session on the two servers and checks the login on both: SMTP (to send) and IMAP
     * (to read). Throws the server's refusal.
     */
    public static Session connect(ServerInfo smtp, ServerInfo imap) throws MessagingException {
        // The authenticator carries the SMTP login; the properties come from both servers.
        Session session = Session.getInstance(MailProperties.getProperties(smtp, imap),
                new MailAuthenticator(smtp.getLoginName(), smtp.getPassword()));
        Transport transport = session.getTransport("smtp");
        // SMTP is tried first; a refusal throws here, and then IMAP is never tried.
        transport.connect(smtp.getServerName(), smtp.getPort(), smtp.getLoginName(), smtp.getPassword());
        // Connections close at once because only the login is being proven; the returned session
        // opens new ones later.
        transport.close();
        Store store = session.getStore("imap");
        store.connect(imap.getServerName(), imap.getPort(), imap.getLoginName(), imap.getPassword());
        store.close();
        return session;
    }

    private static ServerInfo withLogin(ServerInfo server, String userName, String password) {
        // A new object, so the shared configurations in AppConstants are not changed while a login
        // is only being tried.
        ServerInfo copy = new ServerInfo();
        copy.setServerName(server.getServerName());
        copy.setPort(server.getPort());
        copy.setConnectionType(server.getConnectionType());
        copy.setProtocol(server.getProtocol());
        copy.setUid(server.getUid());
        copy.setLoginName(userName);
        copy.setPassword(password);
        return copy;
    }

    /**
     * Signs in with the servers of the account being set up (AppConstants.sendServerConfig and
     * receiveServerConfig) and the login typed.
     */
    public void checkSmtpAccount(String userName, String password, Callback callback) {
        ServerInfo smtp = withLogin(AppConstants.sendServerConfig, userName, password);
        // Without a receive server yet, the IMAP server is derived from the SMTP one.
        ServerInfo imap = withLogin(AppConstants.receiveServerConfig != null
                ? AppConstants.receiveServerConfig : deriveImap(smtp), userName, password);
        check(smtp, imap, callback);
    }

    /** Signs in with an account's stored SMTP server and the IMAP server that goes with it. */
    public void checkSmtpServer(ServerInfo smtp, Callback callback) {
        // The IMAP server is always derived here, never read from AppConstants.
        check(smtp, deriveImap(smtp), callback);
    }

    @SuppressWarnings("unchecked")
    private void check(ServerInfo smtp, ServerInfo imap, Callback callback) {
        try {
            Session session = connect(smtp, imap);
            // Stored only after both logins succeed, so a failed try leaves the previous servers
            // in place.
            AppConstants.sendServerConfig = smtp;
            AppConstants.receiveServerConfig = imap;
            callback.onSuccess(session);
        } catch (MessagingException e) {
            LogUtil.error(TAG, String.valueOf(e));
            // Only MessagingException reaches the callback; other exceptions propagate to the
            // caller.
            callback.onError(e);
        }
    }

    /** Builds the MIME message of a mail written in the editor. */
    static MimeMessage buildMessage(MailInfo info, Session session) throws Exception {
        // The message is mixed: first a related part holding the HTML body and inline images, then
        // each file attachment.
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(info.getFromAddress()));
        setRecipients(message, Message.RecipientType.TO, info.getReceivers());
        setRecipients(message, Message.RecipientType.CC, info.getcReceivers());
        setRecipients(message, Message.RecipientType.BCC, info.getmReceivers());
        message.setSubject(info.getSubject(), "UTF-8");
        message.setSentDate(new Date());
        MimeMultipart related = new MimeMultipart("related");
        MimeBodyPart body = new MimeBodyPart();
        // A null body is sent as empty HTML.
        body.setContent(info.getContent() == null ? "" : info.getContent(), "text/html;charset=UTF-8");
        related.addBodyPart(body);
        if (info.getInlineAttachInfo() != null) {
            for (Attachment inline : info.getInlineAttachInfo()) {
                // Inline parts whose files do not exist are skipped.
                if (FileUtils2.exists(inline.getFilePath())) {
                    MimeBodyPart part = filePart(inline);
                    String cid = inline.getCid() == null ? inline.getFileName() : inline.getCid();
                    // The Content-ID is the cid, or the file name when there is none, with any
                    // cid: prefix dropped and angle brackets added: cid:logo becomes <logo>.
                    part.setContentID("<" + (cid.startsWith("cid:") ? cid.substring(4) : cid) + ">");
                    part.setDisposition(MimeBodyPart.INLINE);
                    related.addBodyPart(part);
                }
            }
        }
        MimeMultipart mixed = new MimeMultipart("mixed");
        MimeBodyPart relatedPart = new MimeBodyPart();
        relatedPart.setContent(related);
        mixed.addBodyPart(relatedPart);
        if (info.getAttachmentInfos() != null) {
            for (Attachment attachment : info.getAttachmentInfos()) {
                // Attachments whose files do not exist are left out as well.
                if (FileUtils2.exists(attachment.getFilePath())) {
                    MimeBodyPart part = filePart(attachment);
                    part.setDisposition(MimeBodyPart.ATTACHMENT);
                    mixed.addBodyPart(part);
                }
            }
        }
        message.setContent(mixed);
        // Updates headers such as Content-Type and Message-ID to match the content before it is
        // sent or appended.
        message.saveChanges();
        return message;
    }

    private static MimeBodyPart filePart(Attachment attachment) throws Exception {
        MimeBodyPart part = new MimeBodyPart();
        part.setDataHandler(new DataHandler(new FileDataSource(new File(attachment.getFilePath()))));
        // Falls back to the file's own name when the attachment has none.
        String name = TextUtils.isEmpty(attachment.getFileName())
                ? new File(attachment.getFilePath()).getName() : attachment.getFileName();
        // encodeText leaves ASCII names as they are and encodes other names so the header stays
        // ASCII.
        part.setFileName(MimeUtility.encodeText(name, "UTF-8", null));
        return part;
    }

    private static void setRecipients(MimeMessage message, Message.RecipientType type, String[] addresses)
            throws MessagingException {
        // A null or empty array leaves the header unset; one malformed address throws and fails
        // the whole message.
        if (addresses != null && addresses.length > 0) {
            InternetAddress[] to = new InternetAddress[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                to[i] = new InternetAddress(addresses[i]);
            }
            message.setRecipients(type, to);
        }
    }

    /**
     * Sends the mail through the account's SMTP server and keeps a copy in its sent folder.
     * Gives whether the server took the mail.
     */
    public boolean sendMail(MailInfo info, Session session, Context context) {
        // Without a session nothing is sent and false is returned.
        if (session == null) {
            return false;
        }
        try {
            MimeMessage message = buildMessage(info, session);
            // Transport.send uses the message's session and opens its own connection.
            Transport.send(message);
            // Filing the sent copy is best effort: a failure is only logged and the result stays
            // true.
            try {
                // An empty sent folder name makes appendTo do nothing, so no copy is kept.
                appendTo(session, new PrefsHelper(context, "spConfigInfo").getString("sp_sent_folder_name"),
                        message, Flags.Flag.SEEN);
            } catch (Exception e) {
                LogUtil.error(TAG, String.valueOf(e));
            }
            return true;
        } catch (Exception e) {
            LogUtil.error(TAG, String.valueOf(e));
            return false;
        }
    }

    /** Keeps the mail in the account's drafts folder on the server. */
    public void saveDraft(MailInfo info) {
        Session session = AppConstants.session;
        if (session == null) {
            return;
        }
        try {
            String drafts = new PrefsHelper(PrefsHelper.getContext(), "spConfigInfo").getString("sp_draft_folder_name");
            // Falls back to the default drafts folder name when none is saved; errors are only
            // logged.
            appendTo(session, TextUtils.isEmpty(drafts) ? AppConstants.FOLDER_DRAFTS : drafts,
                    buildMessage(info, session), Flags.Flag.DRAFT);
        } catch (Exception e) {
            LogUtil.error(TAG, String.valueOf(e));
        }
    }

    private static void appendTo(Session session, String folderName, MimeMessage message, Flags.Flag flag)
            throws MessagingException {
        // With no folder name or no current account, nothing is filed.
        if (TextUtils.isEmpty(folderName) || AppConstants.currentAccount == null) {
            return;
        }
        ServerInfo imap = AppConstants.currentAccount;
        Store store = session.getStore("imap");
        // Signs in with the current account's IMAP login, not the login the session was built
        // with.
        store.connect(imap.getServerName(), imap.getLoginName(), imap.getPassword());
        try {
            Folder folder = store.getFolder(folderName);
            // The folder is created on first use.
            if (!folder.exists()) {
                folder.create(Folder.HOLDS_MESSAGES);
            }
            // The flag is set before appending so the stored copy is marked seen after sending or
            // as a draft.
            message.setFlag(flag, true);
            folder.appendMessages(new Message[]{message});
        } finally {
            // Closed whether or not the append succeeded.
            store.close();
        }
    }
}
