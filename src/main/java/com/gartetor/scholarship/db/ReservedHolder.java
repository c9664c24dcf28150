/*
 * Declares an empty package-private class with no members.
 */
package com.gartetor.scholarship.db;

class ReservedHolder {
}
