/*
 * Supplies a banner ad's image address and the game id it opens.
 */
package com.m192.gamebox.myinterface;

public interface BannerDataInterface {
    //---得到推荐游戏广告图片的url地址
    String getUrlContent();

    //---得到推荐广告对应的游戏id
    String getGameIdContent();
}
