/*
 * Empty public class with no fields, methods or constructors declared.
 */
package com.elnoren.mobile.group;

public class GroupPlaceholder2 {

}
