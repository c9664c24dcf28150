/*
 * Delivers an HTML mail over SMTP to the GreenMail server that EmailJobTest sets up, binds the
 * account through EmailJobTest's screens and opens the mail from the inbox list. It then waits
 * until the detail page's RichEditor is loaded with the HTML and checks that JavaScript is off in
 * its settings. Setup and teardown are passed on to an EmailJobTest instance, so this test gets
 * the same fresh server and the same reset of static state.
 */
package com.elnoren.email;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.elnoren.email.activity.EmailDetailActivity;
import com.elnoren.email.activity.EmailPullHomeActivity;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An HTML mail from outside, on the mail server of EmailJobTest, opened from the inbox. */
@RunWith(RobolectricTestRunner.class)
public class EmailHtmlJobTest {
    /**
     * A plain instance used for its server field and its binding helper; its setup and teardown
     * methods are called here by hand.
     */
    private final EmailJobTest mail = new EmailJobTest();

    @Before
    public void startServer() throws Exception {
        mail.startServer();
    }

    @After
    public void stopServer() {
        mail.stopServer();
    }

    @Test
    public void anHtmlMailIsShownWithItsScriptsOff() throws Exception {
        // The server was started on port 0, so the SMTP port is read from the running server.
        GreenMailUtil.sendMessageBody(EmailJobTest.ADDRESS, "friend@outside.example", "Seminar",
                "<p>Room <b>204</b> at nine.</p>", "text/html; charset=UTF-8",
                new ServerSetup(mail.server.getSmtp().getPort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        final EmailPullHomeActivity inbox = EmailJobTest.open(EmailPullHomeActivity.class, mail.bindAccount());
        EmailJobTest.waitFor("the mail in the inbox", () -> {
            ListView list = (ListView) inbox.findViewById(R.id.box_data_lv);
            // The ListView's adapter wraps a header row (see EmailJobTest.rows), so position 0 is
            // the header and the first mail is at 1; more than one item means the mail has
            // arrived.
            return list != null && list.getAdapter().getCount() > 1;
        });
        ListView list = (ListView) inbox.findViewById(R.id.box_data_lv);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        EmailDetailActivity detail = EmailJobTest.open(EmailDetailActivity.class, EmailJobTest.nextStarted());
        final RichEditor body = (RichEditor) detail.findViewById(R.id.wv_mailcontent);
        // The shadow keeps the last loadDataWithBaseURL call, and the wait ends once that call's
        // data holds the mail's markup unchanged.
        EmailJobTest.waitFor("the mail's text", () -> shadowOf(body).getLastLoadDataWithBaseURL() != null
                && shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Room <b>204</b>"));
        assertFalse(body.getSettings().getJavaScriptEnabled());
    }
}
