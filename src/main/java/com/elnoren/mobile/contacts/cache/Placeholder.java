/*
 * Declares an empty package-private class with no members.
 */
package com.elnoren.mobile.contacts.cache;

class Placeholder {
}
