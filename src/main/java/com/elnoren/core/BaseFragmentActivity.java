package com.elnoren.core;

/**
 * The core's fragment activity base under its plain name; it is BaseActivity3.
 */
public class BaseFragmentActivity extends BaseActivity3 {
}
