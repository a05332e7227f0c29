package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 只关心 status 和 msg 的接口返回。
 */
public class OtherCommentThumbsResponse extends JXQZHttpResponse {
}
