/*
 * Stand-in for com.kaopiz.kprogresshud.KProgressHUD, which no registry here serves: a modal
 * ProgressDialog showing the label and, in the determinate style, the progress.
 */
package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Forwards each setter to one non-cancelable ProgressDialog.
 */
public class KProgressHUD {
    public enum Style { ANNULAR_DETERMINATE }

    private final ProgressDialog dialog;

    private KProgressHUD(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setLabel(String label) {
        dialog.setMessage(label);
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    /**
     * Ignores the style and always shows a horizontal bar, unlike KProgressHUD's annular ring.
     */
    public KProgressHUD setStyle(Style style) {
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        return this;
    }

    public KProgressHUD setMaxProgress(int maxProgress) {
        dialog.setMax(maxProgress);
        return this;
    }

    public void setProgress(int progress) {
        dialog.setProgress(progress);
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
