/*
 * Holds four public String fields, counts included, with no methods or checks.
 */
package com.garteno.jxqz.data.yyg;

public class YygLtData {
    public String urlStr;
    public String goodsName;
    public String remainingNum;
    public String participateNum;
}
