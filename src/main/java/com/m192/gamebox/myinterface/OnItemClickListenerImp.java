/*
 * Gives every OnItemClickListener callback an empty body, so subclasses override only the ones
 * they need and the rest do nothing.
 */
package com.m192.gamebox.myinterface;

/**
 * 抽象类
 */
public abstract  class OnItemClickListenerImp implements OnItemClickListener {
    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemClick(String gameName) {

    }

    @Override
    public void onItemLongClick() {

    }
}
