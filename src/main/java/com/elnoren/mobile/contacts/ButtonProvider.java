/*
 * Lets a caller obtain the Android Button that an implementer exposes.
 */
package com.elnoren.mobile.contacts;

import android.widget.Button;

public interface ButtonProvider {
    Button getButton();
}
