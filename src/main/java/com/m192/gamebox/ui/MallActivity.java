package com.m192.gamebox.ui;

import android.app.Activity;

/**
 * 商城页，由首页的商城按钮打开；标题来自清单
 */
public class MallActivity extends Activity {
}
