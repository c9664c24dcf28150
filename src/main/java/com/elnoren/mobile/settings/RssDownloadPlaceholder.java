/*
 * Empty package-private class with no fields, methods or constructors declared.
 */
package com.elnoren.mobile.settings;

class RssDownloadPlaceholder{

}
