package com.m192.gamebox.domain;

import java.io.Serializable;

/**
 * 首页 "banner" 参数的类型
 */
public class BannerBean implements Serializable {
}
