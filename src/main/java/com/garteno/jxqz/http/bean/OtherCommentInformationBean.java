/*
 * Holds a single comment with its author details, like state, like count, rating text, time and a
 * list of OtherCommentReplyBean replies. The ids (id, pid, to_id, userid) are plain strings that
 * link this comment to others, but the class itself neither resolves nor checks them. Every field
 * is null until set, and the getters return the stored value unchanged.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

/**
 * @ClassName: OtherCommentInformationBean
 * @Description: 其他评论列表返回字段
 */
public class OtherCommentInformationBean {
	/**回复数据*/
	private List<OtherCommentReplyBean> replay;
	/**评论id*/
	private String id;
	/**评论的上一个id*/
	private String pid;
	/**被评论人id*/
	private String to_id;
	/**用户id*/
	private String userid;
	/**用户头像*/
	private String avatar;
	/**用户昵称*/
	private String nickname;
	/**状态：是否点赞*/
	private String is_agree;
	/**被点赞数*/
	private String agree_count;
	/**内容*/
	private String content;
	/**评分*/
	private String rank_base;
	/**加入时间*/
	private String ctime;

	public void setId(String id) {
		this.id = id;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setTo_id(String to_id) {
		this.to_id = to_id;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setRank_base(String rank_base) {
		this.rank_base = rank_base;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAgree_count(String agree_count) {
		this.agree_count = agree_count;
	}

	/**
	 * is_agree is kept as the raw string given; any mapping to a true or false state happens in
	 * the caller.
	 */
	public void setIs_agree(String is_agree) {
		this.is_agree = is_agree;
	}

	public String getId() {
		return id;
	}

	public String getPid() {
		return pid;
	}

	public String getTo_id() {
		return to_id;
	}

	public String getUserid() {
		return userid;
	}

	public String getContent() {
		return content;
	}

	public String getRank_base() {
		return rank_base;
	}

	public String getCtime() {
		return ctime;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAgree_count() {
		return agree_count;
	}

	public String getIs_agree() {
		return is_agree;
	}

	public List<OtherCommentReplyBean> getReplay() {
		return replay;
	}

	/**
	 * The replies list is stored by reference, and getReplay returns that same list, so callers
	 * who edit it edit the bean.
	 */
	public void setReplay(List<OtherCommentReplyBean> replay) {
		this.replay = replay;
	}

}
