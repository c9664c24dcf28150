// Stand-in for an address lookup result of the Baidu map SDK (not on Maven Central).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
