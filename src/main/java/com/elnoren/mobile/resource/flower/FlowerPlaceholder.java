/*
 * Declares an empty package-private class with no fields or behavior.
 */
package com.elnoren.mobile.resource.flower;

class FlowerPlaceholder {
}
