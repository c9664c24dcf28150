package com.elnoren.mobile.rss;

/**
 * 占位类
 */
class RssPlaceholder {
}
