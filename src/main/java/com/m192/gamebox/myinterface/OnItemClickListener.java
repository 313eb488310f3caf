package com.m192.gamebox.myinterface;

/**
 *
 * recyclerView的item点击监听
 */

public interface OnItemClickListener {
    //---返回的是这个点击的item的position的值
    void onItemClick(int position);

    //---返回游戏的名称，暂用方法
    void onItemClick(String gameName);

    //---长按事件监听
    void onItemLongClick();
}
