/*
 * Declares an empty package-private class with no members.
 */
package com.elnoren.reader.note;

class NoteHelper {
}
