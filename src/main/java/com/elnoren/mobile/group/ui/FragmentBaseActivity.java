package com.elnoren.mobile.group.ui;

import com.elnoren.core.BaseActivity3;

/**
 * Base of the group screens that only host one fragment in their layout (the QR code screens).
 */
public class FragmentBaseActivity extends BaseActivity3 {
}
