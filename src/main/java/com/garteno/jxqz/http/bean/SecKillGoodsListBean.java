package com.garteno.jxqz.http.bean;

/**
 * Seckill goods entry of the older seckill tab. It is shown by SeckillGoodsAdapter, so it
 * carries the fields of SecKillGoodsBean.DataBean.ListBean.
 */
public class SecKillGoodsListBean extends SecKillGoodsBean.DataBean.ListBean {
}
