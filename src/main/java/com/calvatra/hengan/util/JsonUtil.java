package com.calvatra.hengan.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * JSON解码
     *
     * @param json     JSON字符串
     * @param classOfT 解码后的类型
     * @param <T>      GSON解析类
     * @return GSON解析类
     * @throws RuntimeException
     */
    public static <T> T decode(String json, Class<T> classOfT) throws RuntimeException {
        return GSON.fromJson(json, classOfT);
    }

    /**
     * JSON解码
     *
     * @param json      JSON字符串
     * @param typeOfSrc 解码后的类型
     * @param <T>       GSON解析类
     * @return GSON解析类
     * @throws RuntimeException
     */
    public static <T> T decode(String json, Type typeOfSrc) throws RuntimeException {
        return GSON.fromJson(json, typeOfSrc);
    }

    /**
     * 通过先Json转换再Json解码
     *
     * @param object
     * @param typeOfSrc
     * @param <T>
     * @return
     * @throws RuntimeException
     */
    public static <T> T decode(Object object, Type typeOfSrc) throws RuntimeException {
        return GSON.fromJson(GSON.toJson(object), typeOfSrc);
    }

    /**
     * JSON编码
     *
     * @param object 要转码的对象
     * @return GSON解析类
     * @throws RuntimeException
     */
    public static String encode(Object object) throws RuntimeException {
        return GSON.toJson(object);
    }

}
