/*
 * Holds a dialog and an ActionListener, and supplies two click listeners that pass a view click to
 * the listener's first or second callback, doing nothing while no listener is set.
 */
package com.lordavo.financial.online.widget.customview;

import android.app.Dialog;
import android.view.View;

public class ActionDialog {
    private Dialog dialog;

    ActionListener listener;




    /**
     * Receives the two actions; which button triggers which callback depends on the click listener
     * attached to it.
     */
    public interface ActionListener {

        void onFirstClick();

        void onSecondClick();

    }


    public void dismiss(){
        dialog.dismiss();
    }

    static class FirstActionClickListener implements View.OnClickListener {
        ActionDialog actionDialog;

        @Override
        public void onClick(View v) {
            if (this.actionDialog.listener != null) {
                this.actionDialog.listener.onFirstClick();
            }
        }
    }

    static class SecondActionClickListener implements View.OnClickListener {
        ActionDialog actionDialog;

        @Override
        public void onClick(View v) {
            if (this.actionDialog.listener != null) {
                this.actionDialog.listener.onSecondClick();
            }
        }
    }
}
