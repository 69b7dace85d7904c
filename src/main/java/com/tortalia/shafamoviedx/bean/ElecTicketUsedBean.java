/*
 * Holds the details of one movie ticket: name, date, time, place, hall name, channel and channel
 * name as strings, plus an int poster value. The single constructor sets every field, and each can
 * be changed later through its setter. Nothing is validated, so the date and time strings keep
 * whatever format the caller supplied.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 电影票
 */
public class ElecTicketUsedBean {

	/**
	 * This field is the first constructor argument.
	 */
	private String movieName;
	/**
	 * 电影日期
	 */
	private String movieDate;
	/**
	 * 电影时间
	 */
	private String movieTime;
	/**
	 * 电影地点
	 */
	private String movieLocation;
	/**
	 * 电影影厅名
	 */
	private String movieRoomName;
	/**
	 * 电影频道
	 */
	private String movieChannel;
	/**
	 * 电影频道名称
	 */
	private String movieChannelName;
	/**
	 * 电影海报
	 */
	private int	photoUrl;

	
	/**
	 * Arguments are positional and seven of the eight are strings, so swapping date and time, or
	 * channel and channel name, still compiles. Keep the order movieName, movieDate, movieTime,
	 * movieLocation, movieRoomName, movieChannel, movieChannelName, photoUrl.
	 */
	public ElecTicketUsedBean(String movieName, String movieDate,
			String movieTime, String movieLocation, String movieRoomName,
			String movieChannel, String movieChannelName, int photoUrl) {
		super();
		this.movieName = movieName;
		this.movieDate = movieDate;
		this.movieTime = movieTime;
		this.movieLocation = movieLocation;
		this.movieRoomName = movieRoomName;
		this.movieChannel = movieChannel;
		this.movieChannelName = movieChannelName;
		this.photoUrl = photoUrl;
	}
	public String getMovieName() {
		return movieName;
	}
	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}
	public String getMovieDate() {
		return movieDate;
	}
	public void setMovieDate(String movieDate) {
		this.movieDate = movieDate;
	}
	public String getMovieTime() {
		return movieTime;
	}
	public void setMovieTime(String movieTime) {
		this.movieTime = movieTime;
	}
	public String getMovieLocation() {
		return movieLocation;
	}
	public void setMovieLocation(String movieLocation) {
		this.movieLocation = movieLocation;
	}
	public String getMovieRoomName() {
		return movieRoomName;
	}
	public void setMovieRoomName(String movieRoomName) {
		this.movieRoomName = movieRoomName;
	}
	public String getMovieChannel() {
		return movieChannel;
	}
	public void setMovieChannel(String movieChannel) {
		this.movieChannel = movieChannel;
	}
	public String getMovieChannelName() {
		return movieChannelName;
	}
	public void setMovieChannelName(String movieChannelName) {
		this.movieChannelName = movieChannelName;
	}
	/**
	 * Returns an int, not a URL string; callers decide how that number maps to an image.
	 */
	public int getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(int photoUrl) {
		this.photoUrl = photoUrl;
	}
}
