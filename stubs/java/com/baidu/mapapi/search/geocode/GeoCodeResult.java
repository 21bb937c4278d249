// Stand-in for the Baidu search SDK's GeoCodeResult (forward geocoding, which the stand-in GeoCoder does not offer).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private String address;

    public String getAddress() {
        return address;
    }
}
