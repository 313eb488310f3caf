package com.m192.gamebox.domain;

/**
 * 首页一个未用字段的类型
 */
public class RecommendResult {
}
