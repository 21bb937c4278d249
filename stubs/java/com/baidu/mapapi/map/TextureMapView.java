// Stand-in for the Baidu map SDK's TextureMapView: a plain FrameLayout that draws no tiles. It places one
// ImageView per marker, the info window's own View and a dot for the device location at their map positions
// (Web Mercator projection of the BaiduMap's centre and zoom), draws polylines, and passes clicks on a marker
// view to OnMarkerClickListener and clicks on the map itself to OnMapClickListener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.HashMap;
import java.util.Map;

public class TextureMapView extends FrameLayout {

    private static final int COLOR_NORMAL = 0xFFF2EFE9;
    private static final int COLOR_SATELLITE = 0xFF2F3D2A;
    private static final int COLOR_LOCATION = 0xFF2B7CE9;
    private static final int TILE_SIZE = 256;
    private static final int LOCATION_DOT_SIZE = 24;

    private final BaiduMap map = new BaiduMap(this);
    private final Map<View, Pin> pins = new HashMap<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View locationDot;
    private boolean scaleControlShown;
    private float touchX = Float.NaN;
    private float touchY = Float.NaN;

    public TextureMapView(Context context) {
        super(context);
        init();
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.mapClicked(touchedPoint());
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                map.mapLongClicked(touchedPoint());
                return true;
            }
        });
        refresh();
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Only records the flag, and nothing reads it here, so this stub draws no scale control,
     * unlike the SDK's map view, which shows or hides its scale bar.
     */
    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void onResume() {
        // 替身没有瓦片加载和渲染线程，无需恢复
    }

    public void onPause() {
        // 替身没有瓦片加载和渲染线程，无需暂停
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        map.touched(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * The point under the last touch, or the map centre when the click came without a touch.
     */
    private LatLng touchedPoint() {
        LatLng point = Float.isNaN(touchX) ? map.status.target : fromScreen(touchX, touchY);
        touchX = Float.NaN;
        touchY = Float.NaN;
        return point;
    }

    /**
     * Rebuilds the child views from the map's overlays, info window and location layer.
     */
    void refresh() {
        removeAllViews();
        pins.clear();
        setBackgroundColor(map.mapType == BaiduMap.MAP_TYPE_SATELLITE ? COLOR_SATELLITE : COLOR_NORMAL);
        if (map.myLocationEnabled && map.locationData != null) {
            if (locationDot == null) {
                locationDot = new View(getContext());
                locationDot.setBackgroundColor(COLOR_LOCATION);
            }
            // The location layer is a plain square dot that ignores the fix's accuracy and
            // direction and any MyLocationConfiguration, whereas the SDK's layer draws an accuracy
            // circle, a direction arrow when enabled and the configured custom icon.
            addPin(locationDot, new LatLng(map.locationData.latitude, map.locationData.longitude),
                    0.5f, 0.5f, 0, LOCATION_DOT_SIZE);
        }
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker) {
                final Marker marker = (Marker) overlay;
                ImageView markerView = new ImageView(getContext());
                if (marker.icon != null) {
                    marker.icon.applyTo(markerView);
                }
                markerView.setRotation(marker.rotate);
                markerView.setContentDescription(marker.title);
                markerView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        map.markerClicked(marker);
                    }
                });
                addPin(markerView, marker.position, marker.anchorX, marker.anchorY, 0,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        InfoWindow infoWindow = map.infoWindow;
        if (infoWindow != null) {
            if (infoWindow.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) infoWindow.view.getParent()).removeView(infoWindow.view);
            }
            addPin(infoWindow.view, infoWindow.position, 0.5f, 1.0f, infoWindow.yOffset,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        invalidate();
    }

    /**
     * A new fix only moves the location dot; the other child views stay as they are.
     */
    void locationChanged() {
        if (locationDot != null && locationDot.getParent() == this && map.myLocationEnabled && map.locationData != null) {
            pins.put(locationDot, new Pin(new LatLng(map.locationData.latitude, map.locationData.longitude),
                    0.5f, 0.5f, 0));
            requestLayout();
        } else {
            refresh();
        }
    }

    private void addPin(View child, LatLng position, float anchorX, float anchorY, int yOffset, int size) {
        pins.put(child, new Pin(position, anchorX, anchorY, yOffset));
        addView(child, new LayoutParams(size, size));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Map.Entry<View, Pin> entry : pins.entrySet()) {
            View child = entry.getKey();
            Pin pin = entry.getValue();
            if (pin.position == null) {
                continue;
            }
            PointF point = toScreen(pin.position);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int x = Math.round(point.x - width * pin.anchorX);
            int y = Math.round(point.y - height * pin.anchorY + pin.yOffset);
            child.layout(x, y, x + width, y + height);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                linePaint.setColor(line.color);
                linePaint.setStrokeWidth(line.width);
                PointF from = toScreen(line.points.get(0));
                for (int i = 1; i < line.points.size(); i++) {
                    PointF to = toScreen(line.points.get(i));
                    canvas.drawLine(from.x, from.y, to.x, to.y, linePaint);
                    from = to;
                }
            }
        }
        super.dispatchDraw(canvas);
    }

    private double scale() {
        return TILE_SIZE * Math.pow(2, map.status.zoom);
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    PointF toScreen(LatLng point) {
        LatLng center = map.status.target;
        double scale = scale();
        return new PointF(
                (float) (getWidth() / 2.0 + (worldX(point.longitude) - worldX(center.longitude)) * scale),
                (float) (getHeight() / 2.0 + (worldY(point.latitude) - worldY(center.latitude)) * scale));
    }

    LatLng fromScreen(float x, float y) {
        LatLng center = map.status.target;
        double scale = scale();
        double wx = worldX(center.longitude) + (x - getWidth() / 2.0) / scale;
        double wy = worldY(center.latitude) + (y - getHeight() / 2.0) / scale;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(latitude, wx * 360 - 180);
    }

    /**
     * The largest zoom at which the box fits the view (a 256 px square is assumed before layout).
     */
    float zoomToFit(LatLngBounds bounds) {
        int width = getWidth() > 0 ? getWidth() : TILE_SIZE;
        int height = getHeight() > 0 ? getHeight() : TILE_SIZE;
        double dx = worldX(bounds.northeast.longitude) - worldX(bounds.southwest.longitude);
        double dy = worldY(bounds.southwest.latitude) - worldY(bounds.northeast.latitude);
        double zoomX = dx > 0 ? log2(width / (TILE_SIZE * dx)) : MapStatusUpdate.MAX_ZOOM;
        double zoomY = dy > 0 ? log2(height / (TILE_SIZE * dy)) : MapStatusUpdate.MAX_ZOOM;
        double zoom = Math.min(zoomX, zoomY);
        return (float) Math.max(MapStatusUpdate.MIN_ZOOM, Math.min(MapStatusUpdate.MAX_ZOOM, zoom));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static final class Pin {
        final LatLng position;
        final float anchorX;
        final float anchorY;
        final int yOffset;

        Pin(LatLng position, float anchorX, float anchorY, int yOffset) {
            this.position = position;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.yOffset = yOffset;
        }
    }
}
