package com.elnoren.mobile.resource.home;

/**
 * The groups tab was double-tapped: the group list goes to the next group with unread topics.
 */
public class DoubleClickEvent {
}
