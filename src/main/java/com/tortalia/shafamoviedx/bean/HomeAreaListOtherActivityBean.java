/*
 * A list item that carries an HTML string in addition to the image, name, id and type passed to
 * its parent.
 */
package com.tortalia.shafamoviedx.bean;

public class HomeAreaListOtherActivityBean extends HomeAreaListOtherBean {

	private String HTML;

	public String getHTML() {
		return HTML;
	}

	public void setHTML(String hTML) {
		HTML = hTML;
	}

	public HomeAreaListOtherActivityBean(String img, String name, String id,
			String type, String hTML) {
		super(img, name, id, type);
		HTML = hTML;
	}

}
