/*
 * Gson target for recommended games: a data list of Bean entries with gameId, gameName and pic.
 * Both classes are Serializable, so a whole instance can travel as an Intent extra, as the home
 * page's "recommend" argument does.
 */
package com.m192.gamebox.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 首页推荐游戏，可由 "recommend" 参数带入首页
 */
public class RecommendedGameBean implements Serializable {

    private List<Bean> data;

    public List<Bean> getData() {
        return data;
    }

    public static class Bean implements Serializable {
        private String gameId;
        private String gameName;
        private String pic;

        public String getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public String getPic() {
            return pic;
        }
    }
}
