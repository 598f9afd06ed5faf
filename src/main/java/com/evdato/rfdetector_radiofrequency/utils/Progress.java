/*
 * Shows one non-cancelable progress dialog through a static field and closes it.
 */
package com.evdato.rfdetector_radiofrequency.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class Progress {
    private static ProgressDialog progressDialog;

    /**
     * Replaces the field without dismissing any dialog already showing, so calls must alternate
     * with CloseProgress.
     */
    public static void ShowProgress(Context context, String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void CloseProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
