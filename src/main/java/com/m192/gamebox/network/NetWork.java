/*
 * Builds the form parameters for each box-server request and passes them to
 * OkHttpClientManager.postAsyn, together with the URL from HttpUrl and a typed callback. The list
 * requests share the phoneType, agent, imei and pagecode fields; the hot-game request also adds a
 * type, the slide request sends an empty form, and the detail request sends only gid. The type
 * argument of each callback decides what Gson parses the reply into.
 */
package com.m192.gamebox.network;

import com.m192.gamebox.domain.AllGameResult;
import com.m192.gamebox.domain.NewGameResult;
import com.m192.gamebox.domain.RecommendedGameBean;
import com.m192.gamebox.domain.SlideResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 盒子服务器的各个请求
 */
public class NetWork {

    private static NetWork instance;

    /**
     * Creates the single instance lazily; synchronized so two threads cannot both see null and
     * each create one.
     */
    public static synchronized NetWork getInstance() {
        if (instance == null)
            instance = new NetWork();
        return instance;
    }

    /**
     * Returns a new map on each call, so callers such as requestHotGamesUrl can add keys without
     * touching other requests. Null arguments are stored as null and become empty fields in
     * postAsyn. Example: pagecode 1 is sent as "1".
     */
    private Map<String, String> params(String phoneType, String agentId, String imei, int pagecode) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneType", phoneType);
        map.put("agent", agentId);
        map.put("imei", imei);
        map.put("pagecode", String.valueOf(pagecode));
        return map;
    }

    //首页轮播
    public void requestSlideUrl(OkHttpClientManager.ResultCallback<List<SlideResult>> callback) {
        // An empty map still produces a POST, with an empty form body.
        OkHttpClientManager.getInstance().postAsyn(HttpUrl.get_slide_url, new HashMap<String, String>(), callback);
    }

    //首页最热游戏
    public void requestHotGamesUrl(String type, String phoneType, String agentId, String imei, int pagecode,
            OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        Map<String, String> map = params(phoneType, agentId, imei, pagecode);
        // Added after the shared fields; "type" does not clash with any of their keys.
        map.put("type", type);
        OkHttpClientManager.getInstance().postAsyn(HttpUrl.get_hotgame_url, map, callback);
    }

    //首页新游
    public void requestSyNewGameUrl(String phoneType, String agentId, String imei, int pagecode,
            OkHttpClientManager.ResultCallback<NewGameResult> callback) {
        OkHttpClientManager.getInstance().postAsyn(HttpUrl.get_synewgame_url,
                params(phoneType, agentId, imei, pagecode), callback);
    }

    //首页推荐
    public void requestRecommendUrl(String phoneType, String agentId, String imei, int pagecode,
            OkHttpClientManager.ResultCallback<List<RecommendedGameBean.Bean>> callback) {
        // The reply is parsed as a bare JSON array of beans, not as a RecommendedGameBean wrapping
        // a data field.
        OkHttpClientManager.getInstance().postAsyn(HttpUrl.get_recommend_url,
                params(phoneType, agentId, imei, pagecode), callback);
    }

    //游戏详情
    public void requestGameDetailUrl(String gid, OkHttpClientManager.ResultCallback<AllGameResult.ListsBean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("gid", gid);
        OkHttpClientManager.getInstance().postAsyn(HttpUrl.get_gamedetail_url, map, callback);
    }
}
