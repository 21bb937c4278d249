/*
 * Drives the runtime storage permission flow for AboutActivity and starts its version check once
 * read and write access are held. requestStoragePermission takes one of three paths: it proceeds
 * at once, it asks the activity to show a rationale with a StoragePermissionRequest that the
 * activity can proceed with or cancel, or it asks the system directly. onStoragePermissionResult
 * then turns the system's answer into one of three activity callbacks.
 */
package com.lordavo.financial.online.module.setting.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 关于界面-读写权限 管理类
 */

final class AboutStoragePermissions {

    /**
     * Request code passed to the system. onStoragePermissionResult ignores any other code.
     */
    private static final int REQUEST_STORAGE = 0;

    private static final String[] storagePermissions =
            new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestStoragePermission(AboutActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
            target.requestVersionCheck();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
            target.showRationaleForStorage(new StoragePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, storagePermissions, REQUEST_STORAGE);
        }
    }

    static void onStoragePermissionResult(AboutActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                // Every entry of grantResults must be granted before the version check runs. After
                // a denial, a false rationale flag means the user chose not to be asked again, so
                // the never-ask path is taken instead of the plain denial.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestVersionCheck();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                    target.onStorageNeverAskAgain();
                } else {
                    target.onStoragePermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class StoragePermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep the activity alive. If the activity has
         * been collected, proceed and cancel do nothing.
         */
        private final WeakReference<AboutActivity> activityRef;

        private StoragePermissionRequest(AboutActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AboutActivity target = activityRef.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, storagePermissions, REQUEST_STORAGE);
        }

        @Override
        public void cancel() {
            AboutActivity target = activityRef.get();
            if (target == null) return;
            target.onStoragePermissionDenied();
        }
    }
}
