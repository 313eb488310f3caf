/*
 * Writes error-level messages under the tag "gamebox", but only while HttpUrl.isDebug is true;
 * otherwise e discards them.
 */
package com.m192.gamebox.util;

import android.util.Log;

import com.m192.gamebox.network.HttpUrl;

public class LogUtils {

    private static final String TAG = "gamebox";

    public static void e(String msg) {
        if (HttpUrl.isDebug)
            Log.e(TAG, msg);
    }
}
