/*
 * Holds public fields: an int resId, several Strings and a list of orderPics strings.
 */
package com.garteno.jxqz.data.yyg;

import java.util.List;

public class YygOrderData {
    public int resId;
    public String userName;
    public String dateTime;
    public String goodsName;
    public String participateNum;
    public String des;
    public List<String> orderPics;
}
