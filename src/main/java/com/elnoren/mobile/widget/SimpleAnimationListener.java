package com.elnoren.mobile.widget;

/**
 * An Animation.AnimationListener whose callbacks do nothing, under the name its caller uses.
 */
public class SimpleAnimationListener extends AnimationAdapter {
}
