// Stand-in for the Baidu map SDK's initializer: the map, search and location stand-ins load no native engine,
// so there is nothing to start here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
        // 替身无需加载地图引擎
    }
}
