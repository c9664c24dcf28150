package com.gartetor.ui;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the library's fragment screens.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
