/*
 * Empty package-private class with no fields or methods.
 */
package com.elnoren.core;

class Placeholder {
	
}
