/*
 * Models a watch-history response: error code, message, a result string and a list of MovieRecord
 * entries. Each MovieRecord combines playback data (ids, name, offset and play time, pay type,
 * duration, day label, login flag) with fields used when the user selects history entries to
 * delete: a selection flag, a row type and a per-movie play count. Those selection fields start as
 * false and 0 until a setter changes them.
 */
package com.tortalia.shafamoviedx.bean;

import java.util.List;

public class WatchedRecordBean {
	private String errCode;
	private String msg;
	private String result;
	private List<MovieRecord> list;

	public List<MovieRecord> getList() {
		return list;
	}

	public void setList(List<MovieRecord> list) {
		this.list = list;
	}

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * Static nested, so a record can be built without a WatchedRecordBean instance.
	 */
	public static class MovieRecord {
		private String pid;
		private String name;
		/**
		 * Offset, play time and duration are strings, so they must be parsed before comparing or
		 * adding them.
		 */
		private String OffsetTime;
		private String PlayTime;
		private String id;
		private String moviePayType;
		private String duration;
		private String whichDay;
		private String isLogin;

		// 以下为了让用户选择删除历史记录使用的字段
		private boolean isSelected;// 是否选中
		/**
		 * Defaults to 0, which matches none of the three listed kinds until setType is called.
		 */
		private int type;// 列表项的类型 1为可播放的 2为不可播放的 3为分类标识

		private int movie_in_day;// 该影片的播放次数消费的次数

		@Override
		public String toString() {
			return "record [Pid=" + pid + ", Name=" + name + ", OffsetTime="
					+ OffsetTime + ", PlayTime=" + PlayTime + ", id=" + id
					+ ", MoviePayType=" + moviePayType + "type=" + type
					+ "whichDay=" + whichDay
					+ "duration="+duration+"]";
		}

		public String getOffsetTime() {
			return OffsetTime;
		}

		public void setOffsetTime(String offsetTime) {
			OffsetTime = offsetTime;
		}

		public String getPlayTime() {
			return PlayTime;
		}

		public void setPlayTime(String playTime) {
			PlayTime = playTime;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getWhichDay() {
			return whichDay;
		}

		public void setWhichDay(String whichDay) {
			this.whichDay = whichDay;
		}

		/**
		 * Named isSelected and setSelected, so bean-style tools see a boolean property called
		 * selected.
		 */
		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getMovie_in_day() {
			return movie_in_day;
		}

		public void setMovie_in_day(int movie_in_day) {
			this.movie_in_day = movie_in_day;
		}

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMoviePayType() {
			return moviePayType;
		}

		public void setMoviePayType(String moviePayType) {
			this.moviePayType = moviePayType;
		}

		public String getDuration() {
			return duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

		public String getIsLogin() {
			return isLogin;
		}

		public void setIsLogin(String isLogin) {
			this.isLogin = isLogin;
		}
	}
}
