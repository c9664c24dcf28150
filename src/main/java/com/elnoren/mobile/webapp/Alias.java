/*
 * Annotation holding one string value, usable only on type declarations.
 */
package com.elnoren.mobile.webapp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Alias {
    String value();
}
