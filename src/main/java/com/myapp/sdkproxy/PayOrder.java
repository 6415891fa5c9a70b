/*
 * Holds one payment order: an id, a code, a name, an integer amount, a description and a notify
 * URL. The first constructor generates the id itself, while the second copies all six fields from
 * another object that has identically named fields. Only notifyUrl can be changed after
 * construction.
 */
package com.myapp.sdkproxy;

import java.lang.reflect.Field;
import java.util.UUID;

public class PayOrder {

    protected String id;
	protected String code;
	protected String name;
	protected int amount;
	protected String desc;
	protected String notifyUrl;
	
	public PayOrder(String code, String name, int amount, String desc, String notifyUrl) {
		// A random UUID's 36-character text minus its four hyphens gives a 32-character hex id.
		this.id = UUID.randomUUID().toString().replace("-", "");

		this.code = code;
		this.name = name;
		this.amount = amount;
		this.desc = desc;
		this.notifyUrl = notifyUrl;
	}
	
	// Copies the order fields from another object by reflection.
	public PayOrder(Object source) {
		// getDeclaredField sees only fields declared on the source's own class, not inherited
		// ones. On any exception the stack trace is printed, and the fields not yet copied keep
		// their defaults (null or 0), yet the object is still constructed.
		try {
			Class<?> clazz = source.getClass();
			Field idF = clazz.getDeclaredField("id");
			idF.setAccessible(true);
			this.id = (String) idF.get(source);
			Field codeF = clazz.getDeclaredField("code");
			codeF.setAccessible(true);
			this.code = (String) codeF.get(source);
			Field nameF = clazz.getDeclaredField("name");
			nameF.setAccessible(true);
			this.name = (String) nameF.get(source);
			Field amountF = clazz.getDeclaredField("amount");
			amountF.setAccessible(true);
			// The value is read boxed and then unboxed; a non-Integer value throws
			// ClassCastException here, which leaves desc and notifyUrl null.
			this.amount = (Integer) amountF.get(source);
			Field descF = clazz.getDeclaredField("desc");
			descF.setAccessible(true);
			this.desc = (String) descF.get(source);
			Field notifyUrlF = clazz.getDeclaredField("notifyUrl");
			notifyUrlF.setAccessible(true);
			this.notifyUrl = (String) notifyUrlF.get(source);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public int getAmount() {
        return this.amount;
    }
    
    public String getCode() {
    	return this.code;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
