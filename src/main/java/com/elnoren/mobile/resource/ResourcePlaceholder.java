/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.elnoren.mobile.resource;

class ResourcePlaceholder {
	
}
