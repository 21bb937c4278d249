// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: address of the nearest known place, a description
// of where the point lies from it, and the point itself.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    String address;
    String sematicDescription;
    LatLng location;

    public String getAddress() {
        return address;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }

    public LatLng getLocation() {
        return location;
    }
}
