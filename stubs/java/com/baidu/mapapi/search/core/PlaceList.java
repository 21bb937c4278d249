// Part of the Baidu search stand-in (no such class in the real SDK): the small place list that GeoCoder,
// PoiSearch and the location stand-in answer from, read from the resource com/baidu/mapapi/search/places.txt
// (one place a line: name|tags|city|address|lat|lng, '#' starts a comment).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceList {

    private static final String RESOURCE = "com/baidu/mapapi/search/places.txt";
    /** A point farther than this from every place has no address. */
    public static final double NEAR_LIMIT_METERS = 50000;
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private static List<Place> places;

    public static final class Place {
        public final String name;
        public final String[] tags;
        public final String city;
        public final String address;
        public final LatLng location;

        Place(String[] fields) {
            name = fields[0].trim();
            tags = fields[1].trim().split("\\s*,\\s*");
            city = fields[2].trim();
            address = fields[3].trim();
            location = new LatLng(Double.parseDouble(fields[4].trim()), Double.parseDouble(fields[5].trim()));
        }

        /**
         * The name or a tag holds the keyword, or the keyword holds a tag ("汽车维修" finds "维修").
         */
        public boolean matches(String keyword) {
            if (keyword == null || keyword.trim().isEmpty()) {
                return false;
            }
            keyword = keyword.trim();
            if (name.contains(keyword)) {
                return true;
            }
            for (String tag : tags) {
                if (!tag.isEmpty() && (tag.contains(keyword) || keyword.contains(tag))) {
                    return true;
                }
            }
            return false;
        }
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    private static List<Place> load() {
        List<Place> list = new ArrayList<>();
        InputStream in = PlaceList.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (in == null) {
            return list;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\\|");
                if (fields.length >= 6) {
                    list.add(new Place(fields));
                }
            }
        } catch (IOException | NumberFormatException e) {
            throw new IllegalStateException("bad place list " + RESOURCE, e);
        }
        return list;
    }

    /**
     * The place nearest to the point, or null when there is none within NEAR_LIMIT_METERS.
     */
    public static Place nearest(LatLng point) {
        Place best = null;
        double bestDistance = NEAR_LIMIT_METERS;
        for (Place place : all()) {
            double distance = DistanceUtil.getDistance(place.location, point);
            if (distance <= bestDistance) {
                best = place;
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * Where the point lies seen from the place, e.g. "市民中心东北方向120米".
     */
    public static String describe(Place place, LatLng point) {
        long meters = Math.round(DistanceUtil.getDistance(place.location, point));
        if (meters < 10) {
            return place.name + "附近";
        }
        double north = point.latitude - place.location.latitude;
        double east = (point.longitude - place.location.longitude) * Math.cos(Math.toRadians(place.location.latitude));
        double bearing = (Math.toDegrees(Math.atan2(east, north)) + 360) % 360;
        return place.name + DIRECTIONS[(int) Math.round(bearing / 45) % 8] + "方向" + meters + "米";
    }
}
