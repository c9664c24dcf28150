/*
 * Empty package-private class with no members or behavior.
 */
package com.elnoren.download;

class Placeholder {}
