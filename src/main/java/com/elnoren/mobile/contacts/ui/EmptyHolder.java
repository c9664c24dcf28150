/*
 * A placeholder type with no fields or behaviour; it has only a constructor.
 */
package com.elnoren.mobile.contacts.ui;

class EmptyHolder {
	
	EmptyHolder() {
	}
}
