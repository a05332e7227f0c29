/*
 * Callback contract that hands a caller a single result string.
 */
package com.garteno.jxqz.http;

public interface NetWorkResponseListener {
	public void processResponseStatus(String result);
}
