/*
 * Declares empty nested types only, GoodsBean holding SaleDateBean, with no fields or methods.
 */
package com.garteno.jxqz.activity.yjbl.bean;

public class TodayMenuGoodBean {
    public static class GoodsBean {
        public static class SaleDateBean {
        }
    }
}
