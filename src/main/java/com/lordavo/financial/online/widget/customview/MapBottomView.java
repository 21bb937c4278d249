/*
 * Shows a full-width bottom popup with a place's name, address and distance, and two buttons that
 * call back to the onMapPoiListener given at construction. The constructor inflates the layout,
 * configures the window, binds the views and then attaches the click handlers. Callers fill the
 * three text fields through the setters and then show the popup with the usual PopupWindow
 * methods.
 */
package com.lordavo.financial.online.widget.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordavo.financial.online.R;

public class MapBottomView extends PopupWindow {

    private TextView poiName;
    private TextView poiAddress;
    private TextView poiDistance;

    private Button searchButton;
    private Button navigationButton;

    private onMapPoiListener listener;

    public MapBottomView(Context context, onMapPoiListener mapPoiListener) {
        super(context);

        View poiBottomView = View.inflate(context, R.layout.map_poi_info, null);
        setContentView(poiBottomView);
        //宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 动画
        setAnimationStyle(R.style.push_bottom);
        //设置可以获取集点
        setFocusable(true);
        //设置背景为0
        setBackgroundDrawable(new ColorDrawable(0x00000));
        //初始化接口
        listener = mapPoiListener;

        setOutsideTouchable(false);
        // This later call overrides the setFocusable(true) above, so the popup ends up not
        // focusable and, with outside touch off, touches outside it go to the window behind.
        setFocusable(false);

        // Views must be bound before setClickListeners, which dereferences both buttons.
        bindViews(poiBottomView);

        setClickListeners();
    }

    private void bindViews(View poiBottomView) {
        poiName = (TextView) poiBottomView.findViewById(R.id.poi_name);
        poiAddress = (TextView) poiBottomView.findViewById(R.id.poi_address);
        poiDistance = (TextView) poiBottomView.findViewById(R.id.poi_distance);

        searchButton = (Button) poiBottomView.findViewById(R.id.poi_search);
        navigationButton = (Button) poiBottomView.findViewById(R.id.start_navigation);
    }

    private void setClickListeners() {
        // The search button maps to onClickAround and the navigation button to onClickNavigation.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickAround();
            }
        });

        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickNavigation();
            }
        });
    }

    /**
     * 填充数值
     */
    public void setPoiName(String name) {
        // Each setter writes straight into its TextView, so values are shown exactly as given,
        // with no formatting of the distance.
        poiName.setText(name);
    }

    public void setPoiAddress(String address) {
        poiAddress.setText(address);
    }

    public void setPoiDistance(String distance) {
        poiDistance.setText(distance);
    }

    public interface onMapPoiListener {
        void onClickAround();

        void onClickNavigation();
    }
}
