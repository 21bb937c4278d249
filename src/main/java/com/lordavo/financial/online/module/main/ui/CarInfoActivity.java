/*
 * Shows one user's car, tracking device and last GPS position and lets the operator change the
 * device's tracking window, electronic fence and check-in schedule. initViews reads the user bean
 * and fills the labels; initData, which depends on it, asks VehicleMapPresenter for the address
 * and the three device configs, and the presenter answers through the VehicleMapView callbacks,
 * which cache each config and refresh its label. Dialogs send set or cancel requests, and each
 * success callback reloads the matching config so the screen follows the server. Fence state is
 * split between defenseStatus, the CheckBox and a radius index saved per device in loginPrefs; the
 * trace dialogs share traceBeginTime, traceIntervalIndex and the begin and end view fields with
 * the date-time picker.
 */
package com.lordavo.financial.online.module.main.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.base.BaseActivity;
import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.bean.CarCheckin;
import com.lordavo.financial.online.bean.FenceStatus;
import com.lordavo.financial.online.bean.TraceConfig;
import com.lordavo.financial.online.bean.Users;
import com.lordavo.financial.online.module.main.presenter.VehicleMapPresenter;
import com.lordavo.financial.online.module.main.view.VehicleMapView;
import com.lordavo.financial.online.util.DateUtils;
import com.lordavo.financial.online.util.Logger;
import com.lordavo.financial.online.util.StringUtils;

/**
 * Screen showing one user's car, device, last position and settings, with dialogs for tracking,
 * fence and check-in. It expects a "user_bean" Parcelable extra.
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_car_info,
        toolbarTitle = R.string.car_info)
public class CarInfoActivity extends BaseActivity implements VehicleMapView {

    /**
     * Tag passed to every Logger.d call in this class.
     */
    public static final String TAG = CarInfoActivity.class.getName();
    /**
     * Bound fields are package-private because CarInfoActivity$$ViewBinder assigns them directly;
     * they stay null until it binds and again after it unbinds.
     */
    @Bind(R.id.account_name)
    TextView accountName;
    @Bind(R.id.car_license)
    TextView carLicense;
    @Bind(R.id.car_vin_number)
    TextView carVinNumber;
    @Bind(R.id.engine_no)
    TextView engineNo;
    @Bind(R.id.car_model)
    TextView carModel;
    @Bind(R.id.device_id)
    TextView deviceId;
    @Bind(R.id.device_type)
    TextView deviceType;
    @Bind(R.id.location_time)
    TextView locationTime;
    @Bind(R.id.location)
    TextView location;
    @Bind(R.id.track_car_mode)
    TextView trackCarMode;
    @Bind(R.id.electric_fence)
    TextView electricFence;
    @Bind(R.id.simCard)
    TextView simCard;
    @Bind(R.id.upload_back)
    TextView uploadBack;
    @Bind(R.id.set_switch)
    CheckBox mSetSwitch;
    /**
     * One GeoCoder per activity instance, handed to the presenter for the reverse lookup of the
     * last GPS position.
     */
    private GeoCoder geoCoder = GeoCoder.newInstance();

    /**
     * Set once in initViews; every later method reads the device id, serial number and GPS data
     * from it.
     */
    private Users.UserBean userBean;
    /**
     * Null until showTraceConfig runs; while null, the tracking row opens nothing.
     */
    private TraceConfig.DeviceConfigBean traceConfig;
    /**
     * Null until showCarCheckin runs, and it can stay null if the server sends no config; the
     * check-in dialog then has no preset time and its spinner stays at position 3.
     */
    private CarCheckin.DeviceConfigBean checkinConfig;
    /**
     * Last fence status from the server; its defense status is copied into defenseStatus on each
     * update.
     */
    private FenceStatus.DeviceConfigBean fenceStatus;

    /**
     * Values sent as defenseStatus to setFence and compared with the server's fence status;
     * 0 also means "fence off" in showFenceStatus.
     */
    private final int statusOff = 0;
    private final int statusOn = 1;
    /**
     * Local fence state: set by the switch, replaced by every showFenceStatus and sent with each
     * setFence request; any non-zero value lets the fence row open the radius dialog.
     */
    private int defenseStatus = 0;
    /**
     * One label per R.array.fence_radius entry, built in initViews and used both in the radius
     * dialog and as the fence label.
     */
    private String[] radiusLabels;
    /**
     * Index into both radiusLabels and R.array.fence_radius. It is persisted per device under
     * "fence_radius" plus the device id.
     */
    private int radiusIndex;

    /**
     * The two trace views are replaced each time a trace dialog opens, so showDateTimeDialog
     * always writes into the most recently built one.
     */
    private TextView beginDateView;
    private TextView endDateView;
    /**
     * Kept as a field so the separate time picker can write the chosen time back into the open
     * check-in dialog.
     */
    private TextView checkinDateView;

    private final int defaultTraceMode = 1;
    /**
     * Spinner position in the check-in dialog, used to index R.array.check_in_interval on confirm;
     * it keeps its value between openings.
     */
    private int checkinIndex = 0;
    /**
     * Initial check-in spinner position.
     */
    private int defaultCheckinIndex = 3;
    /**
     * Shared by the trace and reset dialogs, and carried over between openings of either dialog.
     */
    private int traceIntervalIndex = 3;
    /**
     * Compared with the first five serial digits, and model718Code with the first three, to decide
     * which interval list and which dialog buttons a device gets.
     */
    private int firmwareThreshold = 71802;
    private int model718Code = 718;
    /**
     * Epoch seconds. It is the lower bound for a picked start and the base for the allowed end
     * range, and it moves when a new start is accepted.
     */
    private long traceBeginTime;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Returns the concrete type; the rest of the class casts the inherited presenter field back to
     * VehicleMapPresenter for each request.
     */
    protected VehicleMapPresenter newPresenter() {
        return new VehicleMapPresenter();
    }

    /**
     * Must run before initData, which reads userBean set here; radiusLabels and radiusIndex are
     * also prepared here for the fence callbacks and dialogs.
     */
    @Override
    protected void initViews() {
        userBean = this.getIntent().getParcelableExtra("user_bean");
        accountName.setText(userBean.getUser().getFullName());
        carLicense.setText(userBean.getCarInfo().getLicense());
        carVinNumber.setText(userBean.getCarInfo().getCarBodyNum());
        engineNo.setText(userBean.getCarInfo().getMotorNum());
        // Stored on the base class so code in BaseActivity can use the device id.
        super.deviceId = userBean.getDevice().getId();
        // The engine output is appended with no separator when present; otherwise only the brand
        // series is shown.
        if (StringUtils.isNotEmpty(userBean.getCarInfo().getCarOutput())) {
            carModel.setText(userBean.getCarInfo().getBrandSeries() + userBean.getCarInfo().getCarOutput());
        } else {
            carModel.setText(userBean.getCarInfo().getBrandSeries());
        }
        deviceId.setText(String.valueOf(userBean.getDevice().getSerialNumber()));
        deviceType.setText(userBean.getDevice().getDeviceTypeName());
        // Three spaces and "GPS" follow the last fix time.
        locationTime.setText(userBean.getDevice().getDeviceGps().getLastRealDate() + "   GPS");
        simCard.setText(userBean.getDevice().getSimNumber());
        int[] radiusInt = getResources().getIntArray(R.array.fence_radius);
        radiusLabels = new String[radiusInt.length];
        // Each radius value gets the suffix 米, so an entry of 500 becomes "500米".
        for (int i = 0; i < radiusInt.length; i++) {
            radiusLabels[i] = radiusInt[i] + "米";
        }
        // Defaults to the radius saved in the settings when nothing has been saved for this device.
        radiusIndex = loginPrefs.getInt("fence_radius" + userBean.getDevice().getId(), loginPrefs.getInt("fence_radius", 0));
        // Saves the current device id under "device_id"; apply writes it asynchronously.
        loginPrefs.edit().putInt("device_id", userBean.getDevice().getId()).apply();
        Logger.d(TAG, "userbean deviceId..." + userBean.getDevice().getId());
    }

    /**
     * Starts four presenter requests; their results arrive through showReverseGeocode,
     * showTraceConfig, showCarCheckin and showFenceStatus, in whatever order the presenter
     * delivers them.
     */
    @Override
    protected void initData() {
        // LatLng takes latitude first, then longitude.
        LatLng latLng = new LatLng(userBean.getDevice().getDeviceGps().getLastRealLat(),
                userBean.getDevice().getDeviceGps().getLastRealLon());
        ((VehicleMapPresenter)presenter).reverseGeocode(geoCoder, latLng);
        ((VehicleMapPresenter)presenter).loadTraceConfig(userBean.getDevice().getId());
        ((VehicleMapPresenter)presenter).loadCheckIn(userBean.getDevice().getId());
        ((VehicleMapPresenter)presenter).loadFenceStatus(userBean.getDevice().getId());
        mSetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked from showFenceStatus and from the radius dialog's cancel also fires
                // this listener; the isPressed check keeps those programmatic changes from sending
                // requests or opening dialogs.
                if (buttonView.isPressed()){
                    if (isChecked){
                        defenseStatus = statusOn;
                        // Turning on only opens the radius dialog; the setFence request goes out
                        // when that dialog is confirmed.
                        showFenceRadiusDialog(radiusLabels, getString(R.string.default_fence_radius));
                    } else {

                        // Clears the local state before the request, so the fence row stops
                        // opening the radius dialog.
                        defenseStatus = statusOff;
                        // Turning off sends status 0 together with the current radius in meters,
                        // with no dialog.
                        int[] radiusInt = getResources().getIntArray(R.array.fence_radius);
                        ((VehicleMapPresenter)presenter).setFence(
                                defenseStatus, radiusInt[radiusIndex], userBean.getDevice().getId());
                    }
                }
            }
        });
    }

    @Override
    public void showReverseGeocode(ReverseGeoCodeResult geoCodeResult) {
        // Shows the address text returned for the last GPS coordinates.
        location.setText(geoCodeResult.getAddress());
    }

    @Override
    public void showTraceConfig(TraceConfig deviceConfig) {
        traceConfig = deviceConfig.getDeviceConfig();
        // A non-zero interval counts as a trace being set; the same test puts the trace dialog
        // into cancel mode.
        if (traceConfig.getInterval() != 0) {
            trackCarMode.setText("已设定追踪");
        } else {
            trackCarMode.setText("未设定追踪");
        }
    }

    /**
     * Reloads the fence status rather than trusting local state, so the switch and label follow
     * the server's answer.
     */
    @Override
    public void showFenceSet() {
        ((VehicleMapPresenter)presenter).loadFenceStatus(userBean.getDevice().getId());
    }

    /**
     * Called after a trace is set; it reloads the trace config.
     */
    @Override
    public void showTraceSet() {
        ((VehicleMapPresenter)presenter).loadTraceConfig(userBean.getDevice().getId());
        Toast.makeText(this, "设置追踪成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called after a trace is cancelled; it reloads the trace config.
     */
    @Override
    public void showTraceCancelled() {
        ((VehicleMapPresenter)presenter).loadTraceConfig(userBean.getDevice().getId());
        Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called after a check-in setting succeeds; it reloads the check-in.
     */
    @Override
    public void showCheckInSet() {
        ((VehicleMapPresenter)presenter).loadCheckIn(userBean.getDevice().getId());
        Toast.makeText(this, "设置回传成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCarCheckin(CarCheckin deviceConfig) {
        // Stored even when null so the check-in dialog can test it.
        checkinConfig = deviceConfig.getDeviceConfig();
        // Frequency is in seconds and is shown in whole hours with integer division. For example,
        // 7200 is shown as 2.
        if (checkinConfig != null && checkinConfig.getFrequency() != 0) {
            uploadBack.setText(String.format(getString(R.string.upload_back_format),
                    checkinConfig.getCheckInDate(), checkinConfig.getFrequency() / 3600));
        } else {
            uploadBack.setText("未设定回传");
        }
    }

    @Override
    public void showFenceStatus(FenceStatus deviceConfig) {
        fenceStatus = deviceConfig.getDeviceConfig();
        // The server value overrides the local state.
        defenseStatus = fenceStatus.getDefenseStatus();
        if (fenceStatus.getDefenseStatus() == statusOff){
            electricFence.setText("关闭");
            mSetSwitch.setChecked(false);
        } else {
            // The label comes from the locally saved radius index.
            electricFence.setText(radiusLabels[radiusIndex]);
            mSetSwitch.setChecked(true);
        }
    }

    @Override
    public void showError() {
        Toast.makeText(this, "连接出了问题...请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.carinfo_parking)
    public void startParking(){
        // ParkingActivity receives the whole user bean under the same "user_bean" key this screen
        // reads.
        Bundle args = new Bundle();
        args.putParcelable("user_bean", userBean);
        navigateTo(ParkingActivity.class, args);
    }

    @OnClick(R.id.carinfo_checkin)
    public void startCheckin(){

    }

    @OnClick(R.id.carinfo_warnmsg)
    public void startAlarmessage(){
        Bundle args = new Bundle();
        // The alarm screen gets only the user id, not the bean.
        args.putInt("user_id", userBean.getUser().getId());
        navigateTo(AlarmMsgActivity.class, args);
    }

    @OnClick(R.id.carinfo_track)
    public void startTrack(){
        Bundle args = new Bundle();
        args.putParcelable("user_bean", userBean);
        // The "last_date" extra is left out when the device has no last fix date.
        if (userBean.getDevice().getDeviceGps().getLastRealDate() != null) {
            args.putString("last_date", userBean.getDevice().getDeviceGps().getLastRealDate());
        }
        navigateTo(ReplayActivity.class, args);
    }

    @OnClick(R.id.carinfo_tracking)
    public void startTracking(){
        Bundle args = new Bundle();
        // The tracking button and the location row build identical extras and open the same
        // screen.
        args.putParcelable("user_bean", userBean);
        navigateTo(TrackingActivity.class, args);
    }

    @OnClick(R.id.ll_track_mode)
    public void showTrackDialog(){
        // Tracking is offered only for serials starting with 7.
        if (Integer.valueOf(userBean.getDevice().getSerialNumber().substring(0, 1)) != 7) {
            showToast(getString(R.string.device_not_support));
        } else {
            showTraceSetDialog();
        }
    }

    @OnClick(R.id.ll_electric_fence)
    public void showElectrfenceDialog() {
        // With the fence off the row does nothing; the switch is how the fence gets turned on.
        if (defenseStatus != statusOff) {
            showFenceRadiusDialog(radiusLabels, getString(R.string.default_fence_radius));
        }
    }

    @OnClick(R.id.ll_upload_back)
    public void showCheckinDialog() {
        // Check-in needs a serial starting with 7 whose first three digits are at least 718; for
        // example first digits 718 or 720 pass, 715 or any serial starting with 6 get the
        // unsupported toast.
        if (Integer.valueOf(userBean.getDevice().getSerialNumber().substring(0, 1)) == 7) {
            if (Integer.valueOf(userBean.getDevice().getSerialNumber().substring(0, 3)) >= model718Code) {
                showCheckinSettingDialog(getString(R.string.set_checkin_ferquence));
                return;
            }
        }
        showToast(getString(R.string.device_not_support));
    }

    @OnClick(R.id.ll_location)
    public void startLocationTrack(){
        Bundle args = new Bundle();
        args.putParcelable("user_bean", userBean);
        navigateTo(TrackingActivity.class, args);
    }

    /**
     * Dialog for the check-in start time and frequency. Confirm sends the start time text and the
     * selected interval in seconds to setCheckIn.
     */
    private void showCheckinSettingDialog(String title) {
        // Builds the check-in dialog from dialog_check_in; the preset time comes from
        // checkinConfig when present.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog);
        View rootView = View.inflate(this, R.layout.dialog_check_in, null);
        builder.setView(rootView);
        builder.setTitle(title);
        checkinDateView = (TextView) rootView.findViewById(R.id.date_start);
        if (checkinConfig != null) {
            checkinDateView.setText(checkinConfig.getCheckInDate());
        }
        // Tapping the time field opens a time-only picker that writes back into checkinDateView.
        checkinDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog(getString(R.string.select_start_date));
            }
        });
        Spinner spinner = (Spinner)rootView.findViewById(R.id.spinner);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        // check_in_str and check_in_interval are read in parallel by spinner position, so they
        // must have the same length and order.
        String[] checkinSpinnerStr = getResources().getStringArray(R.array.check_in_str);
        final int[] checkinInterval = getResources().getIntArray(R.array.check_in_interval);
        for (String str : checkinSpinnerStr){
            arrayAdapter.add(str);
        }
        // The confirm handler reads checkinIndex, so this listener is what carries the chosen
        // position to it.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.d(TAG, "OnItemSelectedListener ....position = " + position);
                checkinIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner.setAdapter(arrayAdapter);
        // Starts at defaultCheckinIndex; the loop below moves to the entry equal to the server
        // frequency, the last match winning if values repeat, and leaves it at 3 when none match.
        spinner.setSelection(defaultCheckinIndex, true);
        for (int i = 0; i < checkinInterval.length; i++) {
            if (checkinConfig != null && checkinInterval[i] == checkinConfig.getFrequency()) {
                spinner.setSelection(i, true);
                checkinIndex = i;
            }
        }
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The start time is whatever the field shows: the server's check-in date or an
                // "HH:mm" value from the time picker.
                String beginDate = checkinDateView.getText().toString().trim();
                Logger.d(TAG, "setPositiveButton......" + checkinIndex + "....." + checkinInterval[checkinIndex]);
                ((VehicleMapPresenter)presenter).setCheckIn(userBean.getDevice().getId(), beginDate, checkinInterval[checkinIndex]);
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
     * Hides the date picker so only hour and minute are chosen, in 24-hour form.
     */
    private void showTimePickerDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog);
        builder.setTitle(title);
        View dateView = View.inflate(this, R.layout.dialog_date_picker, null);
        final DatePicker datePicker = (DatePicker)dateView.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker)dateView.findViewById(R.id.time_picker);
        TextView textView = (TextView)dateView.findViewById(R.id.dialog_msg);
        timePicker.setIs24HourView(true);
        datePicker.setVisibility(View.GONE);
        builder.setView(dateView);
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Zero-pads both parts, so 9 hours 5 minutes becomes "09:05".
                String beginDate = String.format("%02d", timePicker.getCurrentHour())
                        + ":" + String.format("%02d", timePicker.getCurrentMinute());
                checkinDateView.setText(beginDate);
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
     * Single-choice radius picker. radiusIndex changes on each tap, before the user confirms, and
     * cancel restores the saved one.
     */
    private void showFenceRadiusDialog(String[] radiusLabels, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog);
        builder.setTitle(title);
        // Preselects the current radiusIndex.
        builder.setSingleChoiceItems(radiusLabels, radiusIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                radiusIndex = which;
            }
        });
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saves the chosen index under the per-device key before sending, so
                // showFenceStatus later shows the matching label.
                SharedPreferences.Editor editor = loginPrefs.edit();
                editor.putInt("fence_radius" + userBean.getDevice().getId(), radiusIndex);
                editor.apply();
                // The request carries the radius value in meters from R.array.fence_radius, not
                // the index or label.
                int[] radiusInt = getResources().getIntArray(R.array.fence_radius);
                ((VehicleMapPresenter)presenter).setFence(defenseStatus, radiusInt[radiusIndex], userBean.getDevice().getId());
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Reloads the saved index: the per-device value, else the general "fence_radius"
                // setting, else 0.
                radiusIndex = loginPrefs.getInt("fence_radius" + userBean.getDevice().getId(), loginPrefs.getInt("fence_radius", 0));
                // A label still showing off means the fence is not on at the server, so a switch
                // turned on before this dialog is put back off along with defenseStatus.
                if (electricFence.getText().equals("关闭")) {
                    mSetSwitch.setChecked(false);
                    defenseStatus = statusOff;
                }
            }
        });
        builder.show();
    }

    /**
     * Does nothing while traceConfig has not loaded; otherwise it builds a set dialog when no
     * interval is configured and a cancel dialog when one is.
     */
    private void showTraceSetDialog() {
        if (traceConfig != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog);
            View rootView = View.inflate(this, R.layout.dialog_trace_set, null);
            builder.setView(rootView);
            beginDateView = (TextView) rootView.findViewById(R.id.date_start);
            endDateView = (TextView) rootView.findViewById(R.id.date_end);
            // With no server begin date a default start is computed. Example: last fix at T and
            // now T+302400 (3.5 days); 302400/86400 is 3, plus 1 gives 4, so the start is
            // T+345600+120, half a day after now plus two minutes; with no saved fix the start is
            // now+86520.
            if (TextUtils.isEmpty(traceConfig.getBeginDate())) {
                // "last_gps_at" is read as epoch seconds; without it the base is the current time.
                long lastDeviceGpsTime = loginPrefs.getLong("last_gps_at", System.currentTimeMillis()/1000) ;
                // first whole-day step after now, counted from the last GPS fix, plus two minutes
                traceBeginTime = lastDeviceGpsTime + 86400 * ((System.currentTimeMillis()/1000 - lastDeviceGpsTime)/86400 + 1) + 120;
                String beginDate = DateUtils.formatTimestamp(traceBeginTime, "yyyy-MM-dd HH:mm");
                // The default end is 15 minutes (900 s) after the start.
                String endDate = DateUtils.formatTimestamp(traceBeginTime + 15 * 60, "yyyy-MM-dd HH:mm");
                beginDateView.setText(beginDate);
                endDateView.setText(endDate);
            } else {
                // An existing begin date becomes traceBeginTime so the range tips and checks are
                // measured from it.
                traceBeginTime = DateUtils.parseTimestamp(traceConfig.getBeginDate(),
                                "yyyy-MM-dd HH:mm");
                beginDateView.setText(traceConfig.getBeginDate());
                endDateView.setText(traceConfig.getEndDate());
            }
            Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
            String[] traceSpinnerStr;
            final int[] traceInterval;
            // Devices with the first three serial digits at or above model718Code get their own
            // interval list.
            if (Integer.valueOf(userBean.getDevice().getSerialNumber().substring(0, 3)) >= model718Code) {
                traceSpinnerStr = getResources().getStringArray(R.array.trace_interval_str_718);
                traceInterval = getResources().getIntArray(R.array.trace_interval_718);
            } else {
                traceSpinnerStr = getResources().getStringArray(R.array.trace_interval_str);
                traceInterval = getResources().getIntArray(R.array.trace_interval);
            }
            for (String str : traceSpinnerStr) {
                arrayAdapter.add(str);
            }
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Logger.d(TAG, "OnItemSelectedListener ....position = " + position);
                    traceIntervalIndex = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            spinner.setAdapter(arrayAdapter);
            // traceIntervalIndex carries over from the last trace or reset dialog; the loop below
            // replaces it with the position of the configured interval when one matches.
            spinner.setSelection(traceIntervalIndex, true);
            for (int i = 0; i < traceInterval.length; i++) {
                if (traceInterval[i] == traceConfig.getInterval()) {
                    spinner.setSelection(i, true);
                    traceIntervalIndex = i;
                }
            }
            if (traceConfig.getInterval() == 0) {
                builder.setTitle(R.string.set_trace_time);
                beginDateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Start range shown and enforced: from traceBeginTime to 604800 s (7 days)
                        // later.
                        String tip = "有效设置范围：\n" + DateUtils.formatTimestamp(traceBeginTime, "yyyy-MM-dd HH:mm")
                                + "至" + DateUtils.formatTimestamp(traceBeginTime + 604800, "yyyy-MM-dd HH:mm");
                        showDateTimeDialog(getString(R.string.select_start_date), tip);
                    }
                });
                endDateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // End range shown and enforced: 900 s (15 minutes) to 86400 s (one day)
                        // after the start.
                        String tip = "有效设置范围：\n" + DateUtils.formatTimestamp(traceBeginTime + 15 * 60, "yyyy-MM-dd HH:mm")
                                + "至" + DateUtils.formatTimestamp(traceBeginTime + 86400, "yyyy-MM-dd HH:mm");
                        showDateTimeDialog(getString(R.string.select_end_date), tip);
                    }
                });
            } else {
                builder.setTitle(R.string.cancel_trace_time_or_not);
                // In cancel mode nothing can be edited; confirm only calls cancelTrace.
                beginDateView.setEnabled(false);
                endDateView.setEnabled(false);
                spinner.setEnabled(false);
            }
            builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Set mode sends both texts and the interval value at traceIntervalIndex;
                    // cancel mode sends only the device id.
                    if (traceConfig.getInterval() == 0) {
                        String beginDate = beginDateView.getText().toString().trim();
                        String endDate = endDateView.getText().toString().trim();
                        if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
                            ((VehicleMapPresenter)presenter).setTrace(
                                    beginDate, endDate, traceInterval[traceIntervalIndex], userBean.getDevice().getId());
                        } else {
                            Toast.makeText(CarInfoActivity.this, getString(R.string.set_failed), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ((VehicleMapPresenter)presenter).cancelTrace(userBean.getDevice().getId());
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            // Parses the first five serial characters.
            Logger.d(TAG, "serialnumber " + Integer.valueOf(userBean.getDevice().getSerialNumber().substring(0, 5)));
            // In seconds, like the parsed begin and end dates. A trace counts as running when now
            // is past its begin and more than 300 s before its end; with an end at 10:00 the reset
            // button is offered only until 09:55.
            long currentTime = System.currentTimeMillis()/1000;
            // a running trace may be reset only on 718 devices with a recent enough serial
            if (!TextUtils.isEmpty(traceConfig.getBeginDate())
                    && (currentTime > DateUtils.parseTimestamp(traceConfig.getBeginDate(), "yyyy-MM-dd HH:mm"))
                    && (currentTime + 300 < DateUtils.parseTimestamp(traceConfig.getEndDate(), "yyyy-MM-dd HH:mm"))) {
                // For example a serial starting 71802 passes both checks (71802 is at least
                // firmwareThreshold and 718 equals model718Code), while one starting 71801 or
                // 72000 does not.
                if (Integer.valueOf(userBean.getDevice().getSerialNumber().substring(0, 5)) >= firmwareThreshold) {
                    if (Integer.valueOf(userBean.getDevice().getSerialNumber().substring(0, 3)) == model718Code) {
                        builder.setNeutralButton(getString(R.string.resetting), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showResetTraceDialog();
                            }
                        });
                    }
                }
            }
            builder.show();
        }
    }

    /**
     * Replaces a running trace with a new window starting now. Only 718 devices offer it, so it
     * uses the 718 interval list, and it requires traceConfig to be set.
     */
    private void showResetTraceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog);
        View rootView = View.inflate(this, R.layout.dialog_trace_set, null);
        builder.setView(rootView);
        beginDateView = (TextView) rootView.findViewById(R.id.date_start);
        endDateView = (TextView) rootView.findViewById(R.id.date_end);
        // The reset window starts now, so picked starts are limited to the next 7 days and the
        // default end is 15 minutes from now.
        traceBeginTime = System.currentTimeMillis()/1000;
        String beginDate = DateUtils.formatTimestamp(traceBeginTime, "yyyy-MM-dd HH:mm");
        String endDate = DateUtils.formatTimestamp(traceBeginTime + 15 * 60, "yyyy-MM-dd HH:mm");
        beginDateView.setText(beginDate);
        endDateView.setText(endDate);
        Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        String[] traceSpinnerStr = getResources().getStringArray(R.array.trace_interval_str_718);
        for (String str : traceSpinnerStr) {
            arrayAdapter.add(str);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.d(TAG, "OnItemSelectedListener ....position = " + position);
                traceIntervalIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner.setAdapter(arrayAdapter);
        // Like the trace dialog, this starts from the carried-over index and then matches the
        // current interval.
        spinner.setSelection(traceIntervalIndex, true);
        // Positions are matched against the trace_interval_718 array that fills this spinner.
        final int[] traceInterval = getResources().getIntArray(R.array.trace_interval_718);
        for (int i = 0; i < traceInterval.length; i++) {
            if (traceInterval[i] == traceConfig.getInterval()) {
                spinner.setSelection(i, true);
                traceIntervalIndex = i;
            }
        }
        builder.setTitle(R.string.reset_trace_time);
        beginDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tip = "有效设置范围：\n" + DateUtils.formatTimestamp(traceBeginTime, "yyyy-MM-dd HH:mm")
                        + "至" + DateUtils.formatTimestamp(traceBeginTime + 604800, "yyyy-MM-dd HH:mm");
                showDateTimeDialog(getString(R.string.select_start_date), tip);
            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tip = "有效设置范围：\n" + DateUtils.formatTimestamp(traceBeginTime + 15 * 60, "yyyy-MM-dd HH:mm")
                        + "至" + DateUtils.formatTimestamp(traceBeginTime + 86400, "yyyy-MM-dd HH:mm");
                showDateTimeDialog(getString(R.string.select_end_date), tip);
            }
        });
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm sends setTrace with the new window; success comes back through
                // showTraceSet, which reloads the trace config.
                String beginDate = beginDateView.getText().toString().trim();
                String endDate = endDateView.getText().toString().trim();
                if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
                    ((VehicleMapPresenter)presenter).setTrace(
                            beginDate, endDate, traceInterval[traceIntervalIndex], userBean.getDevice().getId());
                } else {
                    Toast.makeText(CarInfoActivity.this, getString(R.string.set_failed), Toast.LENGTH_SHORT).show();
                }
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
     * Date-and-time picker. Its title string decides whether the result is a start time or an end
     * time.
     */
    private void showDateTimeDialog(final String title, String tip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog);
        builder.setTitle(title);
        View dateView = View.inflate(this, R.layout.dialog_date_picker, null);
        final DatePicker datePicker = (DatePicker)dateView.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker)dateView.findViewById(R.id.time_picker);
        TextView textView = (TextView)dateView.findViewById(R.id.dialog_msg);
        timePicker.setIs24HourView(true);
        textView.setText(tip);
        builder.setView(dateView);
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // DatePicker months are zero-based, so +1 turns the picker's 2 into "03"; the
                // string uses the same "yyyy-MM-dd HH:mm" pattern it is parsed with.
                int month = datePicker.getMonth() + 1;
                String date = datePicker.getYear() + "-" + String.format("%02d", month)
                        + "-" + String.format("%02d", datePicker.getDayOfMonth())
                        + " " + String.format("%02d", timePicker.getCurrentHour())
                        + ":" + String.format("%02d", timePicker.getCurrentMinute());
                long currentDate = DateUtils.parseTimestamp(date, "yyyy-MM-dd HH:mm");
                // The title decides the branch, so callers must pass the select_start_date string
                // for a start and any other title for an end.
                if (title.equals(getString(R.string.select_start_date))) {
                    if (currentDate >= traceBeginTime && currentDate <= traceBeginTime + 604800) {
                        // An accepted start becomes the new base and the end is reset to 15
                        // minutes later, so later end picks are checked against it.
                        traceBeginTime = currentDate;
                        beginDateView.setText(date);
                        String endDate = DateUtils.formatTimestamp(traceBeginTime + 15 * 60, "yyyy-MM-dd HH:mm");
                        endDateView.setText(endDate);
                    } else {
                        showPromptDialog("设置无效，请按照提示范围设置！");
                    }
                } else {
                    // Ends are checked against the current traceBeginTime; an out-of-range pick
                    // leaves both fields unchanged and shows the prompt.
                    if (currentDate <= traceBeginTime + 86400 && currentDate >= traceBeginTime + 15 * 60) {
                        endDateView.setText(date);
                    } else {
                        showPromptDialog("设置无效，请按照提示范围设置！");
                    }
                }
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
     * One-button alert used when a picked date falls outside the allowed range.
     */
    private void showPromptDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.Theme_AppCompat_DayNight_Dialog);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(msg);
        builder.setTitle(getString(R.string.prompts));
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
