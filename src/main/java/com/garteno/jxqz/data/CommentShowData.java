package com.garteno.jxqz.data;

/**
 * 评论列表的一条；调用方没有读取其中的字段。
 */
public class CommentShowData {

}
