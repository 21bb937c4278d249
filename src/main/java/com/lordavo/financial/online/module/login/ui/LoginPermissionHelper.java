/*
 * Gates login behind the READ_PHONE_STATE permission for LoginActivity. requestLoginWithPermission
 * runs performLogin right away if the permission is held. Otherwise it shows the rationale or
 * requests the permission directly. handlePermissionResult receives the request result from
 * onRequestPermissionsResult and picks login, the never-ask-again dialog or the denied message.
 * ActivityPermissionRequest lets the rationale dialog continue or cancel the request later.
 */
package com.lordavo.financial.online.module.login.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LoginPermissionHelper {
  /**
   * Results are matched on this code. Any other request code reaching handlePermissionResult is
   * ignored.
   */
  private static final int REQUEST_PERFORMLOGIN = 2;

  private static final String[] PERMISSION_PERFORMLOGIN = new String[] {"android.permission.READ_PHONE_STATE"};

  static void requestLoginWithPermission(LoginActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERFORMLOGIN)) {
      target.performLogin();
    } else {
      // When a rationale is due, the activity shows it and receives a PermissionRequest whose
      // proceed() makes the actual system request.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERFORMLOGIN)) {
        target.showRationale(new LoginPermissionHelper.ActivityPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PERFORMLOGIN, REQUEST_PERFORMLOGIN);
      }
    }
  }

  static void handlePermissionResult(LoginActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PERFORMLOGIN:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.performLogin();
      } else {
        // After a denial, Android reports no rationale when the user has chosen not to be asked
        // again. That case gets the never-ask-again dialog; a plain denial only gets the toast.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERFORMLOGIN)) {
          target.showNeverAskAgain();
        } else {
          target.showPermissionDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class ActivityPermissionRequest implements PermissionRequest {
    /**
     * A weak reference stops a pending rationale dialog from keeping a finished activity alive. If
     * the activity has been collected, proceed and cancel do nothing.
     */
    private final WeakReference<LoginActivity> weakTarget;

    private ActivityPermissionRequest(LoginActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      LoginActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PERFORMLOGIN, REQUEST_PERFORMLOGIN);
    }

    @Override
    public void cancel() {
      LoginActivity target = weakTarget.get();
      if (target == null) return;
      target.showPermissionDenied();
    }
  }
}
