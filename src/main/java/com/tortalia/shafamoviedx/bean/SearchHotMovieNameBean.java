/*
 * Models a hot-search response: an error code, a message and a list of HotMovie entries, each
 * holding a keyword and its count as strings.
 */
package com.tortalia.shafamoviedx.bean;

import java.util.ArrayList;

public class SearchHotMovieNameBean {
	   private String errCode;
	   private String msg;
	   private ArrayList<HotMovie> list;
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
	public ArrayList<HotMovie> getList() {
		return list;
	}
	public void setList(ArrayList<HotMovie> list) {
		this.list = list;
	}
	/**
	 * Static nested, so entries can be created without an enclosing response object.
	 */
	public static class HotMovie {
		private String Keyword;
		private String counts;
		/**
		 * Prints only the keyword, so a HotMovie with keyword abc and any count prints as
		 * {Keyword=abc}.
		 */
		public String toString() {
			return "{"+"Keyword="+Keyword+"}";
		}
		public String getKeyword() {
			return Keyword;
		}
		public void setKeyword(String keyword) {
			Keyword = keyword;
		}
		public String getCounts() {
			return counts;
		}
		public void setCounts(String counts) {
			this.counts = counts;
		}

	}
	
}
