/*
 * Shows a settings list whose rows open dialogs for two refresh intervals, a fence radius and a
 * set of points of interest, and saves the choices to loginPrefs. initViews reads the option
 * arrays from resources, restores the saved choices and builds one SetItem per title with the
 * current value as its subtitle. The single-choice dialogs share the selectedIndex field with
 * loadSelectedIndex, which must run before each dialog or subtitle lookup. The points-of-interest
 * dialog edits poiChecked and poiCheckedCount in place. Each confirm writes preferences, rewrites
 * the matching subtitle through updateSubtitle and refreshes the adapter.
 */
package com.lordavo.financial.online.module.setting.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.adapter.SettingAdapter;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.bean.SetItem;
import com.lordavo.financial.online.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置界面
 */

@ActivityFragmentInject(contentViewId = R.layout.activity_setting,
        toolbarTitle = R.string.setting)
public class SettingActivity extends MenuActivity {

    @Bind(R.id.setting_list)
    ListView mSettingList;

    private SettingAdapter settingAdapter;

    private List<SetItem> setItems = new ArrayList<>();
    /**
     * Index-aligned with the saved "monitoring_refresh" and "tracking_refresh" ints.
     */
    private String[] refreshIntervalOptions;
    /**
     * Display labels built in initViews from the integer fence_radius array. They are in the same
     * order as the index saved under "fence_radius".
     */
    private String[] fenceRadiusOptions;

    /**
     * 当前单选项的索引
     */
    private int selectedIndex;

    /**
     * 兴趣点
     */
    private String[] poiKeywords;
    /**
     * One flag per poiKeywords entry. The multi-choice dialog shows and edits this array directly.
     */
    private boolean[] poiChecked;
    /**
     * Number of true flags in poiChecked. The multi-choice dialog keeps it at 3 or less.
     */
    private int poiCheckedCount;

    @Override
    protected void initViews() {
        // Each radius becomes a label with a metre suffix; for example, 500 becomes "500米".
        int[] INTEGER_FENCE_RADIUS = getResources().getIntArray(R.array.fence_radius);
        fenceRadiusOptions = new String[INTEGER_FENCE_RADIUS.length];
        for (int i = 0; i < INTEGER_FENCE_RADIUS.length; i++) {
            fenceRadiusOptions[i] = INTEGER_FENCE_RADIUS[i] + "米";
        }
        refreshIntervalOptions = getResources().getStringArray(R.array.monitoring_refresh_interval);
        poiKeywords = getResources().getStringArray(R.array.poi_keyword);
        poiChecked = new boolean[poiKeywords.length];
        // Stored as a comma-joined list, e.g. "a,b".
        String keyword = loginPrefs.getString("poi_keyword", getString(R.string.poi_keyword_strings));
        // A keyword is checked when it exactly equals any stored entry. For example, a stored
        // "a,c" checked against keywords a, b and c checks a and c and sets the count to 2. Stored
        // entries that are not among poiKeywords are ignored.
        String[] keys = keyword.split(",");
        if (keys.length > 0) {
            for (int i = 0; i < poiKeywords.length; i++) {
                for (String s : keys) {
                    if (s.equals(poiKeywords[i])) {
                        poiChecked[i] = true;
                        poiCheckedCount++;
                    }
                }
            }
        }

        // Rows follow the order of R.array.setting_title, which onSetItemClick relies on when it
        // maps positions to dialogs.
        String[] settings = getResources().getStringArray(R.array.setting_title);
        for (String title : settings) {
            SetItem setItem = new SetItem();
            setItem.setTitle(title);
            // Sets selectedIndex for this title; titles other than the three single-choice items
            // get -1.
            loadSelectedIndex(setItem.getTitle());
            // The saved index picks the label. For example, a stored monitoring_refresh of 1,
            // which is the default, shows the second refresh option. Both refresh rows share
            // refreshIntervalOptions, while the point-of-interest row shows the raw stored string.
            if (setItem.getTitle().equals(getString(R.string.monitoring_refresh_interval))) {
                setItem.setSubtitle(refreshIntervalOptions[selectedIndex]);
            } else if (setItem.getTitle().equals(getString(R.string.tracking_refresh_interval))) {
                setItem.setSubtitle(refreshIntervalOptions[selectedIndex]);
            } else if (setItem.getTitle().equals(getString(R.string.default_fence_radius))) {
                setItem.setSubtitle(fenceRadiusOptions[selectedIndex]);
            } else if (setItem.getTitle().equals(getString(R.string.poi_point))) {
                setItem.setSubtitle(keyword);
            }
            setItems.add(setItem);
        }
        settingAdapter = new SettingAdapter(this, setItems);
        mSettingList.setAdapter(settingAdapter);
    }

    @Override
    protected void initData() {
    }

    /**
     * 点击设置项
     */
    @OnItemClick(R.id.setting_list)
    public void onSetItemClick(int position) {
        // Positions 0 to 3 are fixed to rows in title order. Any other position does nothing.
        switch (position) {
            case 0:
                // 刷新间隔
                showSingleChoiceDialog(refreshIntervalOptions, setItems.get(position).getTitle());
                break;
            case 1:
                // 刷新间隔
                showSingleChoiceDialog(refreshIntervalOptions, setItems.get(position).getTitle());
                break;
            case 2:
                // 兴趣点
                showPoiChoiceDialog();
                break;
            case 3:
                // 围栏半径
                showSingleChoiceDialog(fenceRadiusOptions, setItems.get(position).getTitle());
                break;
        }
    }

    /**
     * Matches rows by their title text and changes every match. The caller must still call
     * notifyDataSetChanged for the list to show the change.
     */
    private void updateSubtitle(String targetTitle, String content) {
        for (SetItem setItem : setItems) {
            if (setItem.getTitle().equals(targetTitle)) {
                setItem.setSubtitle(content);
            }
        }
    }

    /**
     * 弹出单选弹出框
     *
     * @param title 设置项标题，通过它判断是哪个选项
     */
    private void showSingleChoiceDialog(final String[] options, final String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        // Re-reads the saved index so the dialog starts on the stored choice.
        loadSelectedIndex(title);
        // Radio clicks only change selectedIndex, and nothing is saved until confirm. Cancelling
        // leaves that tentative value in the field, which does no harm because each opening
        // reloads it first.
        builder.setSingleChoiceItems(options, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedIndex = which;
            }
        });
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor edit = loginPrefs.edit();
                // Any title other than the two refresh titles is saved as fence_radius.
                // onSetItemClick opens this dialog only for those three rows.
                if (title.equals(getString(R.string.monitoring_refresh_interval))) {
                    edit.putInt("monitoring_refresh", selectedIndex);
                } else if (title.equals(getString(R.string.tracking_refresh_interval))) {
                    edit.putInt("tracking_refresh", selectedIndex);
                } else {
                    edit.putInt("fence_radius", selectedIndex);
                }
                edit.apply();
                // options[selectedIndex] is the confirmed label, so the subtitle shows the same
                // text that initViews would build on the next start.
                updateSubtitle(title, options[selectedIndex]);
                settingAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * 加载已选选项
     */
    private void loadSelectedIndex(String title) {
        // When nothing is saved, both refresh intervals default to index 1 and the fence radius to
        // index 0. Other titles give -1, which setSingleChoiceItems treats as no item selected.
        if (title.equals(getString(R.string.monitoring_refresh_interval))) {
            selectedIndex = loginPrefs.getInt("monitoring_refresh", 1);
        } else if (title.equals(getString(R.string.tracking_refresh_interval))) {
            selectedIndex = loginPrefs.getInt("tracking_refresh", 1);
        } else if (title.equals(getString(R.string.default_fence_radius))) {
            selectedIndex = loginPrefs.getInt("fence_radius", 0);
        } else {
            selectedIndex = -1;
        }
    }

    /**
     * 弹出多选弹出框
     */
    private void showPoiChoiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        builder.setTitle(getString(R.string.poi_point));
        // poiChecked supplies the initial state, and the listener updates it by hand together with
        // poiCheckedCount.
        builder.setMultiChoiceItems(poiKeywords, poiChecked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                Logger.log("SettingActivity", "setMultiChoiceItems..which = " + which + "..isChecked= " + isChecked);
                if (isChecked) {
                    poiCheckedCount++;
                } else {
                    poiCheckedCount--;
                }
                // Going over the limit undoes the new check. For example, with three boxes
                // checked, checking a fourth raises the count to 4. The count is brought back to
                // 3, the flag is cleared, and the dialog is dismissed and rebuilt from poiChecked
                // so the box shows unchecked, with a toast.
                if (poiCheckedCount > 3) {
                    poiCheckedCount--;
                    poiChecked[which] = false;
                    dialog.dismiss();
                    showPoiChoiceDialog();
                    Toast.makeText(SettingActivity.this, getString(R.string.poi_max_num), Toast.LENGTH_SHORT).show();
                } else {
                    poiChecked[which] = isChecked;
                }
            }
        });
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuilder builder = new StringBuilder();
                // Joins the checked keywords in array order with commas; for example, a and c give
                // "a,c," before the trailing comma is removed. With nothing checked, the empty
                // string is saved.
                for (int position = 0; position < poiChecked.length; position++) {
                    if (poiChecked[position]) {
                        builder.append(poiKeywords[position]);
                        builder.append(",");
                    }
                }
                // 去掉末尾的逗号
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.toString().length() - 1);
                }
                SharedPreferences.Editor edit = loginPrefs.edit();
                edit.putString("poi_keyword", builder.toString());
                edit.apply();
                updateSubtitle(getString(R.string.poi_point), builder.toString());
                settingAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 取消时恢复为已保存的选择
                List<String> saved = Arrays.asList(loginPrefs.getString("poi_keyword", getString(R.string.poi_keyword_strings)).split(","));
                // The count is recomputed from zero alongside the flags, so after a cancelled edit
                // it again equals the number of true entries.
                poiCheckedCount = 0;
                for (int i = 0; i < poiKeywords.length; i++) {
                    poiChecked[i] = saved.contains(poiKeywords[i]);
                    poiCheckedCount += poiChecked[i] ? 1 : 0;
                }
            }
        });
        builder.show();
    }
}
