/*
 * Animation listener for the file manager's fade-in that makes topView visible as soon as the
 * animation starts, so the view is shown while it fades in.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;
import android.view.animation.Animation;

    class ShowOnStartListener implements Animation.AnimationListener {
        final FileManagerActivity activity;

        ShowOnStartListener(FileManagerActivity activity) {
            super();
            this.activity = activity;
        }

        public void onAnimationStart(Animation arg0) {
            activity.topView.setVisibility(View.VISIBLE);
        }

        public void onAnimationRepeat(Animation arg0) {
        }

        public void onAnimationEnd(Animation arg0) {
        }
    }
