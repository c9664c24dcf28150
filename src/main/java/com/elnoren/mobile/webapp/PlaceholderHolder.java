/*
 * Empty package-private class with no fields or methods.
 */
package com.elnoren.mobile.webapp;

class PlaceholderHolder {
}
