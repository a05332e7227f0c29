/*
 * Switches the persistent USB configuration by running setprop shell commands, either enabling mtp
 * plus adb or setting none.
 */
package com.garteno.jxqz.utils;

import java.io.IOException;

/**
 * Usb使用权限工具类
 */

public class UsbUtils {

	private static final String TAG = "UsbSetting";

	/**
	 * 允许使用USB
	 */
	public static void AllowUseUsb() {
		String command = "setprop persist.sys.usb.config mtp," + "adb";
		command(command);
	}

	/**
	 * 禁止USB
	 */
	public static void DisallowUseUsb() {
		String command = "setprop persist.sys.usb.config none";
		command(command);
	}

	public static void command(String command) {

		try {
			// Failures only print a stack trace; the started process is not awaited.
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
