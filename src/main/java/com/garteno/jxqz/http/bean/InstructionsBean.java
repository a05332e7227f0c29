/*
 * Holds time, num and phone as public strings that start with preset values. The three-argument
 * constructor replaces all three.
 */
package com.garteno.jxqz.http.bean;

/**
 * 开奖记录的bean.
 */
public class InstructionsBean {
	public InstructionsBean() {

	}

	/**
	 * Field initializers run before this constructor body, so these assignments overwrite the
	 * preset values below.
	 */
	public InstructionsBean(String time, String num, String phone) {
		this.time = time;
		this.num = num;
		this.phone = phone;
	}

	public String time = "2016-10-10 12:12:12:122";
	public String num = "121212112";
	public String phone = "13800000000";
}
