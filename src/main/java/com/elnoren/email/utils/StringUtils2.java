package com.elnoren.email.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.elnoren.email.bean.Recipient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * Text helpers of the mail module: addresses are stored in MailTable as one string, the
 * addresses joined by commas.
 */
public class StringUtils2 {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+\\-]+@[\\w\\-]+(\\.[\\w\\-]+)*$");

    private StringUtils2() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isValidEmail(String s) {
        return isEmail(s);
    }

    public static boolean isValidAddress(InternetAddress address) {
        return address != null && isEmail(address.getAddress());
    }

    /** Files a mail carries that are no attachments of the user (the sender's signature card). */
    public static boolean isIgnoredFile(String fileName) {
        return fileName == null || fileName.toLowerCase().endsWith(".vcf");
    }

    /** Joins the addresses as "Name <a@b>" or "a@b", separated by commas; none gives "". */
    public static String joinAddresses(InternetAddress[] addresses) {
        StringBuilder sb = new StringBuilder();
        if (addresses != null) {
            for (InternetAddress address : addresses) {
                if (address == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(address.toUnicodeString());
            }
        }
        return sb.toString();
    }

    /** Reads back what joinAddresses wrote; an empty or unreadable text gives no address. */
    public static InternetAddress[] parseAddresses(String text) {
        if (isBlank(text)) {
            return new InternetAddress[0];
        }
        try {
            return InternetAddress.parse(text, false);
        } catch (AddressException e) {
            return new InternetAddress[0];
        }
    }

    /** The addresses of the recipients of a field. */
    public static String[] getEmails(Iterable<Recipient> recipients) {
        List<String> emails = new ArrayList<String>();
        if (recipients != null) {
            for (Recipient recipient : recipients) {
                if (recipient != null && !isBlank(recipient.getEmail())) {
                    emails.add(recipient.getEmail().trim());
                }
            }
        }
        return emails.toArray(new String[0]);
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("email", text));
    }
}
