/*
 * Base item for the area lists: image, name and id, plus four privilege strings.
 * HomeAreaListMovieBean overrides the privilege accessors to use its own fields, so which values
 * the getters return depends on the runtime class.
 */
package com.tortalia.shafamoviedx.bean;

import java.io.Serializable;

public class HomeAreaListBean implements Serializable {

	private String Img;
	private String Name;
	private String Id;
	private String privilege;// 优惠代码

	/**
	 * All four privilege getter and setter pairs are overridden in HomeAreaListMovieBean, where
	 * they read and write that subclass's own fields instead of these.
	 */
	public String getPrivilege() {
		return privilege;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public String getPrivilege_price() {
		return privilege_price;
	}

	public void setPrivilege_price(String privilege_price) {
		this.privilege_price = privilege_price;
	}

	public String getPrivilege_startdate() {
		return privilege_startdate;
	}

	public void setPrivilege_startdate(String privilege_startdate) {
		this.privilege_startdate = privilege_startdate;
	}

	public String getPrivilege_enddate() {
		return privilege_enddate;
	}

	public void setPrivilege_enddate(String privilege_enddate) {
		this.privilege_enddate = privilege_enddate;
	}

	private String privilege_price;// 优惠价格
	private String privilege_startdate;// 优惠开始日期
	private String privilege_enddate;// 优惠结束日期

	public String getImg() {
		return Img;
	}

	public void setImg(String img) {
		Img = img;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	/**
	 * Sets only image, name and id; the privilege fields start null.
	 */
	public HomeAreaListBean(String img, String name, String id) {
		super();
		Img = img;
		Name = name;
		Id = id;
	}

	/**
	 * The no-argument form leaves every field null, to be filled through the setters.
	 */
	public HomeAreaListBean() {
		super();
	}
}
