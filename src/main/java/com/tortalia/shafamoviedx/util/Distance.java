/*
 * Computes the great-circle distance in metres between two points on a sphere, using the haversine
 * formula.
 */
package com.tortalia.shafamoviedx.util;

/**
 * 两个经纬度之间的距离（球面大圆距离）
 */
public class Distance {

	/** 地球平均半径，单位米 */
	private static final double EARTH_RADIUS = 6371008.8;

	/**
	 * @return 两点间距离，单位米，四舍五入到整米
	 */
	public static double GetDistance(double lng1, double lat1, double lng2, double lat2) {
		// The arguments come as longitude, latitude pairs.
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		// Math.round returns a long, which is widened back to double.
		return Math.round(s * EARTH_RADIUS);
	}
}
