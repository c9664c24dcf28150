/*
 * Callback type with one method that receives an entered code string.
 */
package com.elnoren.fanya.aphone.ui.course;

public interface OnCodeInputListener {
    public void onCodeInput(String lettersAndDigits);
}
