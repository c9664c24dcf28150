package com.elnoren.mobile.login.auth.qq;

import android.widget.Toast;

/**
 * Holds the toast that the QQ login shows, so that a new one replaces the old.
 */
final class ToastHelper {
    static Toast toast;
}
