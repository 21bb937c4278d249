/*
 * State for a nearby place search: the map point, the search object that runs queries, the current
 * keyword or keyword list, and the page to ask for next.
 */
package com.lordavo.financial.online.bean;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;

public class NearbySearch {
    private LatLng latLng;
    /**
     * Stored by reference, so the caller keeps ownership of this search object and its lifetime.
     */
    private PoiSearch poiSearch;
    private String keyword;
    /**
     * Page index for the next request.
     */
    private int pageId;
    private String[] keywords;

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public PoiSearch getPoiSearch() {
        return poiSearch;
    }

    public void setPoiSearch(PoiSearch poiSearch) {
        this.poiSearch = poiSearch;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String[] getKeywords() {
        return keywords;
    }

    /**
     * Keeps the passed array itself, not a copy, so later edits to it by the caller show through
     * getKeywords.
     */
    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }
}
