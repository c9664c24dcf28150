/*
 * Single-method contract for objects that can be told to refresh.
 */
package com.elnoren.mobile.login.ui;

public interface Refreshable {

    void refresh();
}
