/*
 * Tracks one static Dialog. isShowing is false when none is held, and dismissDialog clears the
 * reference, so a second call does nothing.
 */
package com.m192.gamebox.util;

import android.app.Dialog;

/**
 * 持有注册对话框；应用里目前没有打开它的地方
 */
public class RegisterDialogUtil {

    private static Dialog dialog;

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
        dialog = null;
    }
}
