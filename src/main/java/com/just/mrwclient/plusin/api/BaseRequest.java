/*
 * Insertion-ordered field map that every request subclass fills and ApiRequest.execute posts.
 */
package com.just.mrwclient.plusin.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 各查询请求的公共部分：按字段名保存随查询发往服务器的参数
 */
public class BaseRequest {
    final Map<String, String> fields = new LinkedHashMap<String, String>();
}
