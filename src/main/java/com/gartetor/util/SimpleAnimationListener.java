package com.gartetor.util;

/**
 * AnimationAdapter under the name its callers use.
 */
public class SimpleAnimationListener extends AnimationAdapter {
}
