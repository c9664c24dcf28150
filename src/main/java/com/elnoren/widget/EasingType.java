package com.elnoren.widget;

/**
 * Which end of an animation an easing acts on.
 */
public class EasingType {
	public enum Type {
		IN, OUT, INOUT
	}
}
