/*
 * Maps an integer animation type, carried in intents under "animType", to pairs of enter and exit
 * animation resources for overridePendingTransition. getEnterAnim serves a screen that is opening
 * and getExitAnim a screen that is finishing. Unknown types give null, which leaves the platform
 * default. TYPE_SLIDE_RIGHT_LEFT has the same enter pair as TYPE_HOLD_RIGHT but no exit pair, so
 * finishing such a screen also gives null.
 */
package com.elnoren.core;

public class TransitionAnims {

    public static final int TYPE_SLIDE_RIGHT = 1;
    public static final int TYPE_HOLD_RIGHT = 2;
    public static final int TYPE_BOTTOM = 3;
    public static final int TYPE_FADE = 4;
    public static final int TYPE_SLIDE_RIGHT_LEFT = 5;

    public static final String ANIM_TYPE_KEY = "animType";

    /**
     * Follows overridePendingTransition's argument order: enterAnim is for the activity appearing
     * and exitAnim for the one leaving. In exit pairs the appearing activity is the one being
     * returned to.
     */
    public static class AnimPair {
        public int enterAnim;
        public int exitAnim;

        public AnimPair(int enterAnim, int exitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
        }
    }

    public static AnimPair getEnterAnim(int type) {
        AnimPair animPair;
        // Every type except TYPE_SLIDE_RIGHT keeps the old screen still with activity_hold while
        // the new one enters.
        if (type == TYPE_SLIDE_RIGHT) {
            animPair = new AnimPair(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
        } else if (type == TYPE_HOLD_RIGHT) {
            animPair = new AnimPair(R.anim.activity_slide_in_right, R.anim.activity_hold);
        } else if (type == TYPE_BOTTOM) {
            animPair = new AnimPair(R.anim.activity_slide_in_bottom, R.anim.activity_hold);
        } else if (type == TYPE_FADE) {
            animPair = new AnimPair(R.anim.activity_alpha_in, R.anim.activity_hold);
        } else if (type == TYPE_SLIDE_RIGHT_LEFT) {
            animPair = new AnimPair(R.anim.activity_slide_in_right, R.anim.activity_hold);
        } else {
            animPair = null;
        }
        return animPair;
    }

    public static AnimPair getExitAnim(int type) {
        AnimPair animPair;
        // These mirror the enter pairs. For example, TYPE_BOTTOM enters by sliding in from the
        // bottom and exits by sliding out to the bottom.
        if (type == TYPE_SLIDE_RIGHT) {
            animPair = new AnimPair(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
        } else if (type == TYPE_HOLD_RIGHT) {
            animPair = new AnimPair(R.anim.activity_hold, R.anim.activity_slide_out_right);
        } else if (type == TYPE_BOTTOM) {
            animPair = new AnimPair(R.anim.activity_hold, R.anim.activity_slide_out_bottom);
        } else if (type == TYPE_FADE) {
            animPair = new AnimPair(R.anim.activity_alpha_out, R.anim.activity_hold);
        } else {
            animPair = null;
        }
        return animPair;
    }
}
