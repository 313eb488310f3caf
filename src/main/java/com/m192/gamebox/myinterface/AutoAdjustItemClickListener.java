/*
 * Callback for a clicked item, receiving its view and position.
 */
package com.m192.gamebox.myinterface;

import android.view.View;

/**
 *
 * 自动调节宽度的 itemClick 监听
 */

public interface AutoAdjustItemClickListener {
    void onItemClick(View view, int pos);
}
