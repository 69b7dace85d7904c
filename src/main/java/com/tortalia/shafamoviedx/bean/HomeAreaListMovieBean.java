/*
 * A movie item in an area list that adds a score, a tag, a tag color and a title, and keeps its
 * own copies of the privilege fields. Every privilege getter and setter is overridden to use these
 * copies, so this class never writes the same-named fields in HomeAreaListBean. Those parent
 * fields stay null even when the object is handled through a HomeAreaListBean reference.
 */
package com.tortalia.shafamoviedx.bean;

public class HomeAreaListMovieBean extends HomeAreaListBean {
	private String Score;
	private String Tag;
	private String TagColor;
	private String Title;
	/**
	 * Has the same name as the parent's private field; only the overriding accessors below reach
	 * this one.
	 */
	private String privilege;// 优惠代码

	@Override
	public String getPrivilege_price() {
		return privilege_price;
	}

	@Override
	public void setPrivilege_price(String privilege_price) {
		this.privilege_price = privilege_price;
	}

	@Override
	public String getPrivilege_startdate() {
		return privilege_startdate;
	}

	@Override
	public void setPrivilege_startdate(String privilege_startdate) {
		this.privilege_startdate = privilege_startdate;
	}

	@Override
	public String getPrivilege() {
		return privilege;
	}

	@Override
	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	@Override
	public String getPrivilege_enddate() {
		return privilege_enddate;
	}

	@Override
	public void setPrivilege_enddate(String privilege_enddate) {
		this.privilege_enddate = privilege_enddate;
	}

	private String privilege_price;// 优惠价格
	private String privilege_startdate;// 优惠开始日期
	private String privilege_enddate;// 优惠结束日期

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	/**
	 * Tag color is a raw string; no color parsing happens here.
	 */
	public String getTagColor() {
		return TagColor;
	}

	public void setTagColor(String tagColor) {
		TagColor = tagColor;
	}

	/**
	 * img, name and id go to the parent constructor. The four privilege arguments follow title in
	 * the order code, price, start date, end date.
	 */
	public HomeAreaListMovieBean(String img, String name, String id,
			String score, String tag, String tagColor, String title,
			String privilege,String privilege_price,String privilege_startdate,
			String privilege_enddate) {
		super(img, name, id);
		Score = score;
		Tag = tag;
		TagColor = tagColor;
		Title = title;
		this.privilege = privilege;
		this.privilege_enddate = privilege_enddate;
		this.privilege_price = privilege_price;
		this.privilege_startdate = privilege_startdate;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

}
