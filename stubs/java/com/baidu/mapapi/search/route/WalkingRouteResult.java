// Stand-in for the Baidu search SDK's WalkingRouteResult (route search is not offered by the stand-in; only the listener type is used).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
