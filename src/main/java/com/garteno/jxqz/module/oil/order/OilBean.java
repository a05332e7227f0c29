package com.garteno.jxqz.module.oil.order;

/**
 * description: 加油
 */

public class OilBean {
}
