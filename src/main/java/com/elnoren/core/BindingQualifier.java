/*
 * Guice binding annotation for fields and parameters, kept at runtime so the injector can match
 * qualified bindings.
 */
package com.elnoren.core;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface BindingQualifier {
}
