/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.elnoren.mobile.login.personalInfo;

class PersonNameEditAccess {

}
