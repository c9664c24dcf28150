/*
 * An empty class with no fields, methods or constructors declared.
 */
package com.elnoren.reminder.adapter;

class Placeholder2 {
}
