/*
 * Callback that receives a single selected index as an int.
 */
package com.elnoren.mobile.opencourse.ui;

public interface IndexCallback {
    void onIndexSelected(int index);
}
