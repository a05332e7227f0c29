/*
 * Holds one page of comments: the total count, current page and page count as Strings, plus the
 * list of OtherCommentInformationBean entries on that page. Setters store values unchecked, so
 * nothing ensures that currentpage is within totalpage or that the size of info fits totalnum.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

/** 
 * @ClassName: OtherCommentBean
 * @Description: 其他评论返回字段
 */
public class OtherCommentBean {
	/***总数*/
	private String totalnum;
	/**当前页*/
	private String currentpage;
	/**页数*/
	private String totalpage;
	/**其他评论内容*/
	private List<OtherCommentInformationBean> info;
	public void setTotalnum(String totalnum) {
		this.totalnum = totalnum;
	}
	public void setCurrentpage(String currentpage) {
		this.currentpage = currentpage;
	}
	public void setTotalpage(String totalpage) {
		this.totalpage = totalpage;
	}
	public void setInfo(List<OtherCommentInformationBean> info) {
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
	public List<OtherCommentInformationBean> getInfo() {
		return info;
	}
}
