/*
 * Package-private class that declares no members.
 */
package com.elnoren.core.widget;

class WidgetPlaceholder {

}
