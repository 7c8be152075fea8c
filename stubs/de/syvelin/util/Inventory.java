package de.syvelin.util;

import java.util.Map;

/**
 * Billing stand-in (see IabHelper): the purchases the stand-in's store holds, by sku.
 */
public class Inventory {
	private final Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> purchases) {
		this.purchases = purchases;
	}

	/** @return the purchase of the sku, or null when it is not owned */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
