/*
 * An empty package-private class with no fields or methods.
 */
package com.elnoren.http.module;

class EmptyHolder {
}
