/*
 * Carries one movie entry: name, score, id, poster, tag and tag colour, plus free-monthly
 * privilege fields and an int draid. Three constructors fill different subsets, and anything a
 * constructor skips stays null, or 0 for draid. It is Serializable with no explicit
 * serialVersionUID, so the default id is computed from the class shape and changes whenever fields
 * change, which stops older serialized data from being read back.
 */
package com.tortalia.shafamoviedx.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PianKuMovieBean implements  Serializable{

	private String Name;
	private String Score;
	private String Pid;
	private String Img;
	private String Tag;
	private String TagColor;
	private String privilege;//权限（0/1）
	private String privilege_price	;//标准价
	private String privilege_startdate;//免费包月开始时间	
	private String privilege_enddate	;//免费包月结束时间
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
	 * The only int field, so it reads 0 rather than null whenever a constructor other than the
	 * three-argument one built the object.
	 */
	private int draid;
	
	/**
	 * Argument order starts with pid, then name, unlike the six-argument constructor, which starts
	 * with name; score, image, tag and the privilege fields stay null.
	 */
	public PianKuMovieBean(String pid,String name,int draid){
		Name = name;
		Pid = pid;
		this.draid = draid;
	}
	
	
	/**
	 * Fills the display fields only; the privilege fields stay null and draid stays 0.
	 */
	public PianKuMovieBean(String name, String score, String pid, String img,
			String tag,String TagColor) {
		super();
		Name = name;
		Score = score;
		Pid = pid;
		Img = img;
		Tag = tag;
		// The parameter has the same name as the field, so this. is required; without it the
		// parameter would be assigned to itself and the field would stay null.
		this.TagColor = TagColor;
		
	}
	public PianKuMovieBean() {
		super();
	}


	public int getDraid() {
		return draid;
	}


	public void setDraid(int draid) {
		this.draid = draid;
	}


	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getScore() {
		return Score;
	}
	public void setScore(String score) {
		Score = score;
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
	public String getTag() {
		return Tag;
	}
	public void setTag(String tag) {
		Tag = tag;
	}
	public String getTagColor() {
		return TagColor;
	}
	public void setTagColor(String tagColor) {
		TagColor = tagColor;
	}
	

}
