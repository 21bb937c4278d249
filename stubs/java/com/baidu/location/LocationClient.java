// Stand-in for the Baidu location SDK's LocationClient, a device: once started it delivers a fix to the
// listeners on the main looper at once and then every scan span (once only when the span is under 1000 ms),
// until stopped. The position comes from the system property "location.fix" ("lat,lng", default
// "22.5431,114.0579"); the city from the nearest place of the search stand-in's place list.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String FIX_PROPERTY = "location.fix";
    private static final String DEFAULT_FIX = "22.5431,114.0579";
    private static final float GPS_RADIUS = 10f;
    private static final float NETWORK_RADIUS = 40f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        // 替身设备不需要上下文
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation locate() {
        String[] parts = System.getProperty(FIX_PROPERTY, DEFAULT_FIX).split(",");
        double latitude = Double.parseDouble(parts[0].trim());
        double longitude = Double.parseDouble(parts[1].trim());
        String city = null;
        if (option.needAddress) {
            PlaceList.Place place = PlaceList.nearest(new LatLng(latitude, longitude));
            if (place != null) {
                city = place.city;
            }
        }
        // Direction is always 0 here and coorType is never read; the SDK reports the device
        // direction when needDeviceDirect is set and gives coordinates in the requested coorType.
        return new BDLocation(latitude, longitude, option.openGps ? GPS_RADIUS : NETWORK_RADIUS, 0f, city);
    }
}
