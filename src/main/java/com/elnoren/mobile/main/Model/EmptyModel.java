/*
 * Declares a class with no fields or behaviour beyond a public no-argument constructor.
 */
package com.elnoren.mobile.main.Model;

public class EmptyModel {

    public EmptyModel() {
    }
}
