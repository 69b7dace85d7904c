/*
 * Holds one movie entry: id, pid, poster URL, name, introduction, play count and score, all as
 * strings. Four constructors fill different subsets and leave the rest null. Code reading a field
 * must therefore know which constructor built the object, or check for null.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 电影票
 */
public class MovieTicketsBean {
	
	/**
	 * 电影票id
	 */
	private String id;
	/**
	 * 电影视频id
	 */
	private String pid;
	/**
	 * 电影海报url
	 */
	private String posterUrl;
	/**
	 * 电影名称
	 */
	private String movie_name;
	/**
	 * 电影简介
	 */
	private String movie_introduce;
	/**
	 * 观看人数
	 */
	private String playNumbers;
	/**
	 * 评分
	 */
	private String movie_score;

	/**
	 * Sets only poster, name and introduction; id, pid, play count and score stay null.
	 */
	public MovieTicketsBean(String posterUrl, String movie_name, String movie_introduce, boolean isSelected) {
		this.posterUrl = posterUrl;
		this.movie_name = movie_name;
		this.movie_introduce = movie_introduce;
	}

	/**
	 * Adds id and pid to the three display fields; play count and score stay null.
	 */
	public MovieTicketsBean(String id, String pid, String posterUrl, String movie_name, String movie_introduce) {
		this.id = id;
		this.pid = pid;
		this.posterUrl = posterUrl;
		this.movie_name = movie_name;
		this.movie_introduce = movie_introduce;
	}

	/**
	 * The only constructor that fills all seven fields.
	 */
	public MovieTicketsBean(String id, String pid, String posterUrl, String movie_name, String movie_introduce, String playNumbers,
			String movie_score) {
		this.id = id;
		this.pid = pid;
		this.posterUrl = posterUrl;
		this.movie_name = movie_name;
		this.movie_introduce = movie_introduce;
		this.playNumbers = playNumbers;
		this.movie_score = movie_score;
	}

	/**
	 * Sets name, introduction and score only, with no poster, id or pid. Any use of the poster URL
	 * must therefore allow for null.
	 */
	public MovieTicketsBean(String movie_name, String movie_introduce, String movie_score) {
		this.movie_name = movie_name;
		this.movie_introduce = movie_introduce;
		this.movie_score = movie_score;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public String getMovie_name() {
		return movie_name;
	}

	public void setMovie_name(String movie_name) {
		this.movie_name = movie_name;
	}

	public String getMovie_introduce() {
		return movie_introduce;
	}

	public void setMovie_introduce(String movie_introduce) {
		this.movie_introduce = movie_introduce;
	}

	/**
	 * The play count is a string, so numeric display or sorting needs a conversion by the caller.
	 */
	public String getPlayNumbers() {
		return playNumbers;
	}

	public void setPlayNumbers(String playNumbers) {
		this.playNumbers = playNumbers;
	}

	public String getMovie_score() {
		return movie_score;
	}

	public void setMovie_score(String movie_score) {
		this.movie_score = movie_score;
	}

}
