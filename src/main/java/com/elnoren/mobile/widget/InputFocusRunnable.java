/*
 * Holds a share dialog and, when run, moves focus to its text field and asks for the soft
 * keyboard.
 */
package com.elnoren.mobile.widget;

/**输入键盘弹射*/
 class InputFocusRunnable implements Runnable {

    /**
     * The dialog whose input gets focus; focusInput is package-private, so this runnable must stay
     * in the same package.
     */
    final ShareToChatAddDialog dialog ;

    InputFocusRunnable(ShareToChatAddDialog dialog) {
        this.dialog = dialog;
    }


    @Override
        public void run() {
            dialog.focusInput();

        }
    }
