package com.elnoren.mobile.main.Model;

/**
 * Asks the Home tab to reload its page.
 */
public class RefreshHomeEvent {
}
