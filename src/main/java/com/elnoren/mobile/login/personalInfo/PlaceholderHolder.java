/*
 * Declares an empty package-private type with no fields or methods.
 */
package com.elnoren.mobile.login.personalInfo;

class PlaceholderHolder {
}
