/*
 * Holds the ticket server address for the whole app; it stays null until assigned after the
 * configuration loads.
 */
package com.just.mrwclient.plusin.net;

public class RequestConfig {
    /** 票务服务器地址，取自系统配置 */
    public static String serviceAddress;
}
