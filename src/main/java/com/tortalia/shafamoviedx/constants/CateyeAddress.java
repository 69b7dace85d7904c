/*
 * Builds endpoint strings once at class load: the base goes through AppConfig.address and each
 * endpoint appends a path to it.
 */
package com.tortalia.shafamoviedx.constants;

import com.tortalia.shafamoviedx.config.AppConfig;

/**猫眼地址
 */
public class CateyeAddress {
	public static String URL_BASE = AppConfig.address("http://platform.mobile.meituan.com/open/maoyan");

	public static String URL_CITY = URL_BASE + "/v1/cities.json";

	public static String URL_CINEMAS = URL_BASE + "/v1/cinemas.json";

	public static String URL_MOVIES = URL_BASE + "/v1/movies.json";

	public static String URL_MOVIES_INFO_OF_CINIMA = URL_BASE + "/v1/cinema";

	public static String URL_TIMES_INFO_OF_MOVIES = URL_BASE + "/v1/movie";

	/**
	 * Holds the same string as URL_MOVIES_INFO_OF_CINIMA.
	 */
	public static String URL_MOVIE_AND_TIMES_OF_CINIMA = URL_BASE + "/v1/cinema";

	public static String KEY = "YOUR_MEITUAN_KEY";

	/**
	 * Ends with url= so a target address can be appended; KEY is read at class init, so later
	 * changes to KEY do not alter this value.
	 */
	public static String MEITUAN = AppConfig.address("http://r.union.meituan.com/url/visit/?key=")
			+ KEY + "&url=";

}
