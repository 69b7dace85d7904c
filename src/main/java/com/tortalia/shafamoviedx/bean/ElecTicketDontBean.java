/*
 * Describes one electronic ticket: the movie and city it applies to, an amount and a time as
 * strings, two expiry flags, and an int poster value.
 */
package com.tortalia.shafamoviedx.bean;

public class ElecTicketDontBean {
	/**
	 * 适用影片
	 */
	private String fitMovieName;
	/**
	 * 适用范围
	 */
	private String fitCity;
	
	/**
	 * 金额
	 */
	private String price;
	/**
	 * 适用时间
	 */
	private String fitTime;
	/**
	 * 是否即将过期
	 */
	private boolean isWillOver;
	/**
	 * 是否已经过期
	 */
	private boolean isOver;
	//影片海报
	private int photourl;
	
	/**
	 * All seven values are required. The two expiry flags are independent, so nothing here stops a
	 * ticket from being marked both about to expire and already expired.
	 */
	public ElecTicketDontBean(String fitMovieName, String fitCity, String price,
			String fitTime, boolean isWillOver, boolean isOver, int photourl) {
		super();
		this.fitMovieName = fitMovieName;
		this.fitCity = fitCity;
		this.price = price;
		this.fitTime = fitTime;
		this.isWillOver = isWillOver;
		this.isOver = isOver;
		this.photourl = photourl;
	}
	public String getFitMovieName() {
		return fitMovieName;
	}
	public void setFitMovieName(String fitMovieName) {
		this.fitMovieName = fitMovieName;
	}
	public String getFitCity() {
		return fitCity;
	}
	public void setFitCity(String fitCity) {
		this.fitCity = fitCity;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getFitTime() {
		return fitTime;
	}
	public void setFitTime(String fitTime) {
		this.fitTime = fitTime;
	}
	public boolean isWillOver() {
		return isWillOver;
	}
	/**
	 * The boolean accessors drop the "is" prefix in their setters (setWillOver, setOver),
	 * following the bean pattern for is-prefixed boolean fields.
	 */
	public void setWillOver(boolean isWillOver) {
		this.isWillOver = isWillOver;
	}
	public boolean isOver() {
		return isOver;
	}
	public void setOver(boolean isOver) {
		this.isOver = isOver;
	}
	/**
	 * Returns an int, not a URL string, even though the name reads like a URL.
	 */
	public int getPhotourl() {
		return photourl;
	}
	public void setPhotourl(int photourl) {
		this.photourl = photourl;
	}
	

}
