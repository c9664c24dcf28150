package com.elnoren.core;

/**
 * The core's first base activity name; it is BaseActivity2.
 */
public class BaseActivity extends BaseActivity2 {
}
