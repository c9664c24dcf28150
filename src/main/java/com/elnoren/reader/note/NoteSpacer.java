/*
 * Package-private class with no members, so it adds no behavior.
 */
package com.elnoren.reader.note;

class NoteSpacer {
}
