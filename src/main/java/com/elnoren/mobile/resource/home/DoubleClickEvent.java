package com.elnoren.mobile.resource.home;

/**
 * The tab showing the groups was tapped twice: the list goes to the next group with unread
 * topics.
 */
public class DoubleClickEvent {
}
