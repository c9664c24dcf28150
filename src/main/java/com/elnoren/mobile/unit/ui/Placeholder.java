/*
 * An empty package-private class with no fields or methods.
 */
package com.elnoren.mobile.unit.ui;

class Placeholder {
}
