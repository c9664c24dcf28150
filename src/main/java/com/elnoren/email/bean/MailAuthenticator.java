/*
 * Supplies JavaMail with the fixed username and password given at construction, returning them
 * each time a session asks for credentials.
 */
package com.elnoren.email.bean;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class MailAuthenticator extends Authenticator {
	
    private String username, password;
    
    public MailAuthenticator(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(username, password);
    }

}
