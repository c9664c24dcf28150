package com.elnoren.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.activity.AccountActivity;
import com.elnoren.email.activity.AccountServerSettingActivity;
import com.elnoren.email.activity.EditEmailActivity;
import com.elnoren.email.activity.EmailDetailActivity;
import com.elnoren.email.activity.EmailPullHomeActivity;
import com.elnoren.email.bean.Recipient;
import com.elnoren.email.view.recipients.RecipientSelectView;
import com.elnoren.email.config.AppConstants;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J14: the mail client against a real mail server (GreenMail, SMTP and IMAP on loopback). The
 * account is bound on the mail home's bind screen and pointed at the server on the server
 * settings screen; a mail sent to it arrives in the inbox, opens with its attachment, and a reply
 * reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailJobTest {

    static final String ADDRESS = "reader@localhost";
    static final String PASSWORD = "secret";

    GreenMail server;

    @Before
    public void startServer() {
        server = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP)});
        server.start();
        server.setUser(ADDRESS, ADDRESS, PASSWORD);
        AppConstants.sendServerConfig = null;
        AppConstants.receiveServerConfig = null;
        AppConstants.loginServer = null;
        AppConstants.currentAccount = null;
        AppConstants.loginAccount = null;
        AppConstants.session = AppConstants.mailSession = AppConstants.currentSession = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aMailToTheAccountArrivesOpensAndAReplyReachesTheServer() throws Exception {
        // The mail home (Messages tab, row "email") has no account yet: it opens the bind screen.
        Robolectric.buildActivity(EmailPullHomeActivity.class).setup();
        AccountActivity bind = open(AccountActivity.class, nextStarted());
        ((EditText) bind.findViewById(R.id.et_account)).setText(ADDRESS);
        ((EditText) bind.findViewById(R.id.et_password)).setText(PASSWORD);
        bind.findViewById(R.id.bt_bind).performClick();

        // The servers guessed from the address (over SSL) refuse: the server settings screen
        // opens, where the user types the server's ports and turns SSL off.
        AccountServerSettingActivity settings = open(AccountServerSettingActivity.class, nextStarted());
        ((CheckBox) settings.findViewById(R.id.cb_send_ssl)).setChecked(false);
        ((EditText) settings.findViewById(R.id.et_send_server_port)).setText(String.valueOf(server.getSmtp().getPort()));
        ((CheckBox) settings.findViewById(R.id.cb_receiver_ssl)).setChecked(false);
        ((EditText) settings.findViewById(R.id.et_receiver_server_port)).setText(String.valueOf(server.getImap().getPort()));
        settings.findViewById(R.id.actionbar_tv_send).performClick();
        Intent home = nextStarted();
        assertEquals(EmailPullHomeActivity.class.getName(), home.getComponent().getClassName());

        // A mail with an attachment arrives; the inbox lists it.
        GreenMailUtil.sendAttachmentEmail(ADDRESS, "friend@localhost", "Reading list", "Chapter three first.",
                "page one".getBytes("UTF-8"), "text/plain", "notes.txt", "notes",
                new ServerSetup(server.getSmtp().getPort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        EmailPullHomeActivity inbox = open(EmailPullHomeActivity.class, home);
        final ListView list = (ListView) inbox.findViewById(R.id.box_data_lv);
        waitFor("the mail in the inbox", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 1;
            }
        });

        // It opens with its text and its attachment.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        final EmailDetailActivity detail = open(EmailDetailActivity.class, nextStarted());
        assertEquals("Reading list", ((TextView) detail.findViewById(R.id.tv_mailsubject)).getText().toString());
        waitFor("the attachment", new Callable<Boolean>() {
            public Boolean call() {
                ViewGroup attachments = (ViewGroup) detail.findViewById(R.id.attachGroup);
                return attachments.getChildCount() == 1 && "notes.txt".equals(
                        ((TextView) attachments.getChildAt(0).findViewById(R.id.attachment_name)).getText().toString());
            }
        });

        // Reply: the editor is addressed to the sender; sending reaches the server.
        detail.findViewById(R.id.btn_relay).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_no).performClick();
        final EditEmailActivity reply = open(EditEmailActivity.class, nextStarted());
        waitFor("the reply's recipient", new Callable<Boolean>() {
            public Boolean call() {
                List<Recipient> to = ((RecipientSelectView) reply.findViewById(R.id.write_email_et_receiver)).getObjects();
                return to.size() == 1 && "friend@localhost".equals(to.get(0).getEmail());
            }
        });
        reply.findViewById(R.id.actionbar_tv_send).performClick();
        waitFor("the reply at the server", new Callable<Boolean>() {
            public Boolean call() {
                return server.getReceivedMessagesForDomain("localhost").length == 2;
            }
        });
        MimeMessage sent = server.getReceivedMessages()[1];
        assertEquals("friend@localhost", sent.getAllRecipients()[0].toString());
        assertTrue(sent.getSubject(), sent.getSubject().contains("Reading list"));
    }

    static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("a screen to open", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
