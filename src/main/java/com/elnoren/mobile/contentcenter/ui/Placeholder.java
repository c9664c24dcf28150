/*
 * Declares an empty class with no fields or methods.
 */
package com.elnoren.mobile.contentcenter.ui;

class Placeholder
{
}
