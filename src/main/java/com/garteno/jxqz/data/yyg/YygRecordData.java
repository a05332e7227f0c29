/*
 * Holds public record fields with two int flags, winFlag and winStatus, both 0 until assigned.
 */
package com.garteno.jxqz.data.yyg;

public class YygRecordData {
    public int resId;
    public String goodsName;
    public String participateNum;
    public String installmentsNum;
    public int winFlag;
    /**
     * These four are instance finals set to 1 through 4, so each object carries its own copy
     * rather than sharing static constants.
     */
    public final int WIN_ONE = 1;
    public final int WIN_TWO = 2;
    public final int WIN_THREE = 3;
    public final int WIN_FOUR = 4;
    public int winStatus;
}
