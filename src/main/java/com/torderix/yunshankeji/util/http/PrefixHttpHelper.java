package com.torderix.yunshankeji.util.http;

/**
 * 网络请求用到的公共值
 */
public class PrefixHttpHelper {

    /** 推送注册得到的设备号 */
    public static String Device_Token = "";
}
