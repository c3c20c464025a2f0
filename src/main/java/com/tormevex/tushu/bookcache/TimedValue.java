package com.tormevex.tushu.bookcache;

/**
 * A value with the time it was stored.
 */
public class TimedValue<T> {
	private T value;
	/**
	 * 0 until set; this class never fills it in.
	 */
	private long timestamp;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
