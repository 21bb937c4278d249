/*
 * Lazily created singleton that owns one mutable list of custom POIs; callers read and change it
 * directly, so an overlay's stored index stays meaningful only while entries are not removed or
 * reordered.
 */
package com.lordavo.financial.online.poi.manager;

import com.lordavo.financial.online.bean.CustomPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义POI（加油、保养、停车位等）的全局列表。CustomPoiOverlay 的标注 "index" 指向这个列表中的位置。
 */
public class CustomPoiManager {

    private static CustomPoiManager instance;

    /**
     * Final, so the same list object is handed out for the life of the process.
     */
    private final List<CustomPoi> customPois = new ArrayList<>();

    private CustomPoiManager() {
    }

    public static synchronized CustomPoiManager getInstance() {
        if (instance == null) {
            instance = new CustomPoiManager();
        }
        return instance;
    }

    /**
     * 返回列表本身而非副本
     */
    public List<CustomPoi> getCustomPois() {
        return customPois;
    }
}
