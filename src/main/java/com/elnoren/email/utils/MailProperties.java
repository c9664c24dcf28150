/*
 * Builds JavaMail session properties from server settings. getProperties fills the SMTP, IMAP and
 * imaps keys from two ServerInfo objects. getImapSslProperties fills the IMAP and imaps keys for a
 * single host, taking its port from the signed-in account in AppConstants. Only getProperties sets
 * timeouts.
 */
package com.elnoren.email.utils;

import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.config.AppConstants;
import com.elnoren.email.enums.ServerConnectionType;

import java.util.Properties;

/**
 * The JavaMail properties that point a session at an account's servers.
 */
public class MailProperties {

    /**
     * In milliseconds, held as text like every other value put in these properties.
     */
    private static final String TIMEOUT = "20000";

    private MailProperties() {
    }

    /**
     * Sending over SMTP and reading over IMAP; "imaps" (the folder operations) goes to the IMAP
     * server's port over SSL.
     */
    public static Properties getProperties(ServerInfo smtp, ServerInfo imap) {
        Properties props = new Properties();
        props.put("mail.store.protocol", "imap");
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.host", smtp.getServerName());
        props.put("mail.smtp.port", String.valueOf(smtp.getPort()));
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.connectiontimeout", TIMEOUT);
        props.put("mail.smtp.timeout", TIMEOUT);
        // SSL and the identity check are set only when the connection type equals the encryption
        // type; any other type leaves SSL off.
        if (smtp.getConnectionType() == ServerConnectionType.ENCRYPTION.getConnectionType()) {
            props.put("mail.smtp.ssl.enable", "true");
            props.put("mail.smtp.ssl.checkserveridentity", "true");
        }
        props.put("mail.imap.host", imap.getServerName());
        props.put("mail.imap.port", String.valueOf(imap.getPort()));
        props.put("mail.imap.connectiontimeout", TIMEOUT);
        props.put("mail.imap.timeout", TIMEOUT);
        if (imap.getConnectionType() == ServerConnectionType.ENCRYPTION.getConnectionType()) {
            props.put("mail.imap.ssl.enable", "true");
            props.put("mail.imap.ssl.checkserveridentity", "true");
        }
        // The imaps keys copy the IMAP host and port whatever the connection type, so an imaps
        // store reaches the same server.
        props.put("mail.imaps.host", imap.getServerName());
        props.put("mail.imaps.port", String.valueOf(imap.getPort()));
        props.put("mail.imaps.ssl.checkserveridentity", "true");
        props.put("mail.imaps.connectiontimeout", TIMEOUT);
        props.put("mail.imaps.timeout", TIMEOUT);
        return props;
    }

    /** IMAP over SSL to the host, at the signed-in account's port when it is that account's. */
    public static Properties getImapSslProperties(String host) {
        ServerInfo imap = AppConstants.currentAccount;
        // The saved port is used only when an account is signed in, the host equals its server
        // name exactly and the port is positive. Otherwise the IMAP default encrypted port is
        // used; for example, a saved port of 0 falls back to it.
        int port = imap != null && host != null && host.equals(imap.getServerName()) && imap.getPort() > 0
                ? imap.getPort() : com.elnoren.email.enums.ServerType.IMAP.getDefaultEncryptPort();
        Properties props = new Properties();
        props.put("mail.store.protocol", "imaps");
        props.put("mail.imap.host", host);
        props.put("mail.imap.port", String.valueOf(port));
        props.put("mail.imap.ssl.enable", "true");
        props.put("mail.imap.ssl.checkserveridentity", "true");
        props.put("mail.imaps.host", host);
        props.put("mail.imaps.port", String.valueOf(port));
        props.put("mail.imaps.ssl.checkserveridentity", "true");
        return props;
    }
}
