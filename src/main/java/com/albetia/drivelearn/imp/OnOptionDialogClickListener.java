/*
 * Passes the dialog together with the clicked view, so the listener can dismiss it.
 */
package com.albetia.drivelearn.imp;

import android.app.Dialog;
import android.view.View;

/**
 * 选项对话框点击监听
 */
public interface OnOptionDialogClickListener {
    void onClick(Dialog dialog, View view);
}
