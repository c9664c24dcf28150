// Stand-in for a reverse address lookup result of the Baidu map SDK (not on Maven Central): the
// places near the point looked up.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private List<PoiInfo> poiList;

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
