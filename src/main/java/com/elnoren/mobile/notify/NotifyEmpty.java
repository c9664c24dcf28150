/*
 * An empty public class that declares no fields or methods.
 */
package com.elnoren.mobile.notify;

public class NotifyEmpty {

}
