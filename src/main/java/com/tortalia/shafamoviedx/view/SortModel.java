/*
 * A plain holder for one city-list row, with its name, first letter and row type set and read
 * through getters and setters; nothing checks the values.
 */
package com.tortalia.shafamoviedx.view;

/**
 * 城市列表的一行：type 1 是字母标题行，type 2 是城市行；sortLetters 是首字母（A-Z 或 #）。
 */
public class SortModel {

	private String name;
	private String sortLetters;
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
