/*
 * Gson target for the new-game list; its entries inherit every field and getter of
 * AllGameResult.ListsBean.
 */
package com.m192.gamebox.domain;

import java.util.List;

/**
 * 首页新游列表
 */
public class NewGameResult {

    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean extends AllGameResult.ListsBean {
    }
}
