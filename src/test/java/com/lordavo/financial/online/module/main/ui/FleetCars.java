/*
 * Test helpers for opening a car's screens. car() fetches the fleet through the app's own API via
 * FleetTestSupport.call, passing 11 to getUsers, and picks one car by device id. open() starts any
 * Activity with that car under "user_bean" and, if given, a "last_date" extra, and returns it
 * already set up. markers() and text() read the resulting views, so they are called after open().
 */
package com.lordavo.financial.online.module.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavo.financial.online.FleetTestSupport;
import com.lordavo.financial.online.bean.Users;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** 测试公用：像首页那样经应用的接口取车队（福田组）车辆，带着 user_bean 打开车辆的页面。 */
final class FleetCars {

    /**
     * The first car whose device id matches is returned; if none matches, an AssertionError with
     * the id fails the test instead of a null reaching open().
     */
    static Users.UserBean car(int deviceId) throws Exception {
        Users users = FleetTestSupport.call((api, cb) -> api.getUsers(11, new HashMap<>(), cb));
        for (Users.UserBean user : users.getUserList()) {
            if (user.getDevice().getId() == deviceId) {
                return user;
            }
        }
        throw new AssertionError("车队里没有设备 " + deviceId);
    }

    /**
     * "last_date" is added only when lastDate is non-null, so a null leaves the extra absent
     * rather than present with a null value; setup() drives the activity through its lifecycle
     * before it is returned.
     */
    static <T extends Activity> T open(Class<T> screen, Users.UserBean car, String lastDate) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_bean", car);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle);
        if (lastDate != null) {
            intent.putExtra("last_date", lastDate);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** 地图替身上的标注视图，图标是 drawable 的那些 */
    static List<ImageView> markers(View mapView, int drawable) {
        // Only direct children of mapView are checked, and the cast throws ClassCastException if
        // it is not a ViewGroup; the null-drawable test comes first so the shadow lookup only sees
        // real drawables, and a match is by the resource id the drawable was created from.
        List<ImageView> found = new ArrayList<>();
        ViewGroup map = (ViewGroup) mapView;
        for (int i = 0; i < map.getChildCount(); i++) {
            View child = map.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() != null
                    && shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId() == drawable) {
                found.add((ImageView) child);
            }
        }
        return found;
    }

    /**
     * The id must exist under root and name a TextView, otherwise the cast or the null lookup
     * throws.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
