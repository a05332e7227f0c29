/*
 * Holds a page of MessageListInfoBean items with totalnum as a string and currentpage and
 * totalpage as ints. The other paged beans here keep currentpage as a string instead.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class MessageListBean {
	private String totalnum;
	/**
	 * Both page numbers read 0 when unset, and a check like currentpage < totalpage needs no
	 * parsing.
	 */
	private int currentpage;
	private int totalpage;
	private List<MessageListInfoBean> info;

	public void setTotalnum(String totalnum) {
		this.totalnum = totalnum;
	}

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public void setInfo(List<MessageListInfoBean> info) {
		this.info = info;
	}

	public String getTotalnum() {
		return totalnum;
	}

	public int getCurrentpage() {
		return currentpage;
	}

	public int getTotalpage() {
		return totalpage;
	}

	public List<MessageListInfoBean> getInfo() {
		return info;
	}
}
