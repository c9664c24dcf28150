/*
 * Builds MIME messages in memory and checks what MailParser reports for them: the body text,
 * whether it is HTML, the attachments in tree order, the content-id list and the sender. The
 * helper message() writes each message out and parses it back from its bytes, so the parser gets a
 * message in the form it would have after being read from a server. The helper part() makes a
 * three-byte part with a given type, file name and disposition.
 */
package com.elnoren.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnoren.email.bean.Attachment;
import com.elnoren.email.service.MailParser;

import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a mail is read for the detail screen: its body, its attachments and its inline images. */
@RunWith(RobolectricTestRunner.class)
public class MailParserTest {

    @Test
    public void anHtmlMailGivesItsBodyItsAttachmentAndItsInlineImage() throws Exception {
        // The "related" multipart holds the HTML and the image that it refers to by "cid:plan".
        // That whole group is then nested inside a "mixed" multipart next to the PDF.
        MimeMultipart related = new MimeMultipart("related");
        MimeBodyPart html = new MimeBodyPart();
        html.setContent("<p>See the plan <img src=\"cid:plan\"></p>", "text/html;charset=UTF-8");
        related.addBodyPart(html);
        MimeBodyPart image = part("image/png", "plan.png", Part.INLINE);
        image.setContentID("<plan>");
        related.addBodyPart(image);
        MimeBodyPart relatedPart = new MimeBodyPart();
        relatedPart.setContent(related);
        MimeMultipart mixed = new MimeMultipart("mixed");
        mixed.addBodyPart(relatedPart);
        mixed.addBodyPart(part("application/pdf", MimeUtility.encodeText("课程表.pdf", "UTF-8", null), Part.ATTACHMENT));

        MailParser parser = new MailParser(message(mixed), "7");
        String body = parser.getMailContent();

        assertTrue(parser.isHtml());
        assertTrue(body, body.contains("<p>See the plan"));
        List<Attachment> attachments = parser.getAttachmentArrayList();
        // The inline image counts as an attachment too, and order follows the tree: the image
        // inside "related" comes first, then the PDF.
        assertEquals(2, attachments.size());
        assertEquals("plan.png", attachments.get(0).getFileName());
        assertEquals("cid:plan", parser.getCidList().get(0));
        assertEquals("课程表.pdf", attachments.get(1).getFileName());
        // Only the image has a Content-ID, so the PDF adds no entry.
        assertEquals(1, parser.getCidList().size());
    }

    @Test
    public void aPlainMailWithAForwardedMailInsideGivesBothTexts() throws Exception {
        MimeMessage forwarded = message("The original text.");
        MimeMultipart mixed = new MimeMultipart("mixed");
        MimeBodyPart text = new MimeBodyPart();
        text.setText("Have a look.", "UTF-8");
        mixed.addBodyPart(text);
        MimeBodyPart inner = new MimeBodyPart();
        // The forwarded message was already round-tripped through bytes by message(), so it is
        // nested here as a parsed MimeMessage.
        inner.setContent(forwarded, "message/rfc822");
        mixed.addBodyPart(inner);

        MailParser parser = new MailParser(message(mixed), "8");
        String body = parser.getMailContent();

        assertFalse(parser.isHtml());
        // The body has to carry the outer text and the forwarded message's text together.
        assertTrue(body, body.contains("Have a look.") && body.contains("The original text."));
        // The nested message/rfc822 part is read as text, not listed as an attachment.
        assertTrue(parser.getAttachmentArrayList().isEmpty());
    }

    @Test
    public void aMailWithoutASenderHasNoSender() throws Exception {
        // message() never sets a From header, and saveChanges does not add one.
        MailParser parser = new MailParser(message("No From header."), "9");

        assertNull(parser.getFrom());
        assertTrue(parser.getMailContent(), parser.getMailContent().contains("No From header."));
    }

    private static MimeBodyPart part(String type, String name, String disposition) throws Exception {
        MimeBodyPart part = new MimeBodyPart();
        // The three bytes only give the part some content; the type passed in becomes the part's
        // Content-Type.
        part.setDataHandler(new DataHandler(new ByteArrayDataSource(new byte[]{1, 2, 3}, type)));
        part.setFileName(name);
        part.setDisposition(disposition);
        return part;
    }

    private static MimeMessage message(Object content) throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setSubject("Plan");
        if (content instanceof MimeMultipart) {
            message.setContent((MimeMultipart) content);
        } else {
            message.setText((String) content, "UTF-8");
        }
        // saveChanges fills in the derived headers, such as MIME-Version and Content-Type, before
        // the message is written.
        message.saveChanges();
        // As read back from a server: parsed from its bytes.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        message.writeTo(bytes);
        // A fresh Session with empty Properties is enough here, because parsing from a stream
        // needs no server settings.
        return new MimeMessage(Session.getInstance(new Properties()), new java.io.ByteArrayInputStream(bytes.toByteArray()));
    }
}
