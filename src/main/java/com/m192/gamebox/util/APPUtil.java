/*
 * Reads the channel agent id from the default shared preferences under "agent_id", and returns an
 * empty string if it was never saved.
 */
package com.m192.gamebox.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class APPUtil {

    //---渠道（代理）id，保存在应用自己的设置里
    public static String getAgentId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("agent_id", "");
    }
}
