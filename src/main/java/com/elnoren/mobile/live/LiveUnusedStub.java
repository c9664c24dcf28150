package com.elnoren.mobile.live;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class LiveUnusedStub {
}
