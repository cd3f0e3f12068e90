/*
 * Stand-in for the in-app billing helper's store item: no billing service here.
 */
package com.junesoftware.inapphelper_version3;

import android.content.Context;

public class GenericStoreItem {

	public enum STORE_ITEM_ITEM {
		Unmanaged, Managed, Subscription
	}

	private String productSKU;
	private String price;
	private String name;
	private STORE_ITEM_ITEM productType;

	public String getProductSKU() {
		return productSKU;
	}

	public void setProductSKU(String productSKU) {
		this.productSKU = productSKU;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProductType(STORE_ITEM_ITEM productType) {
		this.productType = productType;
	}

	public void provisionPurchase(Context context) {
	}
}
