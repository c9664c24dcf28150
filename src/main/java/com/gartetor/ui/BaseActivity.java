package com.gartetor.ui;

import android.app.Activity;

/**
 * The base of the library's plain (non-fragment) screens.
 */
public class BaseActivity extends Activity {
}
