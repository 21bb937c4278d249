// Stand-in for the update library's UpdateAppManager (com.vector.update_app): asks the HttpManager
// for the update info at the update url, shows the new version and its notes in an AlertDialog and,
// on confirm, downloads the APK through the HttpManager and hands it to the package installer.
package com.vector.update_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final Map<String, String> params;
    private final int themeColor;
    private ProgressDialog progressDialog;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
        params = builder.params;
        themeColor = builder.themeColor;
    }

    /** 检查更新：有新版本时弹框提示 */
    public void update() {
        // Always asks with GET and parses the answer with Gson as an UpdateAppBean; the library
        // can also POST and lets the app parse the answer itself.
        httpManager.asyncGet(updateUrl, params, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                UpdateAppBean bean;
                try {
                    bean = new Gson().fromJson(result, UpdateAppBean.class);
                } catch (RuntimeException e) {
                    onError("解析更新信息失败: " + e.getMessage());
                    return;
                }
                if (bean != null && bean.isUpdate() && !activity.isFinishing()) {
                    showUpdateDialog(bean);
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A plain AlertDialog stands in for the library's own update dialog fragment.
     */
    private void showUpdateDialog(final UpdateAppBean bean) {
        String version = bean.getNewVersion() == null ? "" : bean.getNewVersion();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + version + "版本？")
                .setMessage(bean.getUpdateLog() == null ? "" : bean.getUpdateLog())
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(bean);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (confirm != null) {
            confirm.setTextColor(themeColor);
        }
    }

    /**
     * Downloads in the foreground behind a ProgressDialog, where the library downloads through its
     * own service with a notification.
     */
    private void download(UpdateAppBean bean) {
        String url = bean.getApkFileUrl();
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        String fileName = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = "update.apk";
        }
        httpManager.download(url, dir.getAbsolutePath(), fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setTitle("正在下载");
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onProgress(float progress, long total) {
                if (progressDialog != null) {
                    progressDialog.setProgress(Math.round(progress * 100));
                }
            }

            @Override
            public void onError(String error) {
                dismissProgress();
                Toast.makeText(activity, "下载失败: " + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(File file) {
                dismissProgress();
                install(file);
            }
        });
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // 无安装程序或不允许 file:// 地址时，告知文件位置
            Toast.makeText(activity, "已下载到 " + apk.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private Map<String, String> params = new HashMap<>();
        private int themeColor;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public UpdateAppManager build() {
            if (activity == null || httpManager == null || TextUtils.isEmpty(updateUrl)) {
                throw new NullPointerException("activity, httpManager and updateUrl must be set");
            }
            return new UpdateAppManager(this);
        }
    }
}
