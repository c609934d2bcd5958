/*
 * Pairs a numeric index with a display label for an option on a ChargePage.
 */
package com.selrovan.pay.mobile.appchinasecservice;

final class OptionItem {
	private ChargePage owner;
	int index;
	String label;

	public OptionItem(ChargePage owner, int index, String label) {
		this.owner = owner;
		this.index = index;
		this.label = label;
	}
}
