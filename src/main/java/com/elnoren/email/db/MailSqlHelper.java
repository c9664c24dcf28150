package com.elnoren.email.db;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context a standalone mail client opens its database through: the application context
 * itself, so elnoren_mail.db stays in the app's database folder.
 */
public class MailSqlHelper extends ContextWrapper {

    public MailSqlHelper(Context context) {
        super(context);
    }
}
