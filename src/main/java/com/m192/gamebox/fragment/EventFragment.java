package com.m192.gamebox.fragment;

import android.app.Activity;

/**
 * 礼包活动页，由首页的礼包按钮以 Intent 打开；标题来自清单
 */
public class EventFragment extends Activity {
}
