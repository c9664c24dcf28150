package com.gartetor.util;

/**
 * The listener of a view's show animation: nothing to do when it ends.
 */
class AudioDataListener extends AnimationAdapter {
}
