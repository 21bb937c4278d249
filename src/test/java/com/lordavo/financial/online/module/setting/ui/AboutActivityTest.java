/*
 * Tests the about screen's version display, the update check, the download of a newer APK, and the
 * storage permission flow that precedes the check. Helpers open the screen and click the check
 * button, read the showing AlertDialog, and press its buttons. Other helpers set whether Android
 * should show a rationale for the two storage permissions and deliver a permission result to the
 * screen. Each press and answer idles the main looper, so posted work runs before the next
 * assertion.
 */
package com.lordavo.financial.online.module.setting.ui;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lordavo.financial.online.FleetTestSupport;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.util.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.zip.ZipFile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends FleetTestSupport {

    /**
     * Order matters: answer compares the requested array with this one element by element.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    /** 打开关于页并点“检查更新” */
    private AboutActivity openAndCheck() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        activity.findViewById(R.id.version_check).performClick();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog exists or the latest one is no longer showing, so tests can assert
        // that none is shown.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void rationale(boolean show) {
        // Applies the same rationale flag to both storage permissions.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String permission : STORAGE) {
            shadowOf(pm).setShouldShowRequestPermissionRationale(permission, show);
        }
    }

    /** 系统权限框的结果，像 Android 那样交给页面 */
    private static void answer(AboutActivity activity, int result) {
        // The screen's last request must name exactly these two permissions in this order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // One result per permission, both the same, as two permissions were requested.
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{result, result});
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsVersionAndDownloadsTheNewerOne() throws Exception {
        // With storage already granted, the check goes straight to the server.
        shadowOf(app).grantPermissions(STORAGE);
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("V1.0.0", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());

        activity.findViewById(R.id.version_check).performClick();
        waitUntil(() -> latestDialog() != null);
        AlertDialog dialog = latestDialog();
        // The dialog title must mention version 1.0.1, and the message must carry the release
        // notes.
        assertTrue(((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString().contains("1.0.1"));
        assertTrue(message(dialog).contains("轨迹回放支持按时间段查询"));

        // Accepting starts the download; the install intent appears only once it completes.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is saved as app.apk in the external Downloads files directory, and the install
        // intent must point at that path.
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app.apk");
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // Opening the file as a zip and finding version.txt shows a complete archive was written.
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("version.txt"));
        }
    }

    @Test
    public void equalInstalledVersionIsTheLatest() throws Exception {
        // 已安装的版本号与后台最新的（2）相同
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        // Called after the change, so the version it reads is 2.
        DeviceInfo.init(app);
        shadowOf(app).grantPermissions(STORAGE);
        openAndCheck();
        waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Only a toast appears, with no update dialog.
        assertNull(latestDialog());
    }

    @Test
    public void storagePermissionPaths() throws Exception {
        // 之前拒绝过：先说明；取消则提示并关闭页面
        rationale(true);
        // A rationale state makes the screen explain itself in a dialog before asking.
        AboutActivity activity = openAndCheck();
        assertEquals(app.getString(R.string.can_not_login_by_permission_denied), message(latestDialog()));
        // Cancelling shows the warning toast and closes the screen.
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(app.getString(R.string.permission_warn), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // 说明后继续：系统询问，允许后去查版本
        activity = openAndCheck();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        // Once access is granted, the update dialog with its release notes appears.
        waitUntil(() -> latestDialog() != null && message(latestDialog()).contains("轨迹回放"));

        // 系统询问后拒绝，仍可说明：提示并关闭页面
        activity = openAndCheck();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertTrue(activity.isFinishing());

        // 不再询问：直接系统询问，拒绝后引导去设置
        rationale(false);
        // Without a rationale the screen asks the system straight away and shows no dialog.
        activity = openAndCheck();
        assertFalse(activity.isFinishing());
        answer(activity, PackageManager.PERMISSION_DENIED);
        // Denial now shows a dialog that fills default_warn_text with the download_update name,
        // and the screen stays open.
        assertEquals(String.format(app.getString(R.string.default_warn_text), app.getString(R.string.download_update)),
                message(latestDialog()));
        assertFalse(activity.isFinishing());
    }
}
