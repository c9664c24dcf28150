/*
 * Converts between JavaMail addresses, app Recipient objects and HTML. It gives the plain text of
 * a body, the footer for new mails, Recipients from InternetAddresses, and mailto links appended
 * to a label.
 */
package com.elnoren.email.utils;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.elnoren.email.R;
import com.elnoren.email.bean.Recipient;

import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.InternetAddress;

public class HtmlUtils {

    private HtmlUtils() {
    }

    /** The plain text of a mail body (the list shows it under the subject). */
    public static String htmlToText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // trim strips the whitespace and line breaks left at either end by the markup.
        return Html.fromHtml(html).toString().trim();
    }

    /** The line the editor puts under each new mail. */
    public static String getSourceFooter(Context context) {
        return "<br/><br/>" + context.getString(R.string.email_source_footer);
    }

    public static Recipient toRecipient(InternetAddress address) {
        // A null address or an empty address part gives null, which toRecipients skips; the
        // personal name may be null.
        if (address == null || TextUtils.isEmpty(address.getAddress())) {
            return null;
        }
        return new Recipient(address.getPersonal(), address.getAddress());
    }

    public static List<Recipient> toRecipients(InternetAddress[] addresses) {
        List<Recipient> recipients = new ArrayList<Recipient>();
        // A null array gives an empty list, never null.
        if (addresses != null) {
            for (InternetAddress address : addresses) {
                Recipient recipient = toRecipient(address);
                if (recipient != null) {
                    recipients.add(recipient);
                }
            }
        }
        return recipients;
    }

    /**
     * Appends the addresses as mailto links to the label (e.g. "<br/>收件人:") and gives the
     * result; no address gives "".
     */
    public static String toHtmlLinks(InternetAddress[] addresses, StringBuffer label) {
        if (addresses == null || addresses.length == 0) {
            return "";
        }
        // Example: the addresses a@x and b@y give the label, then link(a@x), then ";", then
        // link(b@y); no separator goes before the first.
        for (int i = 0; i < addresses.length; i++) {
            if (i > 0) {
                label.append(";");
            }
            // The address is HTML-escaped so that quotes or angle brackets cannot break the href
            // or the markup; a null address becomes the text "null".
            String address = TextUtils.htmlEncode(String.valueOf(addresses[i].getAddress()));
            label.append("<u><a href=\"mailto:").append(address).append("\">")
                    .append("<font style=\"color:#0099ff\">").append(address).append("</font></a></u>");
        }
        // The caller's buffer is changed in place, so the label keeps the links after the call
        // too.
        return label.toString();
    }
}
