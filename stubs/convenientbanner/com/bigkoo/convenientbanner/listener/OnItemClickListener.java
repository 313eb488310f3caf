/*
 * Stand-in for part of the ConvenientBanner library, which no registry here serves: a tap on a
 * banner page, by position.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
