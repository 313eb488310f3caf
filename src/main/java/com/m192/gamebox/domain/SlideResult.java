/*
 * One carousel entry, parsed by Gson from the JSON keys slide_pic and gid.
 */
package com.m192.gamebox.domain;

/**
 * 首页轮播图的一项
 */
public class SlideResult {

    private String slide_pic;
    private String gid;

    public String getSlide_pic() {
        return slide_pic;
    }

    public String getGid() {
        return gid;
    }
}
