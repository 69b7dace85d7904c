/*
 * Mutable holder of an item's pid, image and name, plus four privilege strings that only their
 * setters fill. Every value is kept as a plain string with no parsing or checks, so anything left
 * unset stays null.
 */
package com.tortalia.shafamoviedx.bean;

public class CainixihuanBean {
	private String Pid;
	private String Img;
	private String Name;
	
//	非免费用到
	private String privilege;// 优惠代码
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

	/**
	 * Price and dates are plain strings, and no number or date format is enforced here, so callers
	 * must parse them.
	 */
	private String privilege_price;// 优惠价格
	private String privilege_startdate;// 优惠开始日期
	private String privilege_enddate;// 优惠结束日期
	
	
	public CainixihuanBean() {
		super();
	}

	public String getPid() {
		return Pid;
	}

	public void setPid(String pid) {
		Pid = pid;
	}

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

	
	/**
	 * Leaves all four privilege fields null; set them afterwards through their setters when
	 * needed.
	 */
	public CainixihuanBean(String pid, String img, String name) {
		super();
		Pid = pid;
		Img = img;
		Name = name;
	}
}
