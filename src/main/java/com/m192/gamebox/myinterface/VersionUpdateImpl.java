/*
 * One callback, bindService, which takes a version string to bind with.
 */
package com.m192.gamebox.myinterface;

/**
 * 版本更新
 * 这里是用作绑定Service
 */

public interface VersionUpdateImpl {

    void bindService(String robotVersion);
}
