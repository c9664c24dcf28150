/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.elnoren.mobile.fanya.ui;

class Placeholder {
}
