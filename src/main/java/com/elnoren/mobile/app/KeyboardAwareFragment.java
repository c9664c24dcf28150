package com.elnoren.mobile.app;

import android.os.Bundle;
import android.view.View;

/**
 * A fragment told when the soft keyboard opens or closes: its view shrinking by more than a
 * quarter of the screen height counts as the keyboard shown.
 */
public class KeyboardAwareFragment extends BaseFragment implements View.OnLayoutChangeListener {
    private boolean keyboardShown;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int threshold = v.getResources().getDisplayMetrics().heightPixels / 4;
        if (oldBottom == 0 || bottom == oldBottom) {
            return;
        }
        if (!keyboardShown && oldBottom - bottom > threshold) {
            keyboardShown = true;
            onKeyboardShown();
        } else if (keyboardShown && bottom - oldBottom > threshold) {
            keyboardShown = false;
            onKeyboardHidden();
        }
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    protected void onKeyboardShown() {
    }

    protected void onKeyboardHidden() {
    }
}
