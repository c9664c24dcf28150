/*
 * Declares an empty package-private class with no members.
 */
package com.elnoren.mobile.live;

class LivePlaceholder {
}
