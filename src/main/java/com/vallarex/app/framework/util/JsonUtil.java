package com.vallarex.app.framework.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON text to and from objects, over fastjson (written from its callers; the class was missing).
 */
public class JsonUtil {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
