/*
 * Declares a package-private class with no members.
 */
package com.elnoren.mobile.login;

class EmptyMarker {
}
