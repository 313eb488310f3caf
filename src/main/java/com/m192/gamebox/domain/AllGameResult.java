/*
 * Gson target for one page of hot games: a list of ListsBean entries holding the id, name,
 * picture, description and download URL from JSON fields of the same names. ListsBean is also the
 * whole reply type of the game-detail request and the base of NewGameResult.ListsBean.
 */
package com.m192.gamebox.domain;

import java.util.List;

/**
 * 游戏列表的一页（最热游戏）；ListsBean 也是游戏详情的内容
 */
public class AllGameResult {

    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String id;
        private String gamename;
        private String pic;
        private String description;
        private String downloadurl;

        public String getId() {
            return id;
        }

        public String getGamename() {
            return gamename;
        }

        public String getPic() {
            return pic;
        }

        public String getDescription() {
            return description;
        }

        public String getDownloadurl() {
            return downloadurl;
        }
    }
}
