/*
 * Holds an ad point's code, name, integer price and description, set by the constructor and
 * exposed only through getters, with no setters.
 */
package com.myapp.sdkproxy;

public class AdPoint {

	protected String code;
	protected String name;
	protected int price;
	protected String desc;

	public AdPoint(String code, String name, int price, String desc) {
		this.code = code;
		this.name = name;
		this.price = price;
		this.desc = desc;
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
}
