/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.elnoren.email.adapter;

class PlaceholderThree {

}
