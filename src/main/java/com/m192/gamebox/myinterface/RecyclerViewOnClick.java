/*
 * Click callbacks for a list: one reports the item position, the other a button press.
 */
package com.m192.gamebox.myinterface;

public interface RecyclerViewOnClick {
    //---自定义的点击事件，获取点击的item的位置
    void OnItemClick(int position);
    //---自定义的按钮点击事件
    void OnButtonClick();

}
