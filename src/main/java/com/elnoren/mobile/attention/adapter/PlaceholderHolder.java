/*
 * Empty package-private class with no fields or methods.
 */
package com.elnoren.mobile.attention.adapter;

class PlaceholderHolder {
}
