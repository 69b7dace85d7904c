/*
 * A typed list item that also carries a URL string, stored as given with no parsing or check.
 */
package com.tortalia.shafamoviedx.bean;

public class HomeAreaListOtherUrlBean extends HomeAreaListOtherBean {

	private String Url;

	public HomeAreaListOtherUrlBean(String img, String name, String id,
			String type, String url) {
		super(img, name, id, type);
		Url = url;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String Url) {
		this.Url = Url;
	}

}
