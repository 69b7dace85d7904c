/*
 * Groups a named, typed section with a More value, a classify type and a list of HomeAreaListBean
 * items. It is Serializable, so the whole section can be passed as one object.
 */
package com.tortalia.shafamoviedx.bean;

import java.io.Serializable;
import java.util.List;

public class HomeAreaBean implements Serializable {
	private String More;
	public String getMore() {
		return More;
	}

	public void setMore(String more) {
		More = more;
	}

	public String getClassifyType() {
		return classifyType;
	}

	public void setClassifyType(String classifyType) {
		this.classifyType = classifyType;
	}

	private String Name;
	private String Type;
	/**
	 * The list is public as well as reachable through getList and setList. The bean keeps the
	 * caller's reference rather than a copy, so later changes to that list show through here.
	 */
	public List<HomeAreaListBean> list;
	/**
	 * 模块的分类类型
	 */
	private String classifyType;

	/**
	 * Leaves the list null, so callers must check for null before iterating.
	 */
	public HomeAreaBean() {
		super();
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public List<HomeAreaListBean> getList() {
		return list;
	}

	public void setList(List<HomeAreaListBean> list) {
		this.list = list;
	}

	/**
	 * Does not set More or classifyType; both stay null until their setters run.
	 */
	public HomeAreaBean(String name, String type, List<HomeAreaListBean> list) {
		super();
		Name = name;
		Type = type;
		this.list = list;
	}

}
