/*
 * Empty package-private class with no fields, methods or behavior.
 */
package com.elnoren.mobile.login.auth.qq;

class EmptyHolder {
}
