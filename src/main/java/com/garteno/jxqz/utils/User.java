/*
 * Holds the logged-in user's profile as one process-wide instance. getInstance and getUser both
 * return the static field, setUser replaces it, and clear swaps in a fresh empty User. isLogin
 * treats the user as logged in when userid is neither null nor empty. Nested beans carry order
 * counts, the counts held in shuliang, the delivery address and an advert. toString prints only
 * the first group of string fields.
 */
package com.garteno.jxqz.utils;

import com.garteno.jxqz.pickerview.TextUtil;

/**
 * 用户信息bean
 * 
 * 
 */
public class User {
	/**
	 * Created eagerly at class load, so getInstance returns a non-null object unless setUser(null)
	 * has been called.
	 */
	private static User user = new User();

	private String avatar;// 用户头像路径
	private String isStorer;
	private String scoreLevel;
	private String userid;// 用户id
	private String username;// 用户名
	private String nickname;// 用户昵称
	private String gender;// 用户性别
	private String bts_score;// 用户的巴缕.积分,整型  shi,xie为小数
	private String bts_bean;// 用户的巴缕.豆,整型
	private String msgNum;
	private String ScoreCNum;
	private String BeanCNum;
	private String is_q;// 是否签到, 0为未签到, 1为已签到
	private String is_msg;// 是否有新消息, 0为无新消息, 1为有更多消息
	private String q_count;// 签到总次数
	private String phone;// 电话号码
	private String is_frendmsg;// 是否有新的朋友消息, 0为无新消息, 1为有更多消息

	private String personal_center;//生活号id
	/**
	 * Null until setShuliang runs, so callers must check it before calling getTotalnum on it.
	 */
	private ShuliangNumBean shuliang;//购物车商品数，代金券数目，粉丝数目
	private OrderNumBean order_num;//订单数量
	private RecvInfoBean recvInfo;//收货信息

	/**
	 * Primitive int, so an unset value reads as 0, the same as the documented "no".
	 */
	private int is_smart_member;//是否有积分会员卡 1有0否
	private int is_rxCard;//是否有融新卡 1有0否
	private String smart_id;//融慧通会员卡号
	private Advert advert;

	/**
	 * Also a primitive, so an unset value reads as 0.
	 */
	private int has_payPwd;//有无支付密码
	private String rx_reduce;//(返利)精准计划返利
	/**
	 * Doubles default to 0.0 when unset, like loan below.
	 */
	private double rx_money;//(使用额度)融新金所剩余额度
	private String fav;//(提供商家)精准计划收藏数
	private String coupons;//(优惠券)精准计划优惠券
	private double loan;//(我要贷款)融新金已获贷款金额
	private String pwd_protect;//安全中心密码
	private String q_score;//财富积分,整型 用于精准计划中财富积分
	private String star;//震惊通星级
	/**
	 * Nothing in this class ties stars to star; each is set on its own.
	 */
	private float stars;

	public String getPwd_protect() {
		return pwd_protect;
	}

	public void setPwd_protect(String pwd_protect) {
		this.pwd_protect = pwd_protect;
	}

	public int getHas_payPwd() {
		return has_payPwd;
	}

	public void setHas_payPwd(int has_payPwd) {
		this.has_payPwd = has_payPwd;
	}

	public String getRx_reduce() {
		return rx_reduce;
	}

	public void setRx_reduce(String rx_reduce) {
		this.rx_reduce = rx_reduce;
	}

	public double getRx_money() {
		return rx_money;
	}

	public void setRx_money(double rx_money) {
		this.rx_money = rx_money;
	}

	public String getFav() {
		return fav;
	}

	public void setFav(String fav) {
		this.fav = fav;
	}

	public String getCoupons() {
		return coupons;
	}

	public void setCoupons(String coupons) {
		this.coupons = coupons;
	}

	public double getLoan() {
		return loan;
	}

	public void setLoan(double loan) {
		this.loan = loan;
	}

	public String getQ_score() {
		return q_score;
	}

	public void setQ_score(String q_score) {
		this.q_score = q_score;
	}


	public float getStars() {
		return stars;
	}

	public void setStars(float stars) {
		this.stars = stars;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getPersonal_center() {
		return personal_center;
	}

	public void setPersonal_center(String personal_center) {
		this.personal_center = personal_center;
	}

	public ShuliangNumBean getShuliang() {
		return shuliang;
	}

	public void setShuliang(ShuliangNumBean shuliang) {
		this.shuliang = shuliang;
	}

	public OrderNumBean getOrder_num() {
		return order_num;
	}

	public void setOrder_num(OrderNumBean order_num) {
		this.order_num = order_num;
	}

	public RecvInfoBean getRecvInfo() {
		return recvInfo;
	}

	public void setRecvInfo(RecvInfoBean recvInfo) {
		this.recvInfo = recvInfo;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getIs_smart_member() {
		return is_smart_member;
	}

	public void setIs_smart_member(int is_smart_member) {
		this.is_smart_member = is_smart_member;
	}

	public String getSmart_id() {
		return smart_id;
	}

	public void setSmart_id(String smart_id) {
		this.smart_id = smart_id;
	}

	public int getIs_rxCard() {
		return is_rxCard;
	}

	public void setIs_rxCard(int is_rxCard) {
		this.is_rxCard = is_rxCard;
	}

	public Advert getAdvert() {
		return advert;
	}

	public void setAdvert(Advert advert) {
		this.advert = advert;
	}

	/**
	 * Private, so code outside User cannot call new User(); new instances are made here, as in the
	 * static field and clear().
	 */
	private User() {
	}

	public String getUserid() {
		if(!TextUtil.isEmpty(userid)){
			return userid;
		}
		return userid;
	}

	public String getUserid2() {
		if(!TextUtil.isEmpty(userid)){
			return userid;
		}
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public static User getInstance() {
		return user;
	}

	/**
	 * Replaces the shared instance only; references obtained earlier from getInstance still point
	 * at the old object.
	 */
	public static void setUser(User user) {
		User.user = user;
	}

	public static boolean isLogin(){
		// Both checks are needed: null after clear(), and "" when an empty id was set; e.g. ""
		// gives false and "123" gives true.
		return getInstance().getUserid() != null && !"".equals(getInstance().getUserid());
	}

	/**
	 * Returns the same field as getInstance.
	 */
	public static User getUser() {
		return user;
	}

	public String getIsStorer() {
		return isStorer;
	}

	public void setIsStorer(String isstorer) {
		this.isStorer = isstorer;
	}

	public String getMsgNum() {
		return msgNum;
	}

	public void setMsgNum(String msgNum) {
		this.msgNum = msgNum;
	}

	public String getScoreCNum() {
		return ScoreCNum;
	}

	public void setScoreCNum(String scoreCNum) {
		ScoreCNum = scoreCNum;
	}

	public String getBeanCNum() {
		return BeanCNum;
	}

	public void setBeanCNum(String beanCNum) {
		BeanCNum = beanCNum;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBts_score() {
		return bts_score;
	}

	public void setBts_score(String bts_score) {
		this.bts_score = bts_score;
	}

	public String getBts_bean() {
		return bts_bean;
	}

	public void setBts_bean(String bts_bean) {
		this.bts_bean = bts_bean;
	}

	public String getIs_q() {
		return is_q;
	}

	public void setIs_q(String is_q) {
		this.is_q = is_q;
	}

	public String getIs_msg() {
		return is_msg;
	}

	public void setIs_msg(String is_msg) {
		this.is_msg = is_msg;
	}

	public String getQ_count() {
		return q_count;
	}

	public void setQ_count(String q_count) {
		this.q_count = q_count;
	}

	public String getIs_frendmsg() {
		return is_frendmsg;
	}

	public void setIs_frendmsg(String is_frendmsg) {
		this.is_frendmsg = is_frendmsg;
	}




	/**
	 * Replaces rather than resets the instance, so holders of the old User keep its values; the
	 * new object's userid is null, so isLogin returns false afterwards.
	 */
	public static void clear(){
		user = new User();
		user.setUserid(null);
	}

	/**
	 * Static nested, so it can be created without an enclosing User.
	 */
	public static class OrderNumBean {
		private String totalnum;
		private String totalnum1;
		private String totalnum2;


		public String getTotalnum() {
			// Only totalnum maps null to "", so an unset totalnum reads as "" while unset
			// totalnum1 and totalnum2 read as null.
			return totalnum == null ? "" : totalnum;
		}

		public void setTotalnum(String totalnum) {
			this.totalnum = totalnum;
		}

		public String getTotalnum1() {
			return totalnum1;
		}

		public void setTotalnum1(String totalnum1) {
			this.totalnum1 = totalnum1;
		}

		public String getTotalnum2() {
			return totalnum2;
		}

		public void setTotalnum2(String totalnum2) {
			this.totalnum2 = totalnum2;
		}
	}

	/**
	 * Same shape and null handling as OrderNumBean but a separate type; getTotalnum alone turns
	 * null into "".
	 */
	public static class ShuliangNumBean {
		private String totalnum;

		private String totalnum1;
		private String totalnum2;

		public String getTotalnum() {
			return totalnum == null ? "" : totalnum;
		}

		public void setTotalnum(String totalnum) {
			this.totalnum = totalnum;
		}

		public String getTotalnum1() {
			return totalnum1;
		}

		public void setTotalnum1(String totalnum1) {
			this.totalnum1 = totalnum1;
		}

		public String getTotalnum2() {
			return totalnum2;
		}

		public void setTotalnum2(String totalnum2) {
			this.totalnum2 = totalnum2;
		}
	}

	/**
	 * Inner, not static, so each instance needs an enclosing User, as in user.new RecvInfoBean().
	 */
	public class RecvInfoBean {
		private String recv_id;//收货id
		private String recv_name;//收件人姓名
		private String recv_phone;//收件人手机号
		private String recv_tel;
		private String recv_area;
		private String recv_addr;//收货详细地址
		/**
		 * Coordinates are kept as strings; nothing in this class parses or checks them.
		 */
		private String lng;
		private String lat;
		private String default_or;//是否默认地址

		public String getRecv_id() {
			return recv_id;
		}

		public void setRecv_id(String recv_id) {
			this.recv_id = recv_id;
		}

		public String getRecv_name() {
			return recv_name;
		}

		public void setRecv_name(String recv_name) {
			this.recv_name = recv_name;
		}

		public String getRecv_phone() {
			return recv_phone;
		}

		public void setRecv_phone(String recv_phone) {
			this.recv_phone = recv_phone;
		}

		public String getRecv_tel() {
			return recv_tel;
		}

		public void setRecv_tel(String recv_tel) {
			this.recv_tel = recv_tel;
		}

		public String getRecv_area() {
			return recv_area;
		}

		public void setRecv_area(String recv_area) {
			this.recv_area = recv_area;
		}

		public String getRecv_addr() {
			return recv_addr;
		}

		public void setRecv_addr(String recv_addr) {
			this.recv_addr = recv_addr;
		}

		public String getLng() {
			return lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getDefault_or() {
			return default_or;
		}

		public void setDefault_or(String default_or) {
			this.default_or = default_or;
		}
	}

	/**
	 * Static nested like OrderNumBean, so it needs no enclosing User.
	 */
	public static class Advert {

		private String img_path;
		private String link_type;
		private String link_url;
		private String title;
		/**
		 * Primitive, so an advert whose status was never set reads 0.
		 */
		private int status;

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getLink_type() {
			return link_type;
		}

		public void setLink_type(String link_type) {
			this.link_type = link_type;
		}

		public String getLink_url() {
			return link_url;
		}

		public void setLink_url(String link_url) {
			this.link_url = link_url;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImg_path() {
			return img_path;
		}

		public void setImg_path(String img_path) {
			this.img_path = img_path;
		}

	}

	public String getScoreLevel() {
		return scoreLevel;
	}

	public void setScoreLevel(String scoreLevel) {
		this.scoreLevel = scoreLevel;
	}

	@Override
	public String toString() {
		// Covers only the fields from avatar to is_frendmsg; phone, the nested beans and every
		// field declared after is_frendmsg are left out, and null fields print as 'null' inside
		// the quotes.
		return "User{" +
				"avatar='" + avatar + '\'' +
				", isStorer='" + isStorer + '\'' +
				", scoreLevel='" + scoreLevel + '\'' +
				", userid='" + userid + '\'' +
				", username='" + username + '\'' +
				", nickname='" + nickname + '\'' +
				", gender='" + gender + '\'' +
				", bts_score='" + bts_score + '\'' +
				", bts_bean='" + bts_bean + '\'' +
				", msgNum='" + msgNum + '\'' +
				", ScoreCNum='" + ScoreCNum + '\'' +
				", BeanCNum='" + BeanCNum + '\'' +
				", is_q='" + is_q + '\'' +
				", is_msg='" + is_msg + '\'' +
				", q_count='" + q_count + '\'' +
				", is_frendmsg='" + is_frendmsg + '\'' +
				'}';
	}
}
