/*
 * Positive-button handler for a PromptDialog that dismisses the dialog when clicked, keeping a
 * reference to the Activity passed at construction.
 */
package com.selreto.supermusic.utils;

import android.app.Activity;

import cn.refactor.lib.colordialog.PromptDialog;

public final class UpdateDialogListener implements PromptDialog.OnPositiveListener {
    /**
     * 持有一份Context引用
     */
    public final Activity context;

    public UpdateDialogListener(Activity activity) {
        this.context = activity;
    }

    @Override
    public void onClick(PromptDialog dialog) {
        dialog.dismiss();
    }
}
