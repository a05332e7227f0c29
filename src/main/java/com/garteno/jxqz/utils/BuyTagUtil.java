/*
 * Keeps purchase flags in static fields. isMore is private but read and written through instance
 * methods, so every instance sees the same value.
 */
package com.garteno.jxqz.utils;

/**
 * 购买状态标记。buyTag：秒杀时段，"0" 未设置，"1" 未开始，"2" 进行中，"3" 已结束；
 * isButton：秒杀下单后为 true；isMore：是否已提交下单，所有实例共用，用来防止重复下单。
 */
public class BuyTagUtil {
    public static String buyTag = "0";
    public static boolean isButton = false;
    private static boolean isMore = false;

    public boolean isMore() {
        return isMore;
    }

    public void setIsMore(boolean more) {
        isMore = more;
    }
}
