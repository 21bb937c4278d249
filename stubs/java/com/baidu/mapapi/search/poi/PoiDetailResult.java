// Stand-in for the Baidu search SDK's PoiDetailResult (detail search, which the stand-in PoiSearch does not offer).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
