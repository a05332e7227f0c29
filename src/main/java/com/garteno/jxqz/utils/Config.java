package com.garteno.jxqz.utils;

/**
 * 全局配置
 */
public class Config {
    /**
     * 极光推送的注册 id，启动时从 "Jpush_id" 中读取
     */
    public static String JPUSH_ID = "";
}
