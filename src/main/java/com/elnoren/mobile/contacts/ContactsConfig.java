/*
 * Empty class that declares no fields, methods or constructors.
 */
package com.elnoren.mobile.contacts;

public class ContactsConfig {
}
