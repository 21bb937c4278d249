/*
 * Shows a modal loading dialog built from a layout, with an animated indicator that starts when
 * the dialog is shown and fades when it closes. The dismiss listener registered in the constructor
 * is what stops the indicator, so dismiss() itself only closes the dialog.
 */
package com.lordavo.financial.online.widget.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lordavo.financial.online.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 常用加载窗
 */
public class LoadingDialog {

    private Dialog dialog;
    private TextView loadingText;
    private AVLoadingIndicatorView indicator;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context, R.style.common_loading_dialog);

        View dialogContentView = View.inflate(context, R.layout.dialog_common_loading, null);
        dialog.setContentView(dialogContentView);
        // Taps outside the dialog do not close it; it stays until it is dismissed in code or
        // cancelled.
        dialog.setCanceledOnTouchOutside(false);

        loadingText = dialogContentView.findViewById(R.id.loading);
        indicator = dialogContentView.findViewById(R.id.indicator);

        setupDismissListener();
    }

    private void setupDismissListener() {
        // Runs on every dismissal, including cancellation, so the indicator animation stops
        // whichever way the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                indicator.smoothToHide();
            }
        });
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }

        indicator.smoothToShow();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
