/*
 * Stand-in for part of the ConvenientBanner library, which no registry here serves: one banner
 * page's view, made by createView and filled by UpdateUI.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
