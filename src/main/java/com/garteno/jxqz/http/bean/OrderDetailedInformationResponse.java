/*
 * Adds a single data field for order details on top of whatever JXQZHttpResponse carries; getData
 * returns null until setData is called.
 */
package com.garteno.jxqz.http.bean;

import com.garteno.jxqz.http.JXQZHttpResponse;

/** 
 * @ClassName: OrderDetailedInformationResponse
 * @Description: 订单详细信息返回实体
 */
public class OrderDetailedInformationResponse extends JXQZHttpResponse {
	/**订单详细信息返回字段*/
	private OrderDetailedInformationBean data;

	public void setData(OrderDetailedInformationBean data) {
		this.data = data;
	}

	public OrderDetailedInformationBean getData() {
		return data;
	}

	
}
