/*
 * Exposes a recommended game's id, welfare text, image address and name as strings.
 */
package com.m192.gamebox.myinterface;

/**
 *
 * 推荐详情
 */

public interface RecommendGameInterface {

    String getGameIdContent();

    String getWelfareContent();//游戏福利

    String getImageUrlContent();

    String getGameNameContent();
}
