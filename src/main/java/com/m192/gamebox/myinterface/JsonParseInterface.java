package com.m192.gamebox.myinterface;

import android.content.Context;

import org.json.JSONObject;

/**
 * 通过实现这个接口，来达到解析Json的目的，与之对应的方法名称，以方便查错
 */

public interface JsonParseInterface {
    //---通过Josn，来调用这个方法，重写，自定义
    void parseJson(JSONObject jsonObject);

    //---获得当前的类名的缩写
    String getShotName();

    //---构造需要上报的参数
    JSONObject buildJson(Context context);

}
