/*
 * Holds a single game_area string with a getter and setter; it is null until set.
 */
package com.garteno.jxqz.http.bean;

public class PhoneAreaBean {
	private String game_area;

	public String getGame_area() {
		return game_area;
	}

	public void setGame_area(String game_area) {
		this.game_area = game_area;
	}
	
}
