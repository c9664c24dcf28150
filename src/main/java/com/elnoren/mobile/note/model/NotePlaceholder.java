/*
 * Declares no fields and no behaviour beyond an empty constructor.
 */
package com.elnoren.mobile.note.model;

public class NotePlaceholder {

    public NotePlaceholder() {

    }
}
