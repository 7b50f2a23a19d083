/*
 * Process-wide mutable strings that start as null and are shared across the app.
 */
package com.just.mrwclient.plusin.hntraffic.app;

public class AppConstants {
    /** 启动本应用的用户名和应用授权码 */
    public static String userName;
    public static String appCode;
    /** 登录时服务器给出的客户端配置，随之后的查询一起发送 */
    public static String clientConfig;
}
