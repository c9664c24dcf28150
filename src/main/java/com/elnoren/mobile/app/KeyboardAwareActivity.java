/*
 * Detects the soft keyboard from layout changes of the content view. It compares the new bottom
 * with the old one against a quarter of the display height and reports each change through
 * overridable hooks: onKeyboardShown or onKeyboardHidden, then onKeyboardChanged. The listener is
 * added in onCreate and removed in onDestroy.
 */
package com.elnoren.mobile.app;

import android.os.Bundle;
import android.view.View;

/**
 * A screen told when the soft keyboard opens or closes: the content view shrinking by more than a
 * quarter of the screen height counts as the keyboard shown.
 */
public class KeyboardAwareActivity extends BaseActivity2 implements View.OnLayoutChangeListener {
    private int keyboardThreshold;
    private boolean keyboardShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyboardThreshold = getResources().getDisplayMetrics().heightPixels / 4;
        findViewById(android.R.id.content).addOnLayoutChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        findViewById(android.R.id.content).removeOnLayoutChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // An oldBottom of 0 means the first layout, which has nothing to compare against.
        if (oldBottom == 0 || bottom == oldBottom) {
            return;
        }
        // Example: on a 1920-pixel display the threshold is 480, so a bottom falling from 1800 to
        // 1100 (a drop of 700) counts as shown. The flag stops a further shrink from reporting
        // twice.
        if (!keyboardShown && oldBottom - bottom > keyboardThreshold) {
            keyboardShown = true;
            onKeyboardShown();
            onKeyboardChanged();
        } else if (keyboardShown && bottom - oldBottom > keyboardThreshold) {
            keyboardShown = false;
            onKeyboardHidden();
            onKeyboardChanged();
        }
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    protected void onKeyboardShown() {
    }

    protected void onKeyboardHidden() {
    }

    protected void onKeyboardChanged() {
    }
}
