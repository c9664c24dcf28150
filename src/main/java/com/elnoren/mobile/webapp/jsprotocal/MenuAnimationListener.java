/*
 * Tracks the hide animation. It sets the host's menuAnimating flag while the animation runs, then
 * posts the popup dismissal to the button view and clears the flag, so the popup closes only after
 * the slide-out.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

class MenuAnimationListener extends AnimationAdapter {

    final ChooseImageProtocol host;

    MenuAnimationListener(ChooseImageProtocol host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        host.menuAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.menuButtons.post(new DismissMenuRunnable(this));
        host.menuAnimating = false;
    }

}
