/*
 * Adds an activity id to the title, image and type that are passed up to the parent constructor.
 */
package com.tortalia.shafamoviedx.bean;

public class HomeADActivityBean extends HomeADBean{
	private String activityId;

	public String getActivityId() {
		return activityId;
	}

	/**
	 * The parent receives title, image and type first; activityId is assigned only after super
	 * returns.
	 */
	public HomeADActivityBean(String title, String img, String type,
			String activityId) {
		super(title, img, type);
		this.activityId=activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
}
