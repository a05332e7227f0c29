/*
 * Pairs a channel string with a choose flag that stays false until setChoose is called.
 */
package com.garteno.jxqz.data;

public class ChannelDate {

	private String channel;
	private boolean choose;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
