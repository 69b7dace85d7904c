/*
 * Serializable entry that holds TV_name, TV_url and an int icon. The constructor sets all three
 * and toString prints them.
 */
package com.tortalia.shafamoviedx.bean;

import java.io.Serializable;

public class LiveBean implements Serializable{
	private String TV_name;
	public LiveBean(String tV_name, String tV_url, int icon) {
	super();
	TV_name = tV_name;
	TV_url = tV_url;
	this.icon = icon;
}
	public String getTV_name() {
		return TV_name;
	}
	public void setTV_name(String tV_name) {
		TV_name = tV_name;
	}
	public String getTV_url() {
		return TV_url;
	}
	public void setTV_url(String tV_url) {
		TV_url = tV_url;
	}
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}


	private String TV_url;
	/**
	 * The icon is an int, not an image URL.
	 */
	private int icon;


	@Override
	public String toString() {
		return "LiveBean [TV_name=" + TV_name + ", TV_url=" + TV_url
				+ ", icon=" + icon + "]";
	}

}
