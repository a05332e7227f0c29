/*
 * Mixes public fields with one private draw_chance reached through accessors.
 */
package com.garteno.jxqz.data;

public class LotteryData {
    public int resId;
    public int type;
    /**
     * These are final but not static, so each object carries its own copies and they are read
     * through an instance; nothing here checks type against them.
     */
    public final int TYPE_ONE = 1;
    public final int TYPE_TWO = 2;
    public final int TYPE_THREE = 3;
    public final int TYPE_FOUR = 4;
    public final int TYPE_FIVE = 5;
    public final int TYPE_ZERO = 0;
    public String name;
    public String picture;
    public String price;
    public String oldPrice;
    public String dateTime;

    private String draw_chance;

    public String getDraw_chance() {
        return draw_chance;
    }

    public void setDraw_chance(String draw_chance) {
        this.draw_chance = draw_chance;
    }
}
