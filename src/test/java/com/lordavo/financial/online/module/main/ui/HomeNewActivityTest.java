/*
 * Robolectric test for HomeNewActivity, which holds a map fragment and a list fragment and shows
 * one at a time. After login and a permission grant, the map fragment is visible and its map view
 * shown. Picking list, then map, in the view-type drop-down swaps which fragment is visible;
 * pickViewType opens that tab, clicks a row and idles the main looper so the swap is applied
 * before the checks.
 */
package com.lordavo.financial.online.module.main.ui;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordavo.financial.online.FleetTestSupport;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.base.MapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeNewActivityTest extends FleetTestSupport {

    /**
     * Both fragments are found by their container ids and checked for type; only visibility
     * changes as the view type is picked.
     */
    @Test
    public void opensOnMapFragmentAndViewTypeSwitchesToListAndBack() throws Exception {
        login("admin", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        FragmentManager fragments = home.getSupportFragmentManager();
        Fragment map = fragments.findFragmentById(R.id.fragment_mapview_page);
        Fragment list = fragments.findFragmentById(R.id.fragment_listview_page);
        assertTrue(map instanceof MapFragment);
        assertTrue(list instanceof ListViewFragment);
        assertTrue(map.isVisible());
        assertFalse(list.isVisible());
        assertTrue(map.getView().findViewById(R.id.map_view).isShown());

        pickViewType(home, 0);   // 列表
        assertTrue(list.isVisible());
        assertFalse(map.isVisible());
        pickViewType(home, 1);   // 地图
        assertTrue(map.isVisible());
        assertFalse(list.isVisible());
    }

    /** 展开“视图方式”标签，点第 position 行。 */
    private static void pickViewType(HomeNewActivity home, int position) {
        // The view-type header is child 4 of the menu's first child, and its popup is the ListView
        // at index 2 of the menu's third child's third child; the popup must be shown before a row
        // is clicked.
        ViewGroup menu = (ViewGroup) home.findViewById(R.id.dropDownMenu);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(4).performClick();
        ViewGroup popups = (ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(2);
        ListView viewTypes = (ListView) popups.getChildAt(2);
        assertTrue(viewTypes.isShown());
        viewTypes.performItemClick(viewTypes.getAdapter().getView(position, null, viewTypes), position, position);
        // Idling lets the swap triggered by the click be applied before the caller reads fragment
        // visibility.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
