/*
 * Connects CarInfoActivity's layout to the activity. bind looks up each required view by id, casts
 * it to the field's declared type and stores it on the target, then attaches click listeners that
 * call the target's handler methods. unbind clears only the stored view fields; the click
 * listeners set in bind stay on their views. bind must run after the activity's content view
 * exists, because every lookup is required and a missing id makes the finder throw with the quoted
 * field or method description.
 */
package com.lordavo.financial.online.module.main.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordavo.financial.online.R;

/**
 * The type parameter lets subclasses of CarInfoActivity reuse this binder; fields are assigned
 * directly, so they cannot be private in the activity.
 */
public class CarInfoActivity$$ViewBinder<T extends CarInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each value is consumed before the next
        // findRequiredView overwrites it.
        View view;
        // The quoted string is only the description used in the error when the id is absent or the
        // view has the wrong type.
        view = finder.findRequiredView(source, R.id.account_name, "field 'accountName'");
        // castView's return type is inferred from the target field, so a TextView field gets a
        // TextView cast.
        target.accountName = finder.castView(view, R.id.account_name, "field 'accountName'");
        view = finder.findRequiredView(source, R.id.car_license, "field 'carLicense'");
        target.carLicense = finder.castView(view, R.id.car_license, "field 'carLicense'");
        view = finder.findRequiredView(source, R.id.car_vin_number, "field 'carVinNumber'");
        target.carVinNumber = finder.castView(view, R.id.car_vin_number, "field 'carVinNumber'");
        view = finder.findRequiredView(source, R.id.engine_no, "field 'engineNo'");
        target.engineNo = finder.castView(view, R.id.engine_no, "field 'engineNo'");
        view = finder.findRequiredView(source, R.id.car_model, "field 'carModel'");
        target.carModel = finder.castView(view, R.id.car_model, "field 'carModel'");
        view = finder.findRequiredView(source, R.id.device_id, "field 'deviceId'");
        target.deviceId = finder.castView(view, R.id.device_id, "field 'deviceId'");
        view = finder.findRequiredView(source, R.id.device_type, "field 'deviceType'");
        target.deviceType = finder.castView(view, R.id.device_type, "field 'deviceType'");
        view = finder.findRequiredView(source, R.id.location_time, "field 'locationTime'");
        target.locationTime = finder.castView(view, R.id.location_time, "field 'locationTime'");
        view = finder.findRequiredView(source, R.id.location, "field 'location'");
        target.location = finder.castView(view, R.id.location, "field 'location'");
        view = finder.findRequiredView(source, R.id.track_car_mode, "field 'trackCarMode'");
        target.trackCarMode = finder.castView(view, R.id.track_car_mode, "field 'trackCarMode'");
        view = finder.findRequiredView(source, R.id.electric_fence, "field 'electricFence'");
        target.electricFence = finder.castView(view, R.id.electric_fence, "field 'electricFence'");
        view = finder.findRequiredView(source, R.id.simCard, "field 'simCard'");
        target.simCard = finder.castView(view, R.id.simCard, "field 'simCard'");
        view = finder.findRequiredView(source, R.id.upload_back, "field 'uploadBack'");
        target.uploadBack = finder.castView(view, R.id.upload_back, "field 'uploadBack'");
        view = finder.findRequiredView(source, R.id.set_switch, "field 'mSetSwitch'");
        // This field is a CheckBox, so the inferred cast here is to CheckBox rather than TextView.
        target.mSetSwitch = finder.castView(view, R.id.set_switch, "field 'mSetSwitch'");
        // From here on the looked-up views are not stored; each one only receives a click
        // listener.
        view = finder.findRequiredView(source, R.id.carinfo_parking, "method 'startParking'");
        // DebouncingOnClickListener drops further clicks on any debounced view until its posted
        // re-enable runs, so a fast double tap opens one screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                // target is final so the anonymous listener can call back into the activity.
                target.startParking();
            }
        });
        view = finder.findRequiredView(source, R.id.carinfo_checkin, "method 'startCheckin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.startCheckin();
            }
        });
        view = finder.findRequiredView(source, R.id.carinfo_warnmsg, "method 'startAlarmessage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.startAlarmessage();
            }
        });
        view = finder.findRequiredView(source, R.id.carinfo_track, "method 'startTrack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.startTrack();
            }
        });
        view = finder.findRequiredView(source, R.id.carinfo_tracking, "method 'startTracking'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.startTracking();
            }
        });
        // ll_track_mode, ll_electric_fence and ll_upload_back call dialog methods on the activity;
        // ll_location starts a screen.
        view = finder.findRequiredView(source, R.id.ll_track_mode, "method 'showTrackDialog'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.showTrackDialog();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_electric_fence, "method 'showElectrfenceDialog'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.showElectrfenceDialog();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_upload_back, "method 'showCheckinDialog'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.showCheckinDialog();
            }
        });
        // ll_location and carinfo_tracking call different handler methods, but both handlers open
        // TrackingActivity with the same extras.
        view = finder.findRequiredView(source, R.id.ll_location, "method 'startLocationTrack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.startLocationTrack();
            }
        });
    }

    /**
     * Releases the activity's references to its views after unbinding; any later access to these
     * fields sees null.
     */
    @Override
    public void unbind(T target) {
        target.accountName = null;
        target.carLicense = null;
        target.carVinNumber = null;
        target.engineNo = null;
        target.carModel = null;
        target.deviceId = null;
        target.deviceType = null;
        target.locationTime = null;
        target.location = null;
        target.trackCarMode = null;
        target.electricFence = null;
        target.simCard = null;
        target.uploadBack = null;
        target.mSetSwitch = null;
    }
}
