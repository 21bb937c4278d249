/*
 * A dialog with no title bar that shows route guidance: remaining time and distance, current
 * speed, turn image, next, current and along-road text, an enlarged image and locate text.
 * onCreate inflates the navi_event_dialog layout, sets the window to a fixed 700 by 700 size
 * anchored bottom-left, and stores the looked-up views in fields. The context passed to the
 * constructor is kept so onCreate can get the layout inflater, and the view fields stay null until
 * onCreate runs.
 */
package com.lordavo.financial.online.map.navi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavo.financial.online.R;

public class NaviEventDialog extends Dialog {
    private Context context;

    private LinearLayout routeGuideLayout;
    private TextView remainTimeText;
    private TextView remainDistanceLabel;
    private TextView currentSpeedText;
    private ImageView turnImage;
    private TextView remainDistanceText;
    private TextView nextRoadText;
    private TextView alongMetersText;
    private TextView currentRoadText;
    private ImageView enlargeImage;
    private TextView locateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflating with a null parent ignores the root's layout params, so the size is set on the
        // window below instead.
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.navi_event_dialog, null);
        setContentView(view);
        // Window sizing and view lookups run only when inflation returned a view.
        if (view != null) {
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // WindowManager.LayoutParams sizes are in pixels, so the dialog covers 700 by 700
            // pixels whatever the screen density.
            lp.width = 700;
            lp.height = 700;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM| Gravity.LEFT);

            routeGuideLayout = (LinearLayout)view.findViewById(R.id.route_guide_ll);
            remainTimeText= (TextView)view.findViewById(R.id.remain_time_tx);
            // The similar ids differ: remain_distance_tx fills remainDistanceLabel, while
            // remain_distance fills remainDistanceText.
            remainDistanceLabel = (TextView)view.findViewById(R.id.remain_distance_tx);
            currentSpeedText = (TextView)view.findViewById(R.id.current_speed_tx);
            turnImage = (ImageView)view.findViewById(R.id.turn_img);
            remainDistanceText = (TextView)view.findViewById(R.id.remain_distance);
            nextRoadText = (TextView)view.findViewById(R.id.next_road_tx);
            alongMetersText = (TextView)view.findViewById(R.id.along_meters_tx);
            currentRoadText = (TextView)view.findViewById(R.id.current_road_tx);
            enlargeImage = (ImageView)view.findViewById(R.id.enlarge_view_img);
            locateText = (TextView)view.findViewById(R.id.loacte_tx);
        }
    }

    /**
     * The context is stored before onCreate can run, because onCreate uses it to get the inflater.
     */
    protected NaviEventDialog(Context context) {
        super(context);
        this.context = context;
    }
}
