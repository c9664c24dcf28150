/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.elnoren.mobile.webapp.ui;

class WebAppPlaceholder {
}
