/*
 * Serializable record of one featured movie: name, score, text, pid and image, plus a transverse
 * image and four privilege strings. The five-argument constructor covers only the first five
 * fields, so the transverse image and privilege values must be set afterwards. The no-argument
 * form leaves every field null.
 */
package com.tortalia.shafamoviedx.bean;

import java.io.Serializable;

public class HomeTopMovieInfo implements Serializable {
	private String Name;
	private String Score;
	private String Text;
	private String Pid;
	private String Img;
	/**
	 * Neither constructor sets this field; fill it through setTransverseImg.
	 */
	private String transverseImg;

	public String getTransverseImg() {
		return transverseImg;
	}

	public void setTransverseImg(String transverseImg) {
		this.transverseImg = transverseImg;
	}
//非免费用到
	private String privilege;// 优惠代码

	public String getPrivilege() {
		return privilege;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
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

	public String getPrivilege_price() {
		return privilege_price;
	}

	public void setPrivilege_price(String privilege_price) {
		this.privilege_price = privilege_price;
	}

	/**
	 * Like the other privilege fields, price and dates are strings, so the caller must parse them
	 * before comparing or calculating.
	 */
	private String privilege_price;// 优惠价格
	private String privilege_startdate;// 优惠开始日期
	private String privilege_enddate;// 优惠结束日期

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	/**
	 * The score is a string, so sorting or comparing scores needs a conversion by the caller.
	 */
	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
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

	public HomeTopMovieInfo(String name, String score, String text,
			String pid, String img) {
		super();
		Name = name;
		Score = score;
		Text = text;
		Pid = pid;
		Img = img;
	}

	public HomeTopMovieInfo() {
		super();
	}
}
