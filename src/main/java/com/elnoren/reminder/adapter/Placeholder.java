/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.elnoren.reminder.adapter;

class Placeholder {
}
