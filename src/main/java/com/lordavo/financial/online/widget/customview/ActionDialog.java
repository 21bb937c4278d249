package com.lordavo.financial.online.widget.customview;

import android.app.Dialog;

/**
 * Holds a dialog and a listener for its two actions.
 */
public class ActionDialog {
    private Dialog dialog;

    ActionListener listener;




    public interface ActionListener {

        void onFirstClick();

        void onSecondClick();

    }


    public void dismiss(){
        // The dialog is not null-checked here.
        dialog.dismiss();
    }




}
