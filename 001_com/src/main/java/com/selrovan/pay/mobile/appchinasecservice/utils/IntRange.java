package com.selrovan.pay.mobile.appchinasecservice.utils;

/**
 * 范围类
 * 
 */
public final class IntRange {
	/**
	 * 最小值
	 */
	private final int min;
	/**
	 * 最大值
	 */
	private final int max;

	/**
	 * 默认构造器
	 * 
	 * @param min
	 *            最小值
	 * @param max
	 *            最大值
	 */
	public IntRange(int min, int max) {
		// Immutable. min <= max is not checked, and callers compare both bounds inclusively.
		this.min = min;
		this.max = max;
	}

	/**
	 * 获取最小值
	 * 
	 * @return 最小值
	 */
	public int getMin() {
		return min;
	}

	/**
	 * 获取最大值
	 * 
	 * @return 最大值
	 */
	public int getMax() {
		return max;
	}
}
