// Stand-in for the Baidu search SDK's PoiSearch: nearby keyword search over the stand-in place list
// (com.baidu.mapapi.search.core.PlaceList), answered on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

    /** 只返回第一页，每页10条 */
    private static final int PAGE_CAPACITY = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Searches only the local PlaceList within the radius and returns at most the first page of
     * ten, unlike the Baidu SDK, which sends the query to its online service and supports paging.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final PoiResult result = new PoiResult();
        final Map<PlaceList.Place, Double> distances = new HashMap<>();
        if (option.location != null) {
            for (PlaceList.Place place : PlaceList.all()) {
                double distance = DistanceUtil.getDistance(option.location, place.location);
                if (distance <= option.radius && place.matches(option.keyword)) {
                    distances.put(place, distance);
                }
            }
        }
        List<PlaceList.Place> found = new ArrayList<>(distances.keySet());
        Collections.sort(found, new Comparator<PlaceList.Place>() {
            @Override
            public int compare(PlaceList.Place a, PlaceList.Place b) {
                return Double.compare(distances.get(a), distances.get(b));
            }
        });
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.allPoi = new ArrayList<>();
            for (PlaceList.Place place : found.subList(0, Math.min(found.size(), PAGE_CAPACITY))) {
                PoiInfo info = new PoiInfo();
                info.name = place.name;
                info.address = place.address;
                info.location = place.location;
                result.allPoi.add(info);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
