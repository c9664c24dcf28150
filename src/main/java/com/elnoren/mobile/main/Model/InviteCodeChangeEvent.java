package com.elnoren.mobile.main.Model;

/**
 * Posted when a web page has changed the user's invitation code.
 */
public class InviteCodeChangeEvent {
}
