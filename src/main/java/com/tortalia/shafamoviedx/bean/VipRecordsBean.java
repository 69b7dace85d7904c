/*
 * Holds a movie name and a movie state as plain strings, read and written through getters and
 * setters with no checks and null defaults.
 */
package com.tortalia.shafamoviedx.bean;

public class VipRecordsBean {
  private String movie_name;
  private String movie_state;
public String getMovie_name() {
	return movie_name;
}
public void setMovie_name(String movie_name) {
	this.movie_name = movie_name;
}
public String getMovie_state() {
	return movie_state;
}
public void setMovie_state(String movie_state) {
	this.movie_state = movie_state;
}
}
