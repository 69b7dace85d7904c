/*
 * Adds a type string to the base list item; its subclasses add either an HTML string or a URL.
 */
package com.tortalia.shafamoviedx.bean;

public class HomeAreaListOtherBean extends HomeAreaListBean {
	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	private String Type;

	public HomeAreaListOtherBean(String img, String name, String id, String type) {
		super(img, name, id);
		Type = type;
	}

}
