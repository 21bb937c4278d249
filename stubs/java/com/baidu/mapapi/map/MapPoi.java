// Stand-in for the Baidu map SDK's MapPoi: a named point of the base map (the stand-in draws none, so none is clicked).
package com.baidu.mapapi.map;

public final class MapPoi {

    private final String name;

    MapPoi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
