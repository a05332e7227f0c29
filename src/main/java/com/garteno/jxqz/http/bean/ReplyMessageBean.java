/*
 * Holds one page of reply messages: the total count, current page and page count as Strings, plus
 * the ReplyMessageInformationBean list for that page. No setter checks its value, so a page number
 * beyond totalpage, or a null info list, passes through unchanged.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

/** 
 * @ClassName: ReplyMessageBean
 * @Description: 回复消息列表返回字段
 */
public class ReplyMessageBean {
	/**总数*/
	private String totalnum;
	/**当前页*/
	private String currentpage;
	/**总页数*/
	private String totalpage;
	/**列表*/
	private List<ReplyMessageInformationBean> info;
	public void setTotalnum(String totalnum) {
		this.totalnum = totalnum;
	}
	public void setCurrentpage(String currentpage) {
		this.currentpage = currentpage;
	}
	public void setTotalpage(String totalpage) {
		this.totalpage = totalpage;
	}
	public void setInfo(List<ReplyMessageInformationBean> info) {
		this.info = info;
	}
	public String getTotalnum() {
		return totalnum;
	}
	public String getCurrentpage() {
		return currentpage;
	}
	public String getTotalpage() {
		return totalpage;
	}
	public List<ReplyMessageInformationBean> getInfo() {
		return info;
	}
	
}
