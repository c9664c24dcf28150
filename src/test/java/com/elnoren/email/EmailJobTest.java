/*
 * Drives the mail screens under Robolectric against a GreenMail server with SMTP and IMAP on
 * loopback ports. Each test starts a fresh server and clears the static singletons and session
 * fields the mail code keeps, then binds the account through the bind screen and the server
 * settings screen. Screens open one after another from the Intents each one starts: nextStarted
 * fetches the Intent and open builds the activity. Background work is awaited by waitFor, which
 * polls a condition while running the main looper. Results are checked on the server's folders and
 * on the unwrapped list adapters, and EmailHtmlJobTest uses the same helpers.
 */
package com.elnoren.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.activity.AccountActivity;
import com.elnoren.email.activity.AccountServerSettingActivity;
import com.elnoren.email.activity.BatchEditingEmailActivity;
import com.elnoren.email.activity.EditEmailActivity;
import com.elnoren.email.activity.EmailDetailActivity;
import com.elnoren.email.activity.EmailPullHomeActivity;
import com.elnoren.email.activity.SearchActivity;
import com.elnoren.email.adapter.BatchEmailAdapter;
import com.elnoren.email.adapter.EmailListAdapter;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.dao.FailedQueueDao;
import com.elnoren.email.bean.Recipient;
import com.elnoren.email.fragment.EmailPullFragment;
import com.elnoren.email.view.recipients.RecipientSelectView;
import com.elnoren.email.config.AppConstants;
import com.elnoren.email.db.EmailDbHelper;
import com.elnoren.email.utils.MessageUtils;
import com.elnoren.email.utils.PrefsHelper;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.reminder.RemindersJobTest;
import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.user.UserManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import example.learning.server.StandInServer;
import jakarta.mail.internet.MimeMessage;
import javax.mail.internet.InternetAddress;
import jp.wasabeef.richeditor.RichEditor;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The mail client against a real mail server (GreenMail, SMTP and IMAP on loopback). The
 * account is bound on the mail home's bind screen and pointed at the server on the server
 * settings screen; a mail sent to it arrives in the inbox, opens with its attachment, and a reply
 * reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailJobTest {

    /**
     * The account's address and password, used both for the GreenMail user and for what is typed
     * on the bind screen.
     */
    static final String ADDRESS = "reader@localhost";
    static final String PASSWORD = "secret";

    /**
     * Package-private so EmailHtmlJobTest can read its SMTP port; a new one is made for each test.
     */
    GreenMail server;
    /**
     * Set by openFirstMail and by one test, so later checks can read the rows of the inbox that
     * opened the mail.
     */
    EmailPullHomeActivity inbox;

    @Before
    public void startServer() throws Exception {
        // Port 0 gives each protocol a free port; the real ports are read back with getSmtp and
        // getImap when mail is sent and when the settings screen is filled in.
        server = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP)});
        // Both protocols start here; setUser then creates the login and returns the user for whom
        // the extra mailbox is made.
        server.start();
        // The account's mailbox has the usual trash folder beside its inbox.
        server.getManagers().getImapHostManager().createMailbox(server.setUser(ADDRESS, ADDRESS, PASSWORD),
                AppConstants.FOLDER_TRASH);
        // This test's application gets its own mail database and preferences.
        forget(EmailDbHelper.class, "instance");
        // forget clears each of these static fields by reflection, so none of them still holds an
        // object made for an earlier test's application.
        forget(PrefsHelper.class, "appContext");
        // Nor the mail row's helper, which keeps the application of the test that made it.
        forget(MessageUtils.class, "instance");
        // The server configs, accounts and mail sessions are static, and they are cleared so that
        // no test starts bound to an earlier server, whose ports were different.
        AppConstants.sendServerConfig = null;
        AppConstants.receiveServerConfig = null;
        AppConstants.loginServer = null;
        AppConstants.currentAccount = null;
        AppConstants.loginAccount = null;
        AppConstants.session = AppConstants.mailSession = AppConstants.currentSession = null;
    }

    @After
    public void stopServer() {
        // Runs after every test, and StandInServer is stopped too along with the mail server.
        server.stop();
        StandInServer.stop();
    }

    /** From the program's start: the Messages tab's e-mail row opens the mail home. */
    @Test
    public void aMailToTheAccountArrivesOpensAndAReplyReachesTheServer() throws Exception {
        // A logout first, so the run starts from a signed-out state before StartHarness.signIn.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        MainTabActivity main = StartHarness.signIn();
        // Taps the E-mail row on the Messages tab. The mail home this starts is then bound the
        // same way as one opened directly.
        RemindersJobTest.openRow(StartHarness.tab(main, MainTabActivity.TAB_MESSAGE).getView(), "E-mail");
        Intent home = bindAccount(nextStarted());
        // A mail with an attachment arrives; the inbox lists it and it opens with its attachment.
        final EmailDetailActivity detail = openFirstMail(home, "Reading list");

        // Reply: the editor is addressed to the sender; sending reaches the server.
        detail.findViewById(R.id.btn_relay).performClick();
        // The relay button opens a popup: btn_no chooses a reply here, and the forward test
        // chooses btn_yes.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_no).performClick();
        final EditEmailActivity reply = open(EditEmailActivity.class, nextStarted());
        waitFor("the reply's recipient", new Callable<Boolean>() {
            public Boolean call() {
                // The reply must be addressed to exactly one recipient, the original sender.
                List<Recipient> to = ((RecipientSelectView) reply.findViewById(R.id.write_email_et_receiver)).getObjects();
                return to.size() == 1 && "friend@localhost".equals(to.get(0).getEmail());
            }
        });
        reply.findViewById(R.id.actionbar_tv_send).performClick();
        // Sending counts as done only when the recipient's inbox has the mail and the sender's
        // Sent folder holds one copy.
        MimeMessage sent = awaitDelivery("friend@localhost");
        assertTrue(sent.getSubject(), sent.getSubject().contains("Reading list"));
        // The inbox marks the mail replied.
        waitFor("the mail marked replied", new Callable<Boolean>() {
            public Boolean call() {
                return ((Email) rows(inbox).getItem(0)).isReplysign();
            }
        });
    }

    @Test
    public void aMailIsForwardedWithItsAttachment() throws Exception {
        EmailDetailActivity detail = openFirstMail(bindAccount(), "Timetable");
        detail.findViewById(R.id.btn_relay).performClick();
        // btn_yes in the relay popup forwards the mail instead of replying.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_yes).performClick();
        final EditEmailActivity forward = open(EditEmailActivity.class, nextStarted());
        // The editor fills its attachment list after it opens, so the count is polled instead of
        // read at once.
        waitFor("the forwarded attachment", new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView attachments = (RecyclerView) forward.findViewById(R.id.attachment_container);
                return attachments.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("Fwd: Timetable", ((EditText) forward.findViewById(R.id.write_email_et_subject)).getText().toString());
        ((RecipientSelectView) forward.findViewById(R.id.write_email_et_receiver)).setText("tutor@localhost");
        forward.findViewById(R.id.actionbar_tv_send).performClick();

        MimeMessage sent = awaitDelivery("tutor@localhost");
        // The attachment's file name in the delivered MIME body shows the attachment travelled
        // with the forward.
        assertTrue(GreenMailUtil.getBody(sent), GreenMailUtil.getBody(sent).contains("filename=notes.txt"));
        // After forwarding, the inbox still lists the original mail under its own subject.
        assertEquals("Timetable", ((Email) rows(inbox).getItem(0)).getSubject());
    }

    @Test
    public void aNewMailIsWrittenAndSent() throws Exception {
        EmailPullHomeActivity home = open(EmailPullHomeActivity.class, bindAccount());
        // The top bar's pic button starts the editor for a new mail.
        home.findViewById(R.id.bar_iv_pic).performClick();
        EditEmailActivity editor = open(EditEmailActivity.class, nextStarted());
        ((RecipientSelectView) editor.findViewById(R.id.write_email_et_receiver)).setText("friend@localhost");
        ((EditText) editor.findViewById(R.id.write_email_et_subject)).setText("Seminar");
        ((RichEditor) editor.findViewById(R.id.write_email_et_content)).setHtml("Room 204 at nine.");
        editor.findViewById(R.id.actionbar_tv_send).performClick();

        MimeMessage sent = awaitDelivery("friend@localhost");
        // The From address of the delivered mail must be the bound account.
        assertEquals(ADDRESS, sent.getFrom()[0].toString());
        assertEquals("Seminar", sent.getSubject());
        assertTrue(GreenMailUtil.getBody(sent).contains("Room 204 at nine."));
    }

    /** A recipient taken back with the delete key gets nothing; the mail goes to the one written instead. */
    @Test
    public void aRecipientDeletedWithTheDeleteKeyGetsNoMail() throws Exception {
        EmailPullHomeActivity home = open(EmailPullHomeActivity.class, bindAccount());
        home.findViewById(R.id.bar_iv_pic).performClick();
        EditEmailActivity editor = open(EditEmailActivity.class, nextStarted());
        RecipientSelectView to = (RecipientSelectView) editor.findViewById(R.id.write_email_et_receiver);
        // The semicolon ends dean's address. Deleting that semicolon takes dean back, and friend
        // is then typed in its place.
        to.setText("dean@localhost;");
        to.getText().delete(to.length() - 1, to.length());
        to.append("friend@localhost");
        ((EditText) editor.findViewById(R.id.write_email_et_subject)).setText("Seminar");
        ((RichEditor) editor.findViewById(R.id.write_email_et_content)).setHtml("Room 204 at nine.");
        editor.findViewById(R.id.actionbar_tv_send).performClick();

        assertEquals("Seminar", awaitDelivery("friend@localhost").getSubject());
        // GreenMail creates a user when mail is delivered to it, so a null user shows nothing
        // reached dean.
        assertNull(server.getManagers().getUserManager().getUser("dean@localhost"));
    }

    /** Offline, sending keeps the editor open with the mail written. */
    @Test
    public void withoutANetworkTheMailStaysInTheEditor() throws Exception {
        EmailPullHomeActivity home = open(EmailPullHomeActivity.class, bindAccount());
        home.findViewById(R.id.bar_iv_pic).performClick();
        EditEmailActivity editor = open(EditEmailActivity.class, nextStarted());
        ((RecipientSelectView) editor.findViewById(R.id.write_email_et_receiver)).setText("friend@localhost");
        ((EditText) editor.findViewById(R.id.write_email_et_subject)).setText("Seminar");
        // Clearing the active network makes the device look offline before the send tap.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        editor.findViewById(R.id.actionbar_tv_send).performClick();

        // The editor does not finish, and the subject typed is still there.
        assertFalse(editor.isFinishing());
        assertEquals("Seminar", ((EditText) editor.findViewById(R.id.write_email_et_subject)).getText().toString());
    }

    /** A port left empty on the server settings is refused there; the screen stays for it. */
    @Test
    public void anEmptyPortIsRefusedOnTheServerSettings() throws Exception {
        // Opening the home with no account bound starts the bind screen, which nextStarted picks
        // up.
        open(EmailPullHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), EmailPullHomeActivity.class));
        AccountActivity bind = open(AccountActivity.class, nextStarted());
        ((EditText) bind.findViewById(R.id.et_account)).setText(ADDRESS);
        ((EditText) bind.findViewById(R.id.et_password)).setText(PASSWORD);
        bind.findViewById(R.id.bt_bind).performClick();
        AccountServerSettingActivity settings = open(AccountServerSettingActivity.class, nextStarted());
        ((EditText) settings.findViewById(R.id.et_send_server_port)).setText("");
        // The send port was emptied just before, and saving is tried with it blank.
        settings.findViewById(R.id.actionbar_tv_send).performClick();

        assertFalse(settings.isFinishing());
        // No further screen was started, so the settings were refused and not saved onward.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aDeletedMailMovesToTheTrash() throws Exception {
        final EmailDetailActivity detail = openFirstMail(bindAccount(), "Old news");
        // The delete icon asks for confirmation in a dialog, and tv_confirm accepts it.
        detail.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        final GreenMailUser user = server.getManagers().getUserManager().getUser(ADDRESS);
        // The mail must be moved, not copied: the trash holds one mail and the inbox none.
        waitFor("the mail in the trash", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                MailFolder trash = server.getManagers().getImapHostManager().getFolder(user, AppConstants.FOLDER_TRASH);
                return trash.getMessageCount() == 1
                        && server.getManagers().getImapHostManager().getInbox(user).getMessageCount() == 0;
            }
        });
        // Its page closes, the inbox lists nothing and the Deletebox lists it.
        assertTrue(detail.isFinishing());
        assertEquals(0, rows(inbox).getCount());
        // The box menu is a popup list. Its item 4 opens the Deletebox, which becomes the second
        // fragment in the manager.
        inbox.findViewById(R.id.bar_iv_box_menu).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getAdapter().getView(4, null, menu), 4, 4);
        // Runs the pending fragment transaction now, so the new fragment and its view exist before
        // they are read.
        inbox.getSupportFragmentManager().executePendingTransactions();
        final View trash = inbox.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor("the mail in the Deletebox", new Callable<Boolean>() {
            public Boolean call() {
                return rows(trash).getCount() == 1 && "Old news".equals(((Email) rows(trash).getItem(0)).getSubject());
            }
        });
    }

    /** From the start: of two mails, the one opened is deleted on its page, which then shows the other with its own header. */
    @Test
    public void afterADeleteThePageShowsTheNextMailWithItsOwnHeader() throws Exception {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        MainTabActivity main = StartHarness.signIn();
        RemindersJobTest.openRow(StartHarness.tab(main, MainTabActivity.TAB_MESSAGE).getView(), "E-mail");
        Intent home = bindAccount(nextStarted());
        // A ServerSetup for the running server's SMTP port, used to send the two mails.
        ServerSetup smtp = new ServerSetup(server.getSmtp().getPort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP);
        GreenMailUtil.sendTextEmail(ADDRESS, "friend@localhost", "Reading list", "Chapter three.", smtp);
        GreenMailUtil.sendTextEmail(ADDRESS, "dean@localhost", "Exam dates", "In June.", smtp);
        inbox = open(EmailPullHomeActivity.class, home);
        waitFor("both mails in the inbox", new Callable<Boolean>() {
            public Boolean call() {
                return rows(inbox).getCount() == 2;
            }
        });
        ListView list = (ListView) inbox.findViewById(R.id.box_data_lv);
        // Position 1 is the first mail after the header. With newest first, that is Exam dates,
        // the second mail sent.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        final EmailDetailActivity detail = open(EmailDetailActivity.class, nextStarted());
        assertEquals("Exam dates", ((TextView) detail.findViewById(R.id.tv_mailsubject)).getText().toString());
        detail.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // After the delete, the same detail activity loads the remaining mail, so its body is
        // polled on this instance.
        waitFor("the next mail's body", new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.tv_mailcontent)).getText().toString().contains("Chapter three.");
            }
        });
        assertEquals("Reading list", ((TextView) detail.findViewById(R.id.tv_mailsubject)).getText().toString());
        // The address has no personal name, so the header shows friend, taken from
        // friend@localhost.
        assertEquals("friend", ((TextView) detail.findViewById(R.id.tv_from_nick)).getText().toString());
    }

    @Test
    public void mailsAreFoundBySenderButNotInTheSubjectTab() throws Exception {
        Intent home = bindAccount();
        ServerSetup smtp = new ServerSetup(server.getSmtp().getPort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP);
        GreenMailUtil.sendTextEmail(ADDRESS, "friend@localhost", "Reading list", "Chapter three.", smtp);
        GreenMailUtil.sendTextEmail(ADDRESS, "dean@localhost", "Exam dates", "In June.", smtp);
        final EmailPullHomeActivity inbox = open(EmailPullHomeActivity.class, home);
        waitFor("both mails in the inbox", new Callable<Boolean>() {
            public Boolean call() {
                return rows(inbox).getCount() == 2;
            }
        });
        inbox.findViewById(R.id.ll_search_area).performClick();
        final SearchActivity search = open(SearchActivity.class, nextStarted());
        ((EditText) search.findViewById(R.id.search_et)).setText("dean");
        waitFor("the dean's mail found", new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter found = ((ListView) search.findViewById(R.id.search_lv)).getAdapter();
                return found.getCount() == 1 && "Exam dates".equals(((Email) found.getItem(0)).getSubject());
            }
        });
        // Switching to the subject tab searches subjects instead, and neither subject contains
        // dean.
        search.findViewById(R.id.tv_by_subject).performClick();
        waitFor("no subject with the word", new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) search.findViewById(R.id.search_lv)).getAdapter().getCount() == 0;
            }
        });
    }

    /** The rule under the inbox: twenty mails a page, newest first; the next page on scrolling on. */
    @Test
    public void theInboxPagesTwentyMailsNewestFirst() throws Exception {
        Intent home = bindAccount();
        // Twenty-five mails give one full first page of AppConstants.PAGE_SIZE rows and leave the
        // rest for a second page.
        for (int i = 1; i <= 25; i++) {
            GreenMailUtil.sendTextEmail(ADDRESS, "friend@localhost", "Mail " + i, "Text " + i,
                    new ServerSetup(server.getSmtp().getPort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        }
        final EmailPullHomeActivity inbox = open(EmailPullHomeActivity.class, home);
        waitFor("the first page", new Callable<Boolean>() {
            public Boolean call() {
                return rows(inbox).getCount() == AppConstants.PAGE_SIZE;
            }
        });
        // Newest first: the last mail sent, Mail 25, heads the list.
        assertEquals("Mail 25", ((Email) rows(inbox).getItem(0)).getSubject());

        ((EmailPullFragment) inbox.getSupportFragmentManager().getFragments().get(0)).onLoadMore();
        // The inbox fragment's onLoadMore was called directly instead of scrolling, and all 25
        // mails must then be listed.
        waitFor("the second page", new Callable<Boolean>() {
            public Boolean call() {
                return rows(inbox).getCount() == 25;
            }
        });
        // With both pages loaded, the first mail sent comes last, at index 24.
        assertEquals("Mail 1", ((Email) rows(inbox).getItem(24)).getSubject());
    }

    /** Offline, a mark or delete of the one mail picked in the batch editor queues a retry for that mail alone. */
    @Test
    public void aFailedBatchActionQueuesOnlyThePickedMail() throws Exception {
        Intent home = bindAccount();
        ServerSetup smtp = new ServerSetup(server.getSmtp().getPort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP);
        GreenMailUtil.sendTextEmail(ADDRESS, "friend@localhost", "Reading list", "Chapter three.", smtp);
        GreenMailUtil.sendTextEmail(ADDRESS, "dean@localhost", "Exam dates", "In June.", smtp);
        final EmailPullHomeActivity inbox = open(EmailPullHomeActivity.class, home);
        waitFor("both mails in the inbox", new Callable<Boolean>() {
            public Boolean call() {
                return rows(inbox).getCount() == 2;
            }
        });
        // The batch editor is opened on the inbox folder name stored in the preferences and on
        // page index 1.
        Intent batchIntent = new Intent(inbox, BatchEditingEmailActivity.class).putExtra("fromEmailType",
                new PrefsHelper(inbox, "spConfigInfo").getString("sp_inbox_folder_name"))
                .putExtra(BatchEditingEmailActivity.KEY_EMAIL_PAGE_INDEX, 1);
        // With the server down, every mark or delete fails and has to be queued for retry.
        server.stop();
        final FailedQueueDao queue = new FailedQueueDao(inbox);
        // Each pair is the action button and the choice in the dialog it opens: mark read, mark
        // starred, and delete with confirm.
        int[][] actions = {{R.id.tv_mark, R.id.tv_mark_read}, {R.id.tv_mark, R.id.tv_mark_star}, {R.id.tv_delete, R.id.tv_confirm}};
        for (int a = 0; a < actions.length; a++) {
            // A new batch editor for each action, so exactly one mail is picked each time.
            final BatchEditingEmailActivity batch = open(BatchEditingEmailActivity.class, batchIntent);
            waitFor("both mails in the batch editor", new Callable<Boolean>() {
                public Boolean call() {
                    return rows(batch).getCount() == 2;
                }
            });
            ListView list = (ListView) batch.findViewById(R.id.box_data_lv);
            // Clicking position 1 picks the first mail; its UID is read from adapter item 0
            // because rows drops the header.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            String picked = ((Email) rows(batch).getItem(0)).getMsgUID();
            batch.findViewById(actions[a][0]).performClick();
            ShadowDialog.getLatestDialog().findViewById(actions[a][1]).performClick();
            // After action a the queue must hold exactly a + 1 entries, one per action so far;
            // after the delete, a = 2, so there are three.
            final int queued = a + 1;
            waitFor("the retry queued", new Callable<Boolean>() {
                public Boolean call() {
                    return queue.queryAll().size() >= queued;
                }
            });
            assertEquals(queued, queue.queryAll().size());
            // Every queued retry names the picked mail, and none names the other one.
            for (FailedQueueInfo retry : queue.queryAll()) {
                assertEquals(picked, retry.getMsgUid());
            }
        }
    }

    /** A mail without a sender, in a row that showed another mail, shows no sender, in the list and in the batch editor. */
    @Test
    public void aMailWithoutASenderShowsNoOtherMailsSender() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The adapters are built directly with no server: the first Email has a sender and the
        // second has none.
        Email known = new Email();
        known.setFrom(new InternetAddress("friend@localhost"));
        List<Email> mails = Arrays.asList(known, new Email());
        EmailListAdapter list = new EmailListAdapter(app, mails, "INBOX");
        View row = list.getView(0, null, null);
        assertEquals("friend", ((TextView) row.findViewById(R.id.receiver_sendName)).getText().toString());
        // The row view from mail 0 is reused for mail 1, so its sender text must be cleared rather
        // than left as friend.
        list.getView(1, row, null);
        assertEquals("", ((TextView) row.findViewById(R.id.receiver_sendName)).getText().toString());
        BatchEmailAdapter batch = new BatchEmailAdapter(app, "INBOX");
        // replaceItemsQuietly fills the batch adapter with the same two mails, and the row is then
        // reused the same way.
        batch.replaceItemsQuietly(mails);
        row = batch.getView(0, null, null);
        batch.getView(1, row, null);
        assertEquals("", ((TextView) row.findViewById(R.id.receiver_sendName)).getText().toString());
    }

    /**
     * Reads the mail rows anywhere in an activity's window, through the View overload.
     */
    static ListAdapter rows(Activity inbox) {
        return rows(inbox.getWindow().getDecorView());
    }

    /**
     * Gives the list's adapter without its header wrapper, so counts and item indexes cover mails
     * only. When the list has not been inflated yet, an empty adapter is returned, so polls read a
     * count of 0 instead of failing on null.
     */
    static ListAdapter rows(View box) {
        ListView list = (ListView) box.findViewById(R.id.box_data_lv);
        return list == null ? new ArrayAdapter<Object>(box.getContext(), 0)
                : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Binds starting from a plain Intent for the mail home.
     */
    Intent bindAccount() throws Exception {
        return bindAccount(new Intent(RuntimeEnvironment.getApplication(), EmailPullHomeActivity.class));
    }

    /**
     * Binds the account as a user does from the mail home (Messages tab, row "email"): the bind
     * screen, where the servers guessed from the address (over SSL) refuse, then the server
     * settings screen, where the user turns SSL off and types the server's ports. Gives the mail
     * home it opens.
     */
    Intent bindAccount(Intent home) throws Exception {
        // Opening the home with no account bound starts the bind screen, which is fetched next.
        open(EmailPullHomeActivity.class, home);
        AccountActivity bind = open(AccountActivity.class, nextStarted());
        ((EditText) bind.findViewById(R.id.et_account)).setText(ADDRESS);
        ((EditText) bind.findViewById(R.id.et_password)).setText(PASSWORD);
        bind.findViewById(R.id.bt_bind).performClick();

        // The guessed servers refuse, so the settings screen opens. SSL is switched off for both
        // directions, and the ports are taken from the running GreenMail server.
        AccountServerSettingActivity settings = open(AccountServerSettingActivity.class, nextStarted());
        ((CheckBox) settings.findViewById(R.id.cb_send_ssl)).setChecked(false);
        ((EditText) settings.findViewById(R.id.et_send_server_port)).setText(String.valueOf(server.getSmtp().getPort()));
        ((CheckBox) settings.findViewById(R.id.cb_receiver_ssl)).setChecked(false);
        ((EditText) settings.findViewById(R.id.et_receiver_server_port)).setText(String.valueOf(server.getImap().getPort()));
        settings.findViewById(R.id.actionbar_tv_send).performClick();
        // Saving starts the mail home again; its Intent is checked and returned for the caller to
        // open.
        Intent bound = nextStarted();
        assertEquals(EmailPullHomeActivity.class.getName(), bound.getComponent().getClassName());
        return bound;
    }

    /** A friend's mail with a text attachment arrives; opens the inbox and the mail from its list, with its attachment. */
    EmailDetailActivity openFirstMail(Intent home, String subject) throws Exception {
        // Sends from friend@localhost with one text attachment, notes.txt, through the running
        // server's SMTP port.
        GreenMailUtil.sendAttachmentEmail(ADDRESS, "friend@localhost", subject, "Chapter three first.",
                "page one".getBytes("UTF-8"), "text/plain", "notes.txt", "notes",
                new ServerSetup(server.getSmtp().getPort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        inbox = open(EmailPullHomeActivity.class, home);
        waitFor("the mail in the inbox", new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) inbox.findViewById(R.id.box_data_lv);
                // The first mail sits at adapter position 1 after the header, so more than one
                // item means it has arrived.
                return list != null && list.getAdapter().getCount() > 1;
            }
        });
        ListView list = (ListView) inbox.findViewById(R.id.box_data_lv);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        final EmailDetailActivity detail = open(EmailDetailActivity.class, nextStarted());
        // The subject is there as soon as the page opens, but the attachment list fills later and
        // is polled.
        assertEquals(subject, ((TextView) detail.findViewById(R.id.tv_mailsubject)).getText().toString());
        waitFor("the attachment", new Callable<Boolean>() {
            public Boolean call() {
                ViewGroup attachments = (ViewGroup) detail.findViewById(R.id.attachGroup);
                return attachments.getChildCount() == 1 && "notes.txt".equals(
                        ((TextView) attachments.getChildAt(0).findViewById(R.id.attachment_name)).getText().toString());
            }
        });
        return detail;
    }

    /** The one mail the server delivered to the address, once the sender's copy is in its Sent folder. */
    MimeMessage awaitDelivery(final String to) throws Exception {
        // The mail is read from the recipient's inbox after the wait, and a second mail there
        // would fail the count check.
        final ImapHostManager imap = server.getManagers().getImapHostManager();
        final UserManager users = server.getManagers().getUserManager();
        waitFor("the mail at the server", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The Sent folder is looked up on every poll because it may not exist yet, and
                // exactly one copy must be in it.
                MailFolder sent = imap.getFolder(users.getUser(ADDRESS), AppConstants.FOLDER_SENT);
                return users.getUser(to) != null && imap.getInbox(users.getUser(to)).getMessageCount() > 0
                        && sent != null && sent.getMessageCount() == 1;
            }
        });
        List<StoredMessage> delivered = imap.getInbox(users.getUser(to)).getMessages();
        assertEquals(1, delivered.size());
        return delivered.get(0).getMimeMessage();
    }

    /**
     * Sets a private static field to null by reflection; set takes null as its target because the
     * field is static.
     */
    static void forget(Class<?> type, String field) throws Exception {
        Field kept = type.getDeclaredField(field);
        kept.setAccessible(true);
        kept.set(null, null);
    }

    /**
     * Polls the application's queue of started activities until an Intent appears.
     * getNextStartedActivity removes the Intent it returns, so each call yields the next screen.
     */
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

    /**
     * Fails early if the Intent targets another class, then builds the activity with that Intent
     * through create, start and resume.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Each round checks the condition; while it is false, the round fails once 30 seconds have
     * passed, otherwise runs the tasks queued on the main looper and sleeps 50 ms. Idling the
     * looper lets posted UI work run while the test waits.
     */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
