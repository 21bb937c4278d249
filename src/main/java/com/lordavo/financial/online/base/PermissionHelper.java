/*
 * Runs the runtime-permission flow for BaseMapActivity's location. requestLocationPermission
 * starts location at once when all required permissions are held. Otherwise it shows the rationale
 * when Android suggests one, or asks the system directly. The system's answer returns through the
 * activity's onRequestPermissionsResult to handlePermissionResult, which maps it to start, denied
 * or never-ask-again. Request code 1 links the two halves.
 */
package com.lordavo.financial.online.base;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionHelper {
    /**
     * Location starts only when all three are granted; a partial grant does not start it.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestLocationPermission(BaseMapActivity activity){
        if (PermissionUtils.hasSelfPermissions(activity, REQUIRED_PERMISSIONS)) {
            activity.startLocation();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, REQUIRED_PERMISSIONS)) {
                activity.showLocationRationale(new LocationPermissionRequest(activity));
            } else {
                ActivityCompat.requestPermissions(activity, REQUIRED_PERMISSIONS, 1);
            }
        }
    }

    static void handlePermissionResult(BaseMapActivity activity,int requestCode,int[] grantResults){
        switch (requestCode){
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.startLocation();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(activity, REQUIRED_PERMISSIONS)){
                    activity.onLocationPermissionNeverAskAgain();
                }else {
                    activity.onLocationPermissionDenied();
                }
                break;
            // Other request codes belong to other requests and are ignored here.
            default:
                break;
        }
    }

    private static final class LocationPermissionRequest implements PermissionRequest {
        /**
         * The weak reference lets a pending rationale dialog avoid keeping a destroyed activity
         * alive; if the activity is gone, proceed and cancel do nothing.
         */
        private final WeakReference<BaseMapActivity> activityRef;

        private LocationPermissionRequest(BaseMapActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaseMapActivity activity = this.activityRef.get();
            if (activity != null) {
                // The request repeats with code 1, so its answer goes through
                // handlePermissionResult.
                ActivityCompat.requestPermissions(activity, REQUIRED_PERMISSIONS, 1);
            }

        }

        @Override
        public void cancel() {
            BaseMapActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.onLocationPermissionDenied();
            }

        }
    }
}
