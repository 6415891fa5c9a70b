/*
 * Describes a purchasable item: the constructor fixes its code, name, integer price and
 * description, and setters fill in the id and the localized name, description, currency and price
 * later.
 */
package com.myapp.sdkproxy;

public class PayPoint {

	/**
	 * The constructor does not set this, so it reads 0 until setId is called.
	 */
	protected int id;
	protected String code;
	protected String name;
	protected int price;
	protected String desc;
	/**
	 * These five localized fields start as null, or 0.0 for localizedPrice, until their setters
	 * run; nothing ties them to name, desc or price.
	 */
	protected String localizedName;
	protected String localizedDesc;
	protected String isoCurrencyCode;
	protected float localizedPrice;
	protected String localizedPriceString;

	public PayPoint(String code, String name, int price, String desc) {
		this.code = code;
		this.name = name;
		this.price = price;
		this.desc = desc;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return this.code;
	}

	public String getName() {
		return this.name;
	}

	public int getPrice() {
		return this.price;
	}

	public String getDesc() {
		return this.desc;
	}

	public String getLocalizedName() {
		return this.localizedName;
	}

	public void setLocalizedName(String localizedName) {
		this.localizedName = localizedName;
	}

	public String getLocalizedDesc() {
		return this.localizedDesc;
	}

	public void setLocalizedDesc(String localizedDesc) {
		this.localizedDesc = localizedDesc;
	}

	public String getIsoCurrencyCode() {
		return this.isoCurrencyCode;
	}

	public void setIsoCurrencyCode(String isoCurrencyCode) {
		this.isoCurrencyCode = isoCurrencyCode;
	}

	public float getLocalizedPrice() {
		return this.localizedPrice;
	}

	public void setLocalizedPrice(float localizedPrice) {
		this.localizedPrice = localizedPrice;
	}

	public String getLocalizedPriceString() {
		return this.localizedPriceString;
	}

	public void setLocalizedPriceString(String localizedPriceString) {
		this.localizedPriceString = localizedPriceString;
	}
}
