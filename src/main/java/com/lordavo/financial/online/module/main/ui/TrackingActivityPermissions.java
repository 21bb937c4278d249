/*
 * Runs the runtime-permission flow for the tracking screen. Location, phone state and external
 * storage are asked for as one group, and TrackingActivity is told how the request ended.
 * requestTrackingPermissions starts location at once if all three are held. Otherwise it either
 * hands the activity a rationale request or asks the system directly. Every system request uses
 * code 3, and handlePermissionResult acts only on that code, so the two must stay in step.
 */
package com.lordavo.financial.online.module.main.ui;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 追踪页面运行时权限的请求与结果处理
 */

final class TrackingActivityPermissions {

    /**
     * The group is checked and requested as a whole, so one missing permission sends the flow down
     * the request path.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void requestTrackingPermissions(TrackingActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS))
            target.startLocation();
        else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS))
            target.showRationaleForLocation(new LocationPermissionRequest(target));
        else
            ActivityCompat.requestPermissions(target, PERMISSIONS, 3);
    }

    static void handlePermissionResult(TrackingActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // A denial is split by whether Android would still show a rationale; if it would not,
            // the user chose not to be asked again and the never-ask-again handler runs instead of
            // the plain denial.
            case 3:
                // All entries in grantResults must be granted.
                if (PermissionUtils.verifyPermissions(grantResults))
                    target.startLocation();
                else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS))
                    target.onLocationPermissionNeverAskAgain();
                else
                    target.onLocationPermissionDenied();
                break;
            default:
                break;
        }
    }

    /**
     * Rationale callback handed to the activity: proceed re-issues the system request under code
     * 3, and cancel reports a denial. The weak reference lets the activity be collected while the
     * dialog waits, and in that case both calls do nothing.
     */
    private static final class LocationPermissionRequest implements PermissionRequest {
        private final WeakReference<TrackingActivity> weakTarget;

        private LocationPermissionRequest(TrackingActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            TrackingActivity target = this.weakTarget.get();
            if (target != null)
                ActivityCompat.requestPermissions(target, TrackingActivityPermissions.PERMISSIONS, 3);

        }

        @Override
        public void cancel() {
            TrackingActivity target = this.weakTarget.get();
            if (target != null)
                target.onLocationPermissionDenied();

        }
    }
}
