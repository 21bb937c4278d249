package com.lordavo.financial.online.widget.customview;

import android.view.View;

/**
 * Click handler for the second action; does nothing without a listener.
 */
class ActionDialog$2 implements View.OnClickListener {
    ActionDialog actionDialog;

    @Override
    public void onClick(View v) {
        if (this.actionDialog.listener != null) {
            this.actionDialog.listener.onSecondClick();
        }
    }
}
