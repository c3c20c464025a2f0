package com.tormevex.etool.common;

public class TimeUtil {
	/**
	 * Wall-clock milliseconds, so it can jump when the system time changes.
	 */
	public static long now() {
		return System.currentTimeMillis();
	}
}
