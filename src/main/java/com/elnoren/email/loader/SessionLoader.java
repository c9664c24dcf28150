/*
 * Picks an SMTP config (stored for the user, else guessed from the address) and an IMAP config
 * (the receive config already held for this user, else derived from SMTP), sets the credentials on
 * both and publishes them in AppConstants before connecting. After a successful connect the
 * session goes to SessionManager, the account and its mailboxes are saved, and a binding marked
 * current ties the account to the app's user; any exception yields null.
 */
package com.elnoren.email.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.config.AppConstants;
import com.elnoren.email.dao.AccountDao;
import com.elnoren.email.db.MailStorage;
import com.elnoren.email.enums.Account;
import com.elnoren.email.enums.ProtocolType;
import com.elnoren.email.enums.ServerConnectionType;
import com.elnoren.email.enums.ServerType;
import com.elnoren.email.helper.FileOpenHelper;
import com.elnoren.email.utils.AccountUtils;
import com.elnoren.email.utils.EmailCoreUtil;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.PrefsHelper;
import com.elnoren.email.utils.SessionManager;

import java.net.InetAddress;

import javax.mail.Session;

/**
 * Signs an account in: to the servers it was signed in through before, else to the servers its
 * address's domain names (smtp.DOMAIN, or the domain itself, over SSL). Gives the session, or
 * null when the servers refuse; the servers tried are then left in AppConstants for the server
 * settings screen.
 */
public class SessionLoader extends AsyncTaskLoader<Session> {

    private static final String TAG = "SessionLoader";

    private final String userName;
    private final String password;
    private final boolean addAccount;

    public SessionLoader(Context context, String userName, String password, boolean addAccount) {
        super(context);
        this.userName = userName;
        this.password = password;
        this.addAccount = addAccount;
        new PrefsHelper(context, "spConfigInfo");
    }

    @Override
    protected void onStartLoading() {
        // Signs in again every time the loader starts; no result is kept.
        forceLoad();
    }

    @Override
    public Session loadInBackground() {
        MailStorage storage = MailStorage.getInstance();
        storage.init(getContext());
        ServerInfo smtp = storage.getServerInfo(userName);
        ServerInfo imap;
        // No stored server for this user: both configs are guessed, the IMAP one derived from the
        // guessed SMTP.
        if (smtp == null) {
            smtp = guessSmtp(userName);
            imap = EmailCoreUtil.deriveImap(smtp);
        } else if (AppConstants.receiveServerConfig != null
                && userName.equals(AppConstants.receiveServerConfig.getLoginName())) {
            // A receive config already in AppConstants for this same login name is reused rather
            // than derived again from smtp.
            imap = AppConstants.receiveServerConfig;
        } else {
            imap = EmailCoreUtil.deriveImap(smtp);
        }
        // Credentials are set before the configs are published, so a failed attempt still leaves
        // them complete in AppConstants.
        smtp.setLoginName(userName);
        smtp.setPassword(password);
        imap.setLoginName(userName);
        imap.setPassword(password);
        AppConstants.sendServerConfig = smtp;
        AppConstants.receiveServerConfig = imap;
        try {
            // saveAccount and the steps after it run inside the same try, so an exception there
            // also yields null.
            Session session = EmailCoreUtil.connect(smtp, imap);
            SessionManager.getInstance().setSession(session);
            AccountUtils.saveAccount(userName, password);
            AccountUtils.initMailbox();
            AccountBind bind = new AccountBind();
            // Marks this binding as the account in use, isCurrent 1.
            bind.setCurrent(Account.CURRENT.getDefaultValue());
            // The uid is looked up by login name after AccountUtils.saveAccount has run.
            bind.setUid(storage.getAccountUid(userName));
            bind.setStudyUid(FileOpenHelper.getInstance().getStudyUid(getContext()));
            bind.setLoginName(userName);
            new AccountDao(getContext()).saveBind(bind);
            return session;
        } catch (Exception e) {
            // Prefixes "add " when adding a further account; the password is not part of the
            // message.
            LogUtil.error(TAG, (addAccount ? "add " : "") + userName + ": " + e);
            return null;
        }
    }

    /** The SMTP server of the address's domain: smtp.DOMAIN when that name exists, else DOMAIN. */
    static ServerInfo guessSmtp(String address) {
        String domain = address.substring(address.indexOf('@') + 1);
        String host = "smtp." + domain;
        // A DNS lookup decides: if smtp.example.com resolves it is used, otherwise the bare
        // example.com.
        try {
            InetAddress.getByName(host);
        } catch (Exception e) {
            host = domain;
        }
        ServerInfo smtp = new ServerInfo();
        smtp.setServerName(host);
        // Guessed servers use SSL on the protocol's encrypted port, 465 for SMTP.
        smtp.setConnectionType(ServerConnectionType.ENCRYPTION.getConnectionType());
        smtp.setPort(ServerType.SMTP.getDefaultEncryptPort());
        smtp.setProtocol(ProtocolType.SMTP.getProtocol());
        return smtp;
    }
}
